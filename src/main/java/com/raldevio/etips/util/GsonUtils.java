/*
 * Lazily creates one shared Gson instance. getGson is synchronized, so two threads making the
 * first call at once can't each build their own.
 */
package com.raldevio.etips.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson;

    public synchronized static Gson getGson(){
        if (gson==null){
            gson=new Gson();
            return gson;
        }else {
            return gson;
        }
    }
}
