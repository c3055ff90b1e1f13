/*
 * Single-method contract for a classroom lookup keyed by week, date and lesson strings.
 */
package com.raldevio.etips.Model.ClassRoomModel;

public interface ClassRoomModel {
    void getClassRoom(String week,String date,String lesson);
}
