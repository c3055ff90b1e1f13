/*
 * A thin wrapper over Android SharedPreferences. Every getter and setter opens the named private
 * preference file through the stored context. Reads fall back to a fixed default, and writes are
 * saved with a synchronous commit. The string constants are names that callers pass as preference
 * or key arguments.
 */
package com.raldevio.etips.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  SharePerferenceUtil : 配置文件工具类
 */

public class SharePerferenceUtil {
    /**
     * The field is static, so each new instance overwrites the context that every instance reads.
     */
    private static Context mcontext;
    public static final String DateEx="DateEx";
    public static final String WeekEx="WeekEx";
    public static final String StudentInfo ="StudentInfo";
    public static final String Login="Login";
    public static final String Session="Session";
    public static final String Course="Course";
    public static final String CurrentTimeMillis="CurrentTimeMillis";
    public static final String Score="Score";

    private SharePerferenceUtil( Context context){
        mcontext = context;
    }
    /**
     * Returns a fresh object on every call instead of a cached one. Its only lasting effect is
     * replacing the shared static context.
     */
    public synchronized static SharePerferenceUtil getInstance(Context context){
        return new SharePerferenceUtil(context);
    }
    public SharedPreferences GetSharePerference(String preference){
        SharedPreferences sharedPreferences=mcontext.getSharedPreferences(preference,Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    public String getString(String preference, String key){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        // A missing key returns the fixed fallback string rather than null. Callers must compare
        // against that string to tell that nothing was stored.
        String value=sharedPreferences.getString(key,"默认值");
        return value;
    }
    public void putString(String preference,String key,String value){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key,value);
        // commit writes to disk synchronously and blocks the calling thread until the file is
        // saved. Its boolean result is ignored here.
        editor.commit();
    }
    public void clear(String preference){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // Removes every key in this one preference file. Other files are left untouched.
        editor.clear();
        editor.commit();
    }
    public long getLong(String preference,String key){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        // A missing key returns the current time, so an unset timestamp reads as "now".
        long value=sharedPreferences.getLong(key,System.currentTimeMillis());
        return value;
    }
    public void putLong(String preference,String key,long value){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }
    public int getIntWithDefault(String preference,String key,int defaultint){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        int value=sharedPreferences.getInt(key,defaultint);
        return value;
    }
    public void putInt(String preference,String key,int value){
        SharedPreferences sharedPreferences=GetSharePerference(preference);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }
}
