/*
 * Shows the weekly timetable stored as JSON in shared preferences, or fetches it first when the
 * stored value is the marker string. With data, it parses a CourseBean, fills a week spinner and
 * calls selectweek to choose the starting week. The spinner's selection handler saves the chosen
 * week with the current day and time, and builds a RecycleViewAdapter wrapped with five weekday
 * header views. It also sends an "UPDATE_COURSE" broadcast. Without data, it shows a loading
 * layout and calls getCourse on the presenter. LoadSuccess then swaps in a fresh courseFragment
 * that reads the preferences again, and LoadFail closes the activity and posts a LoginEvent.
 */
package com.raldevio.etips.View.CourseView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldevio.etips.Presenter.CoursePresenter.CourseBean;
import com.raldevio.etips.Presenter.CoursePresenter.coursePresenter;
import com.raldevio.etips.Presenter.CoursePresenter.coursePresenterImpl;
import com.raldevio.etips.Presenter.Login.LoginPresenter;
import com.raldevio.etips.Presenter.Login.LoginPresenterImpl;
import com.raldevio.etips.R;
import com.raldevio.etips.View.HeaderAndFooterWrapper;
import com.raldevio.etips.View.Login.LoginEvent;
import com.raldevio.etips.util.GsonUtils;
import com.raldevio.etips.util.SharePerferenceUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class courseFragment extends Fragment implements CourseView {
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private FragmentActivity mactivity;
    private coursePresenter mcoursePresenter;
    private Context mcontext;
    /**
     * Whole days since the epoch, both set in selectweek: dayex for the time saved at the last
     * week selection and daynow for the present.
     */
    private long dayex, daynow;
    private RecycleViewAdapter madapter;
    private RecyclerView mrecycleview;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     * LoadSuccess and LoadFail both run their work through it.
     */
    private Handler handler = new Handler();
    private LoginPresenter presenter;
    private Spinner spinner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcoursePresenter=new coursePresenterImpl(mcontext);
        String CourseJson = SharePerferenceUtil.getInstance(mcontext).getString("Login", "Course");
        presenter = new LoginPresenterImpl(this);
        View view;
        // Any stored string other than this marker is parsed as timetable JSON.
        if (!TextUtils.equals(CourseJson, "默认值")) {
            final CourseBean courseBean = GsonUtils.getGson().fromJson(CourseJson, CourseBean.class);
            view=inflater.inflate(R.layout.coursefragment, null);
            mrecycleview = (RecyclerView)view.findViewById(R.id.course);
            TextView date=(TextView) view.findViewById(R.id.date);
            Calendar calendar=Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1.
            date.setText(calendar.get(Calendar.MONTH)+1+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"号");
            // Five columns, one per weekday, matching the five header views and the adapter's
            // position % 5 indexing.
            GridLayoutManager GLM = new GridLayoutManager(mcontext, 5);

            mrecycleview.setLayoutManager(GLM);
            spinner = (Spinner)view.findViewById(R.id.week);
            String[] week = getResources().getStringArray(R.array.weekCourse);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mcontext, android.R.layout.simple_spinner_item, week);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            selectweek();
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int dateex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    long second = System.currentTimeMillis();
                    int weekex = position;
                    // Saving the day of week, week index and time on every selection re-anchors
                    // selectweek, so the next start counts elapsed weeks from this moment.
                    SharePerferenceUtil.getInstance(mcontext).putInt("Login", "DateEx", dateex);
                    SharePerferenceUtil.getInstance(mcontext).putInt("Login", "WeekEx", weekex);
                    SharePerferenceUtil.getInstance(mcontext).putLong("Login", "CurrentTimeMillis", second);
                    // A new adapter is built per selection; getweek converts the 0-based spinner
                    // position into the adapter's 1-based week.
                    madapter = new RecycleViewAdapter(mcontext, courseBean);
                    madapter.getweek(position);
                    headerAndFooterWrapper = new HeaderAndFooterWrapper(madapter);
                    // The five headers fill the first row of the five-column grid above the 25
                    // cells. Inflating against a throwaway RelativeLayout without attaching gives
                    // each header its layout parameters.
                    TextView mon = (TextView) inflater.inflate(R.layout.weekdayitem, new RelativeLayout(mcontext), false);
                    mon.setText("周一");
                    TextView tue = (TextView) inflater.inflate(R.layout.weekdayitem, new RelativeLayout(mcontext), false);
                    tue.setText("周二");
                    TextView thr = (TextView) inflater.inflate(R.layout.weekdayitem, new RelativeLayout(mcontext), false);
                    thr.setText("周三");
                    TextView thu = (TextView) inflater.inflate(R.layout.weekdayitem, new RelativeLayout(mcontext), false);
                    thu.setText("周四");
                    TextView fri = (TextView) inflater.inflate(R.layout.weekdayitem, new RelativeLayout(mcontext), false);
                    fri.setText("周五");
                    headerAndFooterWrapper.addHeaderView(mon);
                    headerAndFooterWrapper.addHeaderView(tue);
                    headerAndFooterWrapper.addHeaderView(thr);
                    headerAndFooterWrapper.addHeaderView(thu);
                    headerAndFooterWrapper.addHeaderView(fri);
                    mrecycleview.setAdapter(headerAndFooterWrapper);
                    // onClick reads the listener at click time, so setting it after setAdapter
                    // still takes effect. Free slots pass a null tag as data.
                    madapter.setOnItemClickListener(new RecycleViewAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, String data) {
                            showDialog(data);
                        }
                    });
                    Intent courseintent = new Intent();
                    courseintent.setAction("UPDATE_COURSE");
                    mcontext.sendBroadcast(courseintent);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            view=inflater.inflate(R.layout.loading,null);
            Loading();
        }
        return view;
    }

    @Override
    public void Loading() {
        // The loading layout stays until LoadSuccess or LoadFail runs.
        presenter.getCourse();
    }

    @Override
    public void LoadSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces this fragment with a new instance, whose onCreateView reads the
                // preferences again. commitAllowingStateLoss lets the commit proceed even after
                // the activity has saved its state.
                mactivity.getSupportFragmentManager().beginTransaction().replace(R.id.content,new courseFragment()).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void LoadFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mactivity.finish();
                EventBus.getDefault().post(new LoginEvent("子系统异常，获取课表失败，稍后再试"));
            }
        });
    }

    @Override
    public void selectweek() {  //设置默认周数
        // Integer division by the milliseconds in a day gives whole days since the epoch.
        // weekcontent is the number of whole weeks elapsed since the last saved selection.
        dayex = SharePerferenceUtil.getInstance(mcontext).getLong("Login", "CurrentTimeMillis") / (24 * 60 * 60 * 1000);
        daynow = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        int weekcontent = (int) ((daynow - dayex) / 7);
        if (daynow <= dayex) { //如果当前天数不在上一次打开App天数之后，那就使用SharePerference保存的周数，若无，使用当前选中的周数
            int weekex = SharePerferenceUtil.getInstance(mcontext).getIntWithDefault("Login", "WeekEx", spinner.getSelectedItemPosition());
            // Every branch caps the index at 19. Each stored value is read with the spinner's
            // current position as its default.
            spinner.setSelection(weekex <= 19 ? weekex : 19);
        } else if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) < SharePerferenceUtil.getInstance(mcontext).getIntWithDefault("Login", "DateEx", Calendar.getInstance().get(Calendar.DAY_OF_WEEK))) {
            int weekex = SharePerferenceUtil.getInstance(mcontext).getIntWithDefault("Login", "WeekEx", spinner.getSelectedItemPosition());
            spinner.setSelection(weekex + weekcontent + 1 <= 19 ? weekex + weekcontent + 1 : 19);

        } else {
            int weekex = SharePerferenceUtil.getInstance(mcontext).getIntWithDefault("Login", "WeekEx", spinner.getSelectedItemPosition());
            spinner.setSelection(weekex + weekcontent <= 19 ? weekex + weekcontent : 19);
        }
    }

    @Override
    public void showDialog(String courseDetail) {
        // courseDetail is null when a free cell is tapped, since such cells have no tag.
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle("全部课程：");
        builder.setMessage(courseDetail);
        builder.create().show();
    }
}
