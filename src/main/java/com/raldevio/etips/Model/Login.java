package com.raldevio.etips.Model;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The old sign-in to the academic office, used only by courseModelImpl.getcourseFromnet.
 */
public class Login {
    public void prepareLogin(String ID, String passWord, Context context, ProgressDialog pd) {
        // Reached by no screen: Model/NewLogin replaced this sign-in.
    }
}
