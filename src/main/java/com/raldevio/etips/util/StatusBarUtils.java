package com.raldevio.etips.util;

import android.app.Activity;
import android.os.Build;

/**
 * Colours the status bar where the platform allows it.
 */
public class StatusBarUtils {
    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
