/*
 * Coordinates login, course loading and score loading between a login model and whichever single
 * view built it. Login runs in order: getVerifyImg, then getStreamSession stores the session, then
 * Login sends it with the credentials. handleLogin and handleStudentInfo then save the student
 * info and session to the Login preferences. Course replies arrive at handleGetCourse, which saves
 * valid course JSON, notifies the current view and, for the login screen, may start a score fetch.
 */
package com.raldevio.etips.Presenter.Login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.raldevio.etips.App;
import com.raldevio.etips.Model.NewLogin.LoginModel;
import com.raldevio.etips.Model.NewLogin.LoginModelImpl;
import com.raldevio.etips.Presenter.CoursePresenter.CourseBean;
import com.raldevio.etips.Presenter.ScorePresenter.scorePresenter;
import com.raldevio.etips.Presenter.ScorePresenter.scorePresenterImpl;
import com.raldevio.etips.View.CourseView.CourseView;
import com.raldevio.etips.View.Login.LoginView;
import com.raldevio.etips.View.PersonView;
import com.raldevio.etips.util.GsonUtils;
import com.raldevio.etips.util.SharePerferenceUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginModel loginModel;
    private LoginView loginView;
    /**
     * Set only by getStreamSession; Login and handleStudentInfo read it, so the verification image
     * must be fetched first or null is passed on.
     */
    public String session;
    private PersonView personView;
    private CourseView courseView;
    private scorePresenter scorepresenter;


    /**
     * Each constructor sets exactly one view and leaves the others null. Only this one creates the
     * score presenter, which getScore and the score fetch in handleGetCourse use.
     */
    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        this.loginModel = new LoginModelImpl(this);
        this.scorepresenter = new scorePresenterImpl(this);
    }

    public LoginPresenterImpl(PersonView personView) {
        this.personView = personView;
        this.loginModel = new LoginModelImpl(this);
    }

    public LoginPresenterImpl(CourseView courseView) {
        this.courseView = courseView;
        this.loginModel = new LoginModelImpl(this);
    }


    @Override
    public void Login(String ID, String password, String verify) {
        loginModel.login(ID, password, verify, session);
    }


    @Override
    public void handleLogin(Response response) {

        try {
            String responsejson = response.body().string();
            LoginBean bean = GsonUtils.getGson().fromJson(responsejson, LoginBean.class);
            // Only an exact match with this reply text counts as success; any other text is passed
            // to loginFail.
            if (TextUtils.equals(bean.getResponse(), "登录成功")) {
                loginModel.getStudentInfo(session);
            } else {
                loginView.loginFail(bean.getResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A body read failure is reported as the fixed message in Expection.
            Expection();
        }

    }

    @Override
    public void getVerifyImg() {
        loginModel.getVerifyImg();
    }


    @Override
    public void getStreamSession(InputStream inputStream, String session) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        this.session = session;
        loginView.getVerifySession(bitmap, session);
    }

    @Override
    public void Expection() {
        loginView.loginFail("子系统异常暂时无法登陆");
    }

    @Override
    public void handleStudentInfo(String response) {
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "StudentInfo", response);
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Session", session);
        loginView.loginSuccess();
    }

    @Override
    public void getCourse() {
        loginModel.getCourse();
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public void handleGetCourse(String string) {
        try {
            // Parsing into CourseBean tests whether the reply is a timetable; the bean itself is
            // discarded, and the raw string is what gets stored.
            CourseBean bean = GsonUtils.getGson().fromJson(string, CourseBean.class);
            SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Course", string);
            if (loginView != null) {
                loginView.getCourseSuccess();

                String score = SharePerferenceUtil.getInstance(App.getContext()).getString("Login", "Score");
                // A score fetch starts only when the stored Score value equals this literal.
                if (TextUtils.equals("默认值", score)) {
                    scorepresenter.getScore();
                }

            } else if (personView != null) {
                personView.UpdateSuccess();
            } else if (courseView != null) {
                courseView.LoadSuccess();
            }

        } catch (JsonSyntaxException e) {
            // A non-timetable reply is re-read as a LoginBean status. The first literal triggers a
            // course resync, the second refetches the course, and code 404 marks the person screen
            // as outdated. Anything else reports failure to whichever view is set.
            LoginBean loginBean = GsonUtils.getGson().fromJson(string, LoginBean.class);
            if (TextUtils.equals(loginBean.getResponse(), "请先同步子系统课程表")) {
                loginModel.UpdateCourse();
            } else if (TextUtils.equals(loginBean.getResponse(), "同步课表成功，请刷新")) {
                loginModel.getCourse();
            } else if (loginBean.getCode() == 404 && personView != null) {
                personView.outdate();
            } else {

                if (loginView != null) {
                    loginView.getCourseFail();
                } else if (personView != null) {
                    personView.UpdateFail();
                } else if (courseView != null) {
                    courseView.LoadFail();
                }


            }
        }
    }

    @Override
    public void UpdateCourse() {
        loginModel.UpdateCourse();
    }

    @Override
    public void logout() {
        loginModel.logout();
    }

    @Override
    public void getScoreFail(String msg) {
        // Only this exact message reaches the view; any other failure text is dropped.
        if (TextUtils.equals(msg, "子系统超时")) {
            loginView.getScoreFail(msg);
        }
    }

    @Override
    public void getScore() {
        scorepresenter.getScore();
    }

    @Override
    public void getScoreSuccess() {
        loginView.getScoreSuccess();
    }
}
