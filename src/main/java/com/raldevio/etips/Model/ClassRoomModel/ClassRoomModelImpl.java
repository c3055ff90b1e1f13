/*
 * Sends the three classroom query values as form parameters to a search endpoint. It hands the raw
 * response body string to the presenter's addclassroom from the InthisThread success callback.
 * Failures are only logged.
 */
package com.raldevio.etips.Model.ClassRoomModel;

import android.util.Log;

import com.raldevio.etips.Presenter.ClassRoomPresener.classRoomPresenterImpl;
import com.raldevio.etips.util.okhttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ClassRoomModelImpl implements ClassRoomModel{
    String classroomurl = "http://203.0.113.20/classroom/Default.aspx";
    private classRoomPresenterImpl presenter;

    public ClassRoomModelImpl(classRoomPresenterImpl presenter) {
        this.presenter = presenter;
    }


    @Override
    public void getClassRoom(String lstZC, String lstXQ, String lstJC) {

        String url = "http://203.0.113.10/yizhushou/Home/Student/searchRoom";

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
                    // string() reads the whole body at once; an OkHttp body can be consumed only
                    // once.
                    String result = response.body().string();
                    presenter.addclassroom(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void sendFailInthisThread(Exception e) {
                // Failure is only logged, so the presenter is never told about it.
                Log.i("classroom",e.toString());
            }
        };
        Map<String,String> params = new HashMap<>();
        // Keys lstZC, lstXQ and lstJC receive the interface's week, date and lesson arguments, in
        // that order.
        params.put("lstZC",lstZC);
        params.put("lstXQ",lstXQ);
        params.put("lstJC",lstJC);
        okhttpUtils.postAsyncWithParams(url,resultCallback,params);

    }
}
