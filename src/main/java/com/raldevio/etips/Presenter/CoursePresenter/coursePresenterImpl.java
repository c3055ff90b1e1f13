/*
 * Backs the timetable screen with SharedPreferences and a course model. The "info" file holds the
 * student text that decides whether login is needed. "SaveCourse" holds the course list as Gson
 * JSON. "SaveTime" holds a day value, a week value and a millisecond timestamp; all three are
 * written together and read back separately, each with its own default.
 */
package com.raldevio.etips.Presenter.CoursePresenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevio.etips.Model.CourseModel.courseModel;
import com.raldevio.etips.Model.CourseModel.courseModelImpl;

import java.util.Calendar;
import java.util.List;

public class coursePresenterImpl implements coursePresenter {

    private courseModel mcourseModel;
    private Context mcontext;
    private SharedPreferences saveTime;
    private SharedPreferences stuinfo;
    public coursePresenterImpl(Context context) {
        mcontext=context;
        mcourseModel=new courseModelImpl(mcontext);
        saveTime=context.getSharedPreferences("SaveTime", Context.MODE_PRIVATE);
        stuinfo=context.getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    @Override
    public boolean IfNeedLogin() {
        String personinfo=mcontext.getSharedPreferences("info",Context.MODE_PRIVATE).getString("personinfo","");
        // Missing and empty are treated alike, since the lookup defaults to an empty string.
        if (TextUtils.equals(personinfo, "")){
            return true;
        }
        return false;
    }

    @Override
    public List<List<List<String>>> getCoursefromnet(String ID, String passWord,final ProgressDialog progressDialog) {
        List<List<List<String>>> course=  mcourseModel.getcourseFromnet(ID,passWord,progressDialog);
        return course;
    }

    @Override
    public List<List<List<String>>> getCoursefromLocal(){
        String list=mcontext.getSharedPreferences("SaveCourse", Context.MODE_PRIVATE).getString("course", "");
        Gson gson=new Gson();
        // With nothing saved the input is the empty string, for which Gson returns null, so
        // callers get null rather than an empty list.
        List<List<List<String>>> saveourse=gson.fromJson(list, new TypeToken<List<List<List<String>>>>(){}.getType());
        return saveourse;
    }

    @Override
    public long getTimeSecondfromLocal() {
       // Before any save this falls back to the current time in milliseconds.
       return saveTime.getLong("second", System.currentTimeMillis());

    }

    @Override
    public int getTimeDateexfromLocal() {
        // The default is today's Calendar weekday, 1 for Sunday through 7 for Saturday.
        return saveTime.getInt("dateex", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public int getTimeWeekexfromLocal(int position) {
        return saveTime.getInt("weekex",position);
    }

    @Override
    public void saveTimetoLocal(int dateex, int weekex, long second) {
        SharedPreferences.Editor editor=saveTime.edit();
        editor.putInt("dateex", dateex);
        editor.putInt("weekex", weekex);
        editor.putLong("second", second);
        // commit writes synchronously, so the three values are stored before the method returns.
        editor.commit();
    }
     @Override
    public String getinfo(){
        String info=stuinfo.getString("personinfo","");

        return info;
    }


}
