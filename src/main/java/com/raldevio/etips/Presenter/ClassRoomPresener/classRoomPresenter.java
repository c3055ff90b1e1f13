package com.raldevio.etips.Presenter.ClassRoomPresener;

public interface classRoomPresenter {
    void getclassroom(String s,String o,String f);

    void  addclassroom(String  json);
}
