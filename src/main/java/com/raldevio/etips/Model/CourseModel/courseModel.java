/*
 * Contract for fetching a course table as nested string lists, given a student ID, a password and
 * a progress dialog.
 */
package com.raldevio.etips.Model.CourseModel;

import android.app.ProgressDialog;

import java.util.List;

public interface courseModel {
    List<List<List<String>>> getcourseFromnet(String ID, String passWord, ProgressDialog pd);
}
