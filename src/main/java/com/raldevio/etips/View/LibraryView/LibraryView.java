/*
 * Contract between the search screen and its presenter.
 */
package com.raldevio.etips.View.LibraryView;

import java.util.ArrayList;
import java.util.List;

public interface LibraryView {
    /**
     * Requests the given page of results.
     */
    void getBook(String page);

    void addBook(List<ArrayList<String>> beanlist);

    /**
     * Appends a later page. An empty list ends paging.
     */
    void addMoreBook(List<ArrayList<String>> beanlist);

    void showProgress();

    void hideProgress();
}
