/*
 * Works out the current teaching week from stored term-start data. For each of 25 timetable cells
 * saved as JSON in preferences, it picks the course name and building when the cell's week list
 * includes that week. getTodayClass turns each cell's week text into week numbers, asks
 * ifInThisWeek (which calls selectweek) and fills two maps keyed by cell index. selectweek reads
 * stored values through the course presenter that getTodayClass creates, so getTodayClass must run
 * before either other method is called.
 */
package com.raldevio.etips.Presenter.MainPresenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevio.etips.Presenter.CoursePresenter.coursePresenter;
import com.raldevio.etips.Presenter.CoursePresenter.coursePresenterImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页界面①初始化本周课程和建筑
 */
public class mainPresenter {

    /**
     * Holds exactly two maps, the course map first and the building map second, each keyed by
     * timetable cell index 0 to 24.
     */
    private List<Map<Integer, String>> courseandbuild;//return value
    Map<Integer,String> todayCourse;//recourse
    Map<Integer,String> building;//rebuilding
    private coursePresenter mcoursePresenter;//获取周数

    /**
     * Both day fields are whole days since the epoch, from dividing milliseconds by 86400000.
     */
    private long dayex;//课表开始时间
    private long daynow;//现在时间
    /**
     * Last result of selectweek, never above 20.
     */
    int weeknow;//当前周数
    //获得第INT周课程
    public List<Map<Integer,String>> getTodayClass(Context context) {
        //初始化
        courseandbuild=new ArrayList<>();
        todayCourse = new HashMap<Integer,String>();
        building = new HashMap<Integer,String>();
        mcoursePresenter = new coursePresenterImpl(context);
        //解析课程数据
        SharedPreferences savecourse= context.getSharedPreferences("SaveCourse", Context.MODE_PRIVATE);
        String courselist=savecourse.getString("course", "");
        Gson gson=new Gson();
        // Expected shape: a list of cells, each a list of entries, each entry a list of strings
        // with the course name at 0, the week text at 1 and the building at 2. An empty saved
        // string parses to null, and the method then returns two empty maps.
        List<List<List<String>>> saveourse = gson.fromJson(
                courselist,
                new TypeToken<List<List<List<String>>>>() {}.getType());
        if (saveourse != null) {//course不空才操作
            //操作
            for (int i = 0; i < 25; i++) {
                // A cell whose first entry holds exactly one string is skipped entirely.
                if (saveourse.get(i).get(0).size() != 1) {//从左到右从上到下取课
                    // A cell with one entry is handled here; the else branch runs the same week
                    // parsing for each entry of a multi-entry cell.
                    if (saveourse.get(i).size()==1) {//长度为1
                        List<Integer> weeklist = new ArrayList<Integer>();//周数列表
                        String weekabout = saveourse.get(i).get(0).get(1);//详细周数信息//有待修改，有时候对于一门课只有1节而无2节
                        // Week text is split on commas into pieces, then each piece on a hyphen,
                        // and all non-digit characters are removed before parsing. For example
                        // "1-3,5" gives the pieces "1-3" and "5": the first adds 1, 3 and then 2,
                        // the second adds 5, so the list is 1, 3, 2, 5. A piece left with no
                        // digits makes parseInt throw.
                        String[] weekcontent2 = weekabout.split(",");
                        if (weekcontent2.length == 1) {//长度为1
                            // With no comma the whole text is the only piece, so splitting it
                            // again on hyphens matches what the loop below does.
                            String[] weekcontent = weekabout.split("-");//拆周数成String数组
                            if (weekcontent.length == 1) {//长度为1
                                Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                Matcher m = p.matcher(weekcontent[0]);
                                weeklist.add(Integer.parseInt(m.replaceAll("")));
                            } else {//长度为2
                                Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                Matcher m = p.matcher(weekcontent[0]);
                                String min = m.replaceAll("");
                                Matcher m1 = p.matcher(weekcontent[1]);
                                String max = m1.replaceAll("");
                                weeklist.add(Integer.parseInt(min));
                                weeklist.add(Integer.parseInt(max));
                                // Both ends are added first, then the weeks strictly between them.
                                // For "4-4" the loop adds nothing and 4 appears twice, which
                                // ifInThisWeek accepts.
                                for (int j = Integer.parseInt(min) + 1; j < Integer.parseInt(max); j++) {
                                    weeklist.add(j);
                                }
                            }
                        } else {//长度大于1
                            for (int j = 0; j < weekcontent2.length; j++) {
                                String[] weekcontent = weekcontent2[j].split("-");//拆周数成String数组
                                if (weekcontent.length == 1) {//长度为1
                                    Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                    Matcher m = p.matcher(weekcontent[0]);
                                    weeklist.add(Integer.parseInt(m.replaceAll("")));
                                } else {//长度为2
                                    Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                    Matcher m = p.matcher(weekcontent[0]);
                                    String min = m.replaceAll("");
                                    Matcher m1 = p.matcher(weekcontent[1]);
                                    String max = m1.replaceAll("");
                                    weeklist.add(Integer.parseInt(min));
                                    weeklist.add(Integer.parseInt(max));
                                    for (int k = Integer.parseInt(min) + 1; k < Integer.parseInt(max); k++) {
                                        weeklist.add(k);
                                    }
                                }
                            }
                        }
                        // Only matching entries are stored; a cell with no match gets no key in
                        // either map.
                        if (ifInThisWeek(weeklist)) {
                            todayCourse.put(i,saveourse.get(i).get(0).get(0));
                            building.put(i,saveourse.get(i).get(0).get(2));//building init put in periodlist
                        }
                    } else {//长度大于1
                        for (int k = 0; k < saveourse.get(i).size(); k++) {
                            List<Integer> weeklist = new ArrayList<Integer>();//周数列表
                            String weekabout = saveourse.get(i).get(k).get(1);//详细周数信息
                            String[] weekcontent2 = weekabout.split(",");
                            if (weekcontent2.length == 1) {//长度为1
                                String[] weekcontent = weekabout.split("-");//拆周数成String数组
                                if (weekcontent.length == 1) {//长度为1
                                    Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                    Matcher m = p.matcher(weekcontent[0]);
                                    weeklist.add(Integer.parseInt(m.replaceAll("")));
                                } else {//长度为2
                                    Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                    Matcher m = p.matcher(weekcontent[0]);
                                    String min = m.replaceAll("");
                                    Matcher m1 = p.matcher(weekcontent[1]);
                                    String max = m1.replaceAll("");
                                    weeklist.add(Integer.parseInt(min));
                                    weeklist.add(Integer.parseInt(max));
                                    for (int j = Integer.parseInt(min) + 1; j < Integer.parseInt(max); j++) {
                                        weeklist.add(j);
                                    }
                                }
                            } else {//长度大于1
                                for (int j = 0; j < weekcontent2.length; j++) {
                                    String[] weekcontent = weekcontent2[j].split("-");//拆周数成String数组
                                    if (weekcontent.length == 1) {//长度为1
                                        Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                        Matcher m = p.matcher(weekcontent[0]);
                                        weeklist.add(Integer.parseInt(m.replaceAll("")));
                                    } else {//长度为2
                                        Pattern p = Pattern.compile("[^0-9]");  //保留数字
                                        Matcher m = p.matcher(weekcontent[0]);
                                        String min = m.replaceAll("");
                                        Matcher m1 = p.matcher(weekcontent[1]);
                                        String max = m1.replaceAll("");
                                        weeklist.add(Integer.parseInt(min));
                                        weeklist.add(Integer.parseInt(max));
                                        for (int l = Integer.parseInt(min) + 1; l < Integer.parseInt(max); l++) {
                                            weeklist.add(l);
                                        }
                                    }
                                }
                            }
                            // When several entries of one cell match the current week, each put
                            // replaces the previous one, so the last matching entry is kept.
                            if (ifInThisWeek(weeklist)) {
                                todayCourse.put(i,saveourse.get(i).get(k).get(0));
                                building.put(i,saveourse.get(i).get(k).get(2));//building init put in periodlist
                            }
                        }
                    }
                }
            }
        }
        courseandbuild.add(todayCourse);
        courseandbuild.add(building);
        return courseandbuild;//返回第INT周课程
    }
    //list中是否有本周周数
    public boolean ifInThisWeek(List<Integer> weeklist){
        // Each element is compared with a fresh selectweek result, which reads the clock and the
        // stored values again. The first match returns true, and an empty list gives false.
        for (int i=0;i<weeklist.size();i++){
            if (selectweek()==weeklist.get(i)){
                return true;
            }
        }
        return false;
    }
    //return 本周
    public int selectweek(){
        // The stored start time becomes a day count the same way as the current time. Their
        // difference is therefore in days, and weekcontent is the number of whole weeks since the
        // start.
        dayex=(mcoursePresenter.getTimeSecondfromLocal())/86400000;
        daynow=System.currentTimeMillis()/86400000;
        int weekcontent=(int)((daynow-dayex)/7);
        // On or before the start day the week is the stored start week plus one, capped at 20.
        if (daynow<=dayex){//如果今天早于或等于课表开始日期
            if (mcoursePresenter.getTimeWeekexfromLocal(0)<=19){//课表开始周数
                weeknow = mcoursePresenter.getTimeWeekexfromLocal(0) + 1;
            }else {
                weeknow = 20;
            }
        }else {//如果在开课之后
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is compared with
            // the stored day value; while today is earlier in the week than that value, one extra
            // week is added. Example: stored start week 0 and 15 days since the start give
            // weekcontent 2, so the result is 4 before that weekday and 3 on or after it.
            if ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) < mcoursePresenter.getTimeDateexfromLocal())) {//此周还没结束
                if (mcoursePresenter.getTimeWeekexfromLocal(0) + weekcontent + 1 <=19){
                    weeknow = mcoursePresenter.getTimeWeekexfromLocal(0) + weekcontent + 2;
                }else {
                    weeknow = 20;
                }
            } else {//此周已经结束周数已经加1
                // Each check tests one less than the value assigned, so any total past 19 before
                // the final +1 becomes 20.
                if (mcoursePresenter.getTimeWeekexfromLocal(0) + weekcontent<=19)
                    weeknow = mcoursePresenter.getTimeWeekexfromLocal(0) + weekcontent + 1;
                else weeknow=20;

            }
        }return weeknow;

    }


}
