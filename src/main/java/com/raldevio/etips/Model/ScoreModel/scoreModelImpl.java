/*
 * Fetches the logged-in student's grades over HTTP and hands the raw reply to a score presenter.
 * getScore reads the saved session from the Login preferences and sends it as a Cookie header on
 * an asynchronous POST. A callback then forwards either the body text or a failure to the
 * presenter. The presenter is set only by the presenter constructor, so getScore needs an instance
 * built that way.
 */
package com.raldevio.etips.Model.ScoreModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.raldevio.etips.App;
import com.raldevio.etips.Model.Login;
import com.raldevio.etips.Presenter.ScorePresenter.scorePresenter;
import com.raldevio.etips.util.SharePerferenceUtil;
import com.raldevio.etips.util.okhttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class scoreModelImpl implements scoreModel {

    private Login login = new Login();
    private scorePresenter presenter;
    private Context context;

    /**
     * Opened on the "savescore" preferences file by the Context constructor; the presenter
     * constructor leaves it null.
     */
    SharedPreferences savescore;


    public scoreModelImpl(Context context) {
        this.context = context;
        savescore = context.getSharedPreferences("savescore", Context.MODE_PRIVATE);
    }

    public scoreModelImpl(scorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getscoreFromnet(String ID, String passWord) {

    }

    @Override
    public void getScore() {
        okhttpUtils.ResultCallback callback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {

            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {
                try {
                    // The body can be read only once; a read error is reported to the presenter as
                    // a score failure.
                    String result = response.body().string();
                    Log.i("fuck", result);
                    presenter.HandleResponse(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    presenter.getScoreFail();
                }
            }

            @Override
            public void sendFailInthisThread(Exception e) {
                Log.i("fuck", e.toString());
                presenter.getScoreFail();
            }
        };
        Map<String, String> headers = new HashMap<>();
        String jessionID = SharePerferenceUtil.getInstance(App.getContext()).getString("Login", "Session");
        headers.put("Cookie", jessionID);
        okhttpUtils.postAsyncWithHeaders("http://203.0.113.10/yizhushou/Home/Student/getStudentGrade", callback, headers);
    }


}
