/*
 * Lists the callbacks through which the login presenter drives the screen: verification image and
 * session, login result, and the course and score fetch results.
 */
package com.raldevio.etips.View.Login;

import android.graphics.Bitmap;

public interface LoginView {
    void Login(String ID,String password,String verify);
    void loginSuccess();
    void loginFail(String s);
    void loadVerifyImg();
    void getVerifySession(Bitmap bitmap,String session);
    void showDialog();
    void hideDialog();
    void getCourse();
    void getCourseFail();
    void getCourseSuccess();
    void getScoreFail(String s);
    void getScoreSuccess();
}
