/*
 * Contract for the login flow: captcha image, login, student info, course fetch and refresh, and
 * logout.
 */
package com.raldevio.etips.Model.NewLogin;

public interface LoginModel {
    void getVerifyImg();
    void getStudentInfo(String session);
    void login(String ID, String password, String Verify, String session);
    void getCourse();
    void logout();
    void UpdateCourse();
}
