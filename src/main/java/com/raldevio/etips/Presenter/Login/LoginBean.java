package com.raldevio.etips.Presenter.Login;

/**
 * Gson model of the server's plain replies: a code and a message.
 */
public class LoginBean {
    private int code;
    private String response;

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
