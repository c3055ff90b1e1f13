/*
 * Reads saved scores and login info from preferences, requests scores through the model, passes
 * the response to a score view or a login presenter, and computes weighted averages. Which
 * constructor is used decides what works. Only the Context one sets the preferences read by
 * ifNeedLogin and getScorefromLocal. HandleResponse and getScoreFail need an instance built with a
 * ScoreView or a LoginPresenter, and they use the view when it is set.
 */
package com.raldevio.etips.Presenter.ScorePresenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raldevio.etips.App;
import com.raldevio.etips.Model.ScoreModel.scoreModel;
import com.raldevio.etips.Model.ScoreModel.scoreModelImpl;
import com.raldevio.etips.Presenter.Login.LoginBean;
import com.raldevio.etips.Presenter.Login.LoginPresenter;
import com.raldevio.etips.View.scoreView.ScoreView;
import com.raldevio.etips.util.GsonUtils;
import com.raldevio.etips.util.SharePerferenceUtil;

import java.util.List;
import java.util.Map;

public class scorePresenterImpl implements scorePresenter {
    private Context mcontext;
    private SharedPreferences savescore;
    private SharedPreferences stuinfo;
    private scoreModel mscoreModel;
    private ScoreView scoreView;
    private LoginPresenter loginPresenter;
    private scoreModel scoreModel;
    public scorePresenterImpl(Context context){
        this.mcontext=context;
        savescore=mcontext.getSharedPreferences("SaveScore", Context.MODE_PRIVATE);
        stuinfo =mcontext.getSharedPreferences("info",Context.MODE_PRIVATE);
        mscoreModel=new scoreModelImpl(mcontext);
        scoreModel=new scoreModelImpl(this);
    }
    public scorePresenterImpl(LoginPresenter loginPresenter){
        this.loginPresenter=loginPresenter;
        scoreModel=new scoreModelImpl(this);
    }
    public scorePresenterImpl(ScoreView scoreView){
        this.scoreView=scoreView;
        scoreModel=new scoreModelImpl(this);
    }
    @Override
    public boolean ifNeedLogin() {
        // Login is needed when the stored personinfo string is missing or empty.
        return TextUtils.equals(stuinfo.getString("personinfo", ""), "");
    }

    @Override
    public List<List<String>> getScorefromLocal() {
        String scorestring=savescore.getString("score", "");
        Gson gson=new Gson();
        // Returns null when nothing is saved, since Gson yields null for empty input.
        List<List<String>> score = gson.fromJson(
                scorestring,
                new TypeToken<List<List<String>>>() {}.getType());
        return score;
    }

    @Override
    public double calculatorscore(List<Double> weight, List<Double> scoreUwant) {
        // Divides the plain sum of scoreUwant by the sum of weight, without multiplying the two
        // lists together; weights 2 and 3 with values 8 and 9 give 17 / 5 = 3.4. An empty weight
        // list returns 404.0, and scoreUwant must be at least as long as weight.
        double weightall = 0.0, scoreall = 0.0, scorefull;
        if (weight.size() != 0) {//weight不为空
            for (int i = 0; i < weight.size(); i++) {
                weightall += weight.get(i);
                scoreall += scoreUwant.get(i);
            }
            scorefull = scoreall / weightall;
        } else scorefull = 404.0;
        return scorefull;
    }

    @Override
    public double calculatorscorehun(List<Double> weight, List<Double> scorehun) {
        double weightall=0.0,scorehunplusweightall=0.0,scorehunfull;
        if (weight.size() != 0) {//weight不为空
            for (int i = 0; i < weight.size(); i++) {
                weightall += weight.get(i);
                // Scores below 60 other than 0 count as 50. A 0 adds nothing, but its weight still
                // counts in the divisor. Other scores count as given. Weights 2 and 3 with scores
                // 55 and 80 give (100 + 240) / 5 = 68; with 0 and 80 the result is 240 / 5 = 48.
                if ((((scorehun.get(i))<60)&(!((scorehun.get(i))==0)))){//不及格且非零按50分计
                    scorehunplusweightall+=((weight.get(i)))*50.0;
                }else if(scorehun.get(i)==0){
                    scorehunplusweightall+=(0);
                }
                else {
                    scorehunplusweightall += weight.get(i)*scorehun.get(i);
                }
            }
            scorehunfull = scorehunplusweightall / weightall;
        } else scorehunfull = 404;
        return scorehunfull;
    }

    @Override
    public void getScore() {
        scoreModel.getScore();
    }

    @Override
    public void HandleResponse(String json) {
        if (scoreView!=null){
            Log.i("fuck",json);
            try {
                // A body that parses as LoginBean is taken as a failure. Only when that parse
                // throws is the body read as ScoreBean and the raw JSON stored under Login /
                // Score. If the ScoreBean parse also throws, the exception leaves this method and
                // nothing is stored.
                LoginBean bean= GsonUtils.getGson().fromJson(json, LoginBean.class);
                scoreView.Fail();
            } catch (JsonSyntaxException e) {
                Log.i("success!!!",json);
                ScoreBean bean= GsonUtils.getGson().fromJson(json,ScoreBean.class);
                SharePerferenceUtil.getInstance(App.getContext()).putString("Login","Score",json);
                scoreView.Success();
            }
        }else {
            try {
                LoginBean bean= GsonUtils.getGson().fromJson(json, LoginBean.class);
                loginPresenter.getScoreFail(bean.getResponse());
            } catch (JsonSyntaxException e) {
                Log.i("success!!!",json);
                ScoreBean bean= GsonUtils.getGson().fromJson(json,ScoreBean.class);
                SharePerferenceUtil.getInstance(App.getContext()).putString("Login","Score",json);
                loginPresenter.getScoreSuccess();
            }
        }

    }

    @Override
    public void getScoreFail() {
        if (scoreView!=null){
            Log.i("fuck","fuck");
            scoreView.Fail();
        }else {
            // Without a view, the failure text goes to the login presenter.
            loginPresenter.getScoreFail("子系统超时");
        }

    }

    @Override
    public void Calculatorscorehun(Map<String, Double> credit, Map<String, Double> grade, TextView tv) {
        double creplusgra = 0.0;
        double creplus = 0.0;
        for (Map.Entry<String, Double> entry : credit.entrySet()) {
            // Each credit key must also be in grade, or unboxing null throws. A grade of 1 or more
            // maps to 60 plus 10 per point above 1, so 4 gives 90; anything below 1 counts as 50.
            // The credit-weighted mean is written to tv as text, and an empty credit map shows
            // NaN.
            double gra=grade.get(entry.getKey());
            if (gra>=1){
                gra=60+((gra-1)*10);
            }else gra=50;
            creplusgra+=entry.getValue()*gra;
            creplus+=entry.getValue();
        }
        tv.setText(creplusgra/creplus+"");
    }

    @Override
    public void Calculatorscore(Map<String, Double> credit, Map<String, Double> grade, TextView tv) {
        double creplusgra=0.0;
        double creplus=0.0;
        for (Map.Entry<String, Double> entry : credit.entrySet()) {
            // Same credit-weighted mean, using each grade value unchanged; credits 2 and 3 with
            // grades 4 and 3 give 17 / 5 = 3.4.
            creplusgra+=entry.getValue()*grade.get(entry.getKey());
            creplus+=entry.getValue();
        }

        tv.setText(creplusgra/creplus+"");
    }
}
