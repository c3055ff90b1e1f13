/*
 * Declares first-page, next-page, JSON-result and refresh-finished calls for a lost-and-found list
 * presenter.
 */
package com.raldevio.etips.Presenter.LostAndFoundPresenter;

public interface lostAndFoundListPresenter {
    void getList();
    void getMoreList();
    void getListJson(String Jsonstr,String pagenum);
    void refreshfinish();

}
