/*
 * Holds one page of lost-and-found entries as Gson fills it. Each entry keeps its description,
 * picture path and submit time as the strings sent, with no parsing.
 */
package com.raldevio.etips.Presenter.LostAndFoundPresenter;

import java.util.List;

/**
 * Gson model of one page of listThing.
 */
public class LostListBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String describe;
        private String thing_path;
        private String sub_time;

        public String getDescribe() {
            return describe;
        }

        public String getThing_path() {
            return thing_path;
        }

        public String getSub_time() {
            return sub_time;
        }
    }
}
