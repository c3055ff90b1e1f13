/*
 * Holds one page of library search results as Gson fills it: response lists the books of that
 * page. Each book keeps title, author, publisher, year, index number, copy count and can_borrow as
 * the strings sent, read back through the getters unchanged.
 */
package com.raldevio.etips.Presenter.LibraryPresenter;

import java.util.List;

/**
 * Gson model of one page of searchLibrary.
 */
public class LibraryBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String title;
        private String author;
        private String publish;
        private String publish_year;
        private String index_num;
        /**
         * count and can_borrow stay strings; nothing here parses them into numbers or flags.
         */
        private String count;
        private String can_borrow;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublish() {
            return publish;
        }

        public String getPublish_year() {
            return publish_year;
        }

        public String getIndex_num() {
            return index_num;
        }

        public String getCount() {
            return count;
        }

        public String getCan_borrow() {
            return can_borrow;
        }
    }
}
