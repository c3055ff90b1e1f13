/*
 * Application subclass that keeps a static reference to itself, tracks activities in a shared
 * static list and acts as the process-wide handler for uncaught exceptions. onCreate has to run
 * first: it stores the instance that getContext returns and installs itself as the default
 * handler. On a crash the handler starts the welcome screen with the error text. It then calls
 * exit, which finishes every tracked activity and ends the process. ErrorLogCat posts a log string
 * to a server endpoint and ignores the outcome.
 */
package com.raldevio.etips;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.raldevio.etips.util.okhttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class App extends Application implements Thread.UncaughtExceptionHandler{
    /**
     * Set in onCreate, so getContext returns null if called before that.
     */
    private static App instance;
    /**
     * Static and shared across the process; filled by addActivity and walked by exit.
     */
    private static List<Activity> activityList = new LinkedList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(this);


    }

    public static App getContext(){
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 崩溃后带着错误信息重新打开欢迎页
        Intent intent = new Intent(this, WelcomeActivity.class);
        // NEW_TASK is required because the intent is started from the Application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle arguments = new Bundle();
        // Example: an exception on the main thread gives the exception's text, then a newline,
        // then "--" and the thread's toString.
        String errorstring = ex.toString()+"\n--"+thread.toString();
        arguments.putString("error",errorstring );
        intent.putExtras(arguments);
        startActivity(intent);
        exit();
    }

    //添加Activity
    public void addActivity(Activity activity){
        // 先移除已结束的Activity
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
            // Removing through the iterator avoids the ConcurrentModificationException that a list
            // remove inside a for-each would throw.
            if (it.next().isFinishing()) it.remove();
        }
        activityList.add(activity);
    }

    //结束所有Activity
    public void exit(){
        for(Activity activity : activityList){
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        // Status 0 ends the VM even when this follows a crash.
        System.exit(0);
    }
    public void ErrorLogCat(String errorlog) {
        okhttpUtils.ResultCallback callback = new okhttpUtils.ResultCallback() {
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
        Map<String,String> param = new HashMap<>();
        param.put("log",errorlog);
        String url = "http://203.0.113.10/yizhushou/Admin/Admin/recordError";
        // Every callback method is empty, so both the result and any failure are dropped.
        okhttpUtils.postAsyncWithParams(url,callback,param);
    }
}
