/*
 * Callbacks a course screen implements for loading, week selection and dialogs.
 */
package com.raldevio.etips.View.CourseView;

public interface CourseView {
    void Loading();

    void LoadSuccess();

    void LoadFail();

    void selectweek();

    void showDialog(String s);
}
