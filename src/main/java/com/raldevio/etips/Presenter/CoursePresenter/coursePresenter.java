/*
 * Contract for the timetable screen: login check, the three-level course list from network or
 * local storage, and saved day, week and timestamp values.
 */
package com.raldevio.etips.Presenter.CoursePresenter;

import android.app.ProgressDialog;

import java.util.List;

public interface coursePresenter {

    boolean IfNeedLogin();

    List<List<List<String>>> getCoursefromnet(String ID, String passWord, final ProgressDialog progressDialog);

    List<List<List<String>>> getCoursefromLocal();

    long getTimeSecondfromLocal();

    int getTimeDateexfromLocal();

    int getTimeWeekexfromLocal(int position);

    void saveTimetoLocal(int dateex, int weekex, long second);

    String getinfo();
}
