package com.raldevio.etips.util;

import android.content.Context;

import com.raldevio.etips.R;

/**
 * Tells ad requests by the hosts listed in R.array.adhosts.
 */
public class ADFilterTool {
    public static boolean hasAd(Context context, String url) {
        for (String adHost : context.getResources().getStringArray(R.array.adhosts)) {
            if (url.contains(adHost)) {
                return true;
            }
        }
        return false;
    }
}
