/*
 * Posts lost-and-found entries and fetches their list over HTTP. Both postToServer overloads store
 * the calling activity in context and share the single resultCallback field. On the UI side, that
 * callback finishes the stored activity and shows a success or failure toast. Since context is one
 * field, the callback finishes whichever activity was stored last. getListJson builds its own
 * callback and hands the body, along with the page, to the presenter.
 */
package com.raldevio.etips.Model.LostAndFoundModel;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.raldevio.etips.App;
import com.raldevio.etips.Presenter.LostAndFoundPresenter.lostAndFoundListPresenter;
import com.raldevio.etips.util.okhttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class lostAndFoundModelImpl implements lostAndFoundModel {
    /**
     * Set only by the one-argument constructor; getListJson calls it, the post methods do not.
     */
    private lostAndFoundListPresenter presenter ;
    private Activity context;
    private int page = 1;
    public lostAndFoundModelImpl() {
    }

    public lostAndFoundModelImpl(lostAndFoundListPresenter presenter) {
         this.presenter =presenter;
    }

    @Override
    public void postToServer(String detail, File image, final String type, Activity context) {
        // Stored before the request is sent, so the shared callback has an activity to finish.
        this.context = context;
        Map<String, File> fileMap = new HashMap<>();
        // The file goes out as part img, while describe and type travel as text parts.
        fileMap.put("img", image);
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("describe", detail);
        stringMap.put("type", type);
        String[] types = {"image/*"};
        String url = "http://203.0.113.10/yizhushou/Admin/FindThing/addThing";
        okhttpUtils.postAsyncwithMultipartBody(url, resultCallback, types, fileMap, stringMap);
    }

    @Override
    public void postToServer(String detail, final String type, Activity context) {
        this.context = context;
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("describe", detail);
        stringMap.put("type", type);
        String urla = "http://203.0.113.10/yizhushou/Admin/FindThing/addThing";
        // Same endpoint and fields as the image overload, but sent as plain form parameters with
        // no img part.
        okhttpUtils.postAsyncWithParams(urla, resultCallback, stringMap);

    }
    /**
     * A field, so both overloads reuse one instance; its UI methods read context, which each post
     * sets first.
     */
    okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
        @Override
        public void onsuccessInUI(Response response) {
            context.finish();
            // The toast uses App.getContext because the posting activity has just been finished.
            Toast.makeText(App.getContext(),"发布成功",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailureInUI(Exception e) {
            Log.e("error", e.toString());
            // The posting screen closes on failure as well, so it ends in both outcomes.
            context.finish();
            Toast.makeText(App.getContext(),"发布失败，请检查网络",Toast.LENGTH_LONG).show();
        }

        @Override
        public void sendSuccessInthisThread(Response response) {

        }

        @Override
        public void sendFailInthisThread(Exception e) {

        }
    };

    @Override
    public void getListJson(final String page, final String type) {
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
                    // The presenter also receives the same page string that the request sent.
                    presenter.getListJson(result,page);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Failures are dropped; the presenter gets no call.
            @Override
            public void sendFailInthisThread(Exception e) {

            }
        };
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        // Form keys type and page carry the arguments unchanged, e.g. page "2".
        params.put("page",page);
        String url = "http://203.0.113.10/yizhushou/Admin/FindThing/listThing";
        okhttpUtils.postAsyncWithParams(url,resultCallback,params);

    }
}
