/*
 * Contract for a book search taking a keyword string and a page string.
 */
package com.raldevio.etips.Model.LibraryModel;

public interface libraryModel {
    void getBook(String anywords,String page);

}
