/*
 * Contract for requesting free classrooms and handing back the server's JSON.
 */
package com.raldevio.etips.Presenter.ClassRoomPresener;

public interface classRoomPresenter {
    void getclassroom(String week,String date,String lesson);

    void  addclassroom(String  json);
}
