/*
 * Calls Login.prepareLogin with the credentials and dialog. It then reads the course JSON stored
 * under SaveCourse/course in shared preferences and parses it with Gson into three levels of
 * string lists. The parsed table is returned only when the outer list has exactly 25 entries;
 * otherwise the result is null.
 */
package com.raldevio.etips.Model.CourseModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevio.etips.Model.Login;

import java.util.ArrayList;
import java.util.List;

public class courseModelImpl implements courseModel {
    private Login login = new Login();
    /**
     * Public and overwritten on every call with the parsed value, even when the method returns
     * null.
     */
    public List<List<List<String>>> course = new ArrayList<>();
    private Context context;
    public courseModelImpl(Context context) {
        this.context = context;

    }
    @Override
    public List<List<List<String>>> getcourseFromnet(String ID, String passWord, ProgressDialog pd) {
        //链接教务处
        login.prepareLogin(ID, passWord, context, pd);

        // 获取course
        SharedPreferences sharedPreferences = context.getSharedPreferences("SaveCourse", Context.MODE_PRIVATE);
        // A missing key yields the default, and Gson returns null for empty input. The size check
        // below then throws, and the catch turns that into a null result.
        String usersString = sharedPreferences.getString("course", "");
        Gson gson = new Gson();
        course = gson.fromJson(usersString, new TypeToken<List<List<List<String>>>>() {
        }.getType());
        try{
            // Any other size returns null rather than a partial table; for example, 24 entries
            // gives null.
            if (course.size()==25){
                return course;
            }else {
                return null;
            }
        }catch (NullPointerException e){
            return null;
        }


    }
}
