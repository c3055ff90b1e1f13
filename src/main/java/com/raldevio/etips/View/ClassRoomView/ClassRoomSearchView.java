/*
 * Contract between the classroom search screen and its presenter, from query to results.
 */
package com.raldevio.etips.View.ClassRoomView;

/**
 * 教室查询界面
 */
public interface ClassRoomSearchView {
    void showprogress();
    void hideprogress();
    void getClassRoom();
    void addClassRoom(String[] MLF, String[] BZL, String[] HHC, String[] NZL);
}
