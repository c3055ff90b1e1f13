/*
 * Holds the text message sent on the EventBus after a successful login.
 */
package com.raldevio.etips.View.Login;

public class LoginEvent {
    private String msg;

    public LoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
