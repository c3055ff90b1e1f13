/*
 * Contract for searching books by keyword and page and delivering result JSON.
 */
package com.raldevio.etips.Presenter.LibraryPresenter;

public interface libraryPresenter {
    void getBook(String anywords, String page);

    void addBook(String json);
    void addMoreBook(String json);
}
