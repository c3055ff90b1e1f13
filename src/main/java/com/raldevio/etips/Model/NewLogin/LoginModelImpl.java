/*
 * Wraps each step of a cookie-session login as an asynchronous OkHttp request and reports results
 * to the LoginPresenter. getVerifyImg sends no cookie; it hands the presenter the captcha stream
 * together with the Set-Cookie value from that response. login and getStudentInfo take the cookie
 * as an argument. getCourse, UpdateCourse and logout read it through SharePerferenceUtil under
 * Login and Session, so it has to be saved there before those calls. Every request except
 * getVerifyImg sends the cookie as a Cookie header.
 */
package com.raldevio.etips.Model.NewLogin;

import android.util.Log;

import com.raldevio.etips.App;
import com.raldevio.etips.Presenter.Login.LoginPresenter;
import com.raldevio.etips.util.SharePerferenceUtil;
import com.raldevio.etips.util.okhttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class LoginModelImpl  implements LoginModel{
    private LoginPresenter presenter;
    public LoginModelImpl(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void login(String ID, String password, String Verify, String session) {
        String url = "http://203.0.113.10/yizhushou/Home/Student/login";
        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {
                // login is the only request here handled in the UI callback, and handleLogin
                // receives the raw Response rather than a body string.
                presenter.handleLogin(response);
            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {

            }

            @Override
            public void sendFailInthisThread(Exception e) {
                Log.i("login",e.toString());
                // Only transport failures reach Expection; any reply the server sends, including a
                // rejection, arrives in handleLogin.
                presenter.Expection();
            }
        };
        Map<String,String> params = new HashMap<>();
        // Form keys student_num, password and validate carry the ID, the password and the typed
        // captcha.
        params.put("student_num",ID);
        params.put("password",password);
        params.put("validate",Verify);
        Map<String,String> headers = new HashMap<>();
        // Sending the captcha response's cookie keeps the captcha and login requests in one server
        // session.
        headers.put("Cookie",session);
        okhttpUtils.postAsyncWithParamsAndHeaders(url,resultCallback,params,headers);
    }

    @Override
    public void getVerifyImg() {
        String url = "http://203.0.113.10/yizhushou/Home/Student/verifyImg";
        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {

            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {
                // The body is passed on as an open stream and is not read here, so reading it
                // falls to the presenter.
                InputStream inputStream = response.body().byteStream();
                // Response.header returns a single value (the last, if the header repeats), or
                // null when the header is absent.
                String session = response.header("Set-Cookie");
                presenter.getStreamSession(inputStream,session);
            }

            @Override
            public void sendFailInthisThread(Exception e) {

            }
        };
        okhttpUtils.getAsync(url,resultCallback);

    }

    @Override
    public void getStudentInfo(String session) {
        String url = "http://203.0.113.10/yizhushou/Home/Student/readStudentInfo";
        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {
            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {
                try {
                    // The whole body is read into a string here; the presenter parses it.
                    String result = response.body().string();
                    presenter.handleStudentInfo(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailInthisThread(Exception e) {
                // Unlike the course requests, a failure here is reported to the presenter.
                presenter.Expection();
            }
        };
        Map<String,String> headers = new HashMap<>();
        headers.put("Cookie",session);
        // A POST with headers only and no form fields, so the cookie alone identifies the student.
        okhttpUtils.postAsyncWithHeaders(url,resultCallback,headers);
    }

    @Override
    public void getCourse() {
        String url = "http://203.0.113.10/yizhushou/Home/Student/readCourse";
        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {

            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {
                try {
                    String result = response.body().string();
                    // Feeds the same handleGetCourse as UpdateCourse, so replies from both
                    // endpoints go through one handler.
                    presenter.handleGetCourse(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailInthisThread(Exception e) {
                // Failure is only logged; the presenter is not told.
                Log.i("logincourse",e.toString());
            }
        };
        Map<String ,String> headers = new HashMap<>();
        // Uses the stored session rather than a parameter, unlike login and getStudentInfo.
        headers.put("Cookie",SharePerferenceUtil.getInstance(App.getContext()).getString("Login","Session"));
        okhttpUtils.postAsyncWithHeaders(url,resultCallback,headers);
    }

    @Override
    public void UpdateCourse(){
        // Differs from getCourse only in the endpoint it calls.
        String url = "http://203.0.113.10/yizhushou/Home/Student/getStudentClass";
        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {

            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {
                try {
                    String result = response.body().string();
                    presenter.handleGetCourse(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailInthisThread(Exception e) {
                Log.i("logincourse",e.toString());
            }
        };
        Map<String ,String> headers = new HashMap<>();
        headers.put("Cookie",SharePerferenceUtil.getInstance(App.getContext()).getString("Login","Session"));
        okhttpUtils.postAsyncWithHeaders(url,resultCallback,headers);
    }

    @Override
    public void logout() {
        String url = "http://203.0.113.10/yizhushou/Home/Student/logout";
        // Fire-and-forget: all four callback methods are empty, so neither success nor failure is
        // observed.
        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {
            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {

            }

            @Override
            public void sendFailInthisThread(Exception e) {

            }
        };

        Map<String,String> header = new HashMap<>();
        // Sends the stored session so the server can end that same session.
        header.put("Cookie", SharePerferenceUtil.getInstance(App.getContext()).getString("Login","Session"));
        okhttpUtils.postAsyncWithHeaders(url,resultCallback,header);

    }
}
