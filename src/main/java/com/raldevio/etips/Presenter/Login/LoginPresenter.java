/*
 * Callback contract between the login model and the views: verification image and session, login,
 * student info, course fetch and resync, logout and score results.
 */
package com.raldevio.etips.Presenter.Login;

import java.io.InputStream;

import okhttp3.Response;

public interface LoginPresenter {
    void getStreamSession(InputStream inputStream, String session);

    void Expection();

    void Login(String ID, String password,String verify);

    void handleLogin(Response response);

    void getVerifyImg();

    void handleStudentInfo(String response);

    void getCourse();

    String getSession();

    void handleGetCourse(String string);

    void UpdateCourse();

    void logout();

    void getScore();

    void getScoreFail(String msg);

    void getScoreSuccess();
}
