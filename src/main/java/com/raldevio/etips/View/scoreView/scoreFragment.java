/*
 * Hosts the score screen and picks a layout when its view is created. When the stored score string
 * equals "默认值", it shows a loading layout and asks the presenter to fetch scores. Otherwise it
 * parses that string as JSON into a ScoreBean and lists it with ScoreListAdapter. Success replaces
 * the fragment with a new instance, which repeats the check, and Fail finishes the activity. The
 * calculate button turns the adapter's selected rows into credit and grade-point maps for the
 * presenter. Three static lists receive values that scoreListAdapter adds and removes as its
 * checkboxes change, and they are emptied on destroy.
 */
package com.raldevio.etips.View.scoreView;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevio.etips.App;
import com.raldevio.etips.Presenter.CoursePresenter.coursePresenter;
import com.raldevio.etips.Presenter.CoursePresenter.coursePresenterImpl;
import com.raldevio.etips.Presenter.ScorePresenter.ScoreBean;
import com.raldevio.etips.Presenter.ScorePresenter.scorePresenter;
import com.raldevio.etips.Presenter.ScorePresenter.scorePresenterImpl;
import com.raldevio.etips.R;
import com.raldevio.etips.util.GsonUtils;
import com.raldevio.etips.util.SharePerferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class scoreFragment extends Fragment implements ScoreView {

    private scorePresenter mscorePresenter;
    private coursePresenter mcoursePresenter;
    /**
     * Presenter built with this fragment as its ScoreView; the fetch and both calculations go
     * through it.
     */
    private scorePresenter NewScorePresenter;
    private Context mcontext;
    private ProgressDialog progressDialog;
    private EditText editTextID;
    private EditText editTextPw;
    private Button LoginBt;
    private FragmentActivity mactivity;
    List<List<List<String>>> course = new ArrayList<List<List<String>>>();
    List<List<String>> score = new ArrayList<List<String>>();
    /**
     * These lists are static so scoreListAdapter can reach them without a fragment instance. Index
     * i of all three lists describes the same course only while every addweightandscoreUwant is
     * paired with one addscorehun.
     */
    static List<Double> weightlist = new ArrayList<>();
    static List<Double> scoreUwantlist = new ArrayList<>();
    static List<Double> scorehunlist = new ArrayList<>();
    /**
     * Created together with the fragment, so posted work runs on the looper of the thread that
     * constructed it.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mscorePresenter = new scorePresenterImpl(mcontext);
        mcoursePresenter = new coursePresenterImpl(mcontext);
        NewScorePresenter = new scorePresenterImpl(this);
        View view;
        if (TextUtils.equals(SharePerferenceUtil.getInstance(mcontext).getString("Login", "Score"), "默认值")) {
            view = inflater.inflate(R.layout.loading, null);
            getScore();
        } else {
            view = inflater.inflate(R.layout.scorefragment, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.scorelist);
            // The same stored string is read again and parsed as JSON. The adapter keeps the
            // parsed bean and builds its row lists from it.
            String json = SharePerferenceUtil.getInstance(mcontext).getString("Login", "Score");
            ScoreBean bean = GsonUtils.getGson().fromJson(json, ScoreBean.class);
            final ScoreListAdapter adapter = new ScoreListAdapter(bean, mcontext);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            Button calculate = (Button) view.findViewById(R.id.calculate);
            final TextView scoreUwant = (TextView) view.findViewById(R.id.scoreUwant);
            final TextView scoreUwantHun = (TextView) view.findViewById(R.id.scoreUwanthun);
            calculate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both maps are keyed by course number, so two selected rows with the same
                    // number keep only the later row's values.
                    Map<String, Double> Numgrade = new HashMap<>();
                    Map<String, Double> Numcredit = new HashMap<>();
                    // Only flagged rows are read. Title rows are never flagged, so their blank
                    // credit and grade are never parsed.
                    for (int i = 0; i < adapter.ischecklist.size(); i++) {
                        if (adapter.ischecklist.get(i)) {
                            double credit = Double.parseDouble(adapter.creditList.get(i));
                            double grade;
                            try {
                                // Numeric grades of 60 or more map linearly to grade points: 85
                                // gives (85 - 60) * 0.1 + 1.0 = 3.5, and 100 gives 5.0. Anything
                                // below 60 gives 0.
                                grade = Double.parseDouble(adapter.gradeList.get(i));
                                if (grade >= 60) {
                                    grade = ((grade - 60) * 0.1 + 1.0);
                                } else {
                                    grade = 0.0;
                                }
                            } catch (NumberFormatException e) {
                                // A grade that is not a number is matched against four text grades
                                // with fixed points 4.5, 3.5, 2.5 and 1.0. Any other text gives 0.
                                String gradestring = adapter.gradeList.get(i);
                                if (gradestring.equals("优秀")) {
                                    grade = 4.5;
                                } else if (gradestring.equals("良好")) {
                                    grade = 3.5;
                                } else if (gradestring.equals("中等")) {
                                    grade = 2.5;
                                } else if (gradestring.equals("及格")) {
                                    grade = 1.0;
                                } else {
                                    grade = 0.0;
                                }
                            }
                            Numcredit.put(adapter.numList.get(i), credit);
                            Numgrade.put(adapter.numList.get(i), grade);
                        }
                    }
                    // Each calculation gets the same two maps and its own TextView for its result.
                    NewScorePresenter.Calculatorscore(Numcredit, Numgrade, scoreUwant);
                    NewScorePresenter.Calculatorscorehun(Numcredit, Numgrade, scoreUwantHun);
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are static and outlive this instance, so they are emptied here and the next
        // fragment starts without earlier selections.
        weightlist.clear();
        scorehunlist.clear();
        scoreUwantlist.clear();
    }

    @Override
    public void showprogress() {
        progressDialog.show();
    }

    @Override
    public void hideprogress() {
        progressDialog.hide();
    }

    @Override
    public void getScore() {
        NewScorePresenter.getScore();
    }

    @Override
    public void Fail() {
        // The activity is finished first. The message then goes through the handler and uses the
        // application context, not the finishing activity.
        mactivity.finish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), "子系统不给力，稍后再试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void Success() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh instance re-runs onCreateView and its stored-value check.
                // commitAllowingStateLoss lets the transaction commit even after the activity's
                // state has been saved.
                mactivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new scoreFragment()).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Appends one course's credit and its credit-weighted grade points as a pair at the same index
     * of the two lists.
     */
    public static void addweightandscoreUwant(double weight, double scoreUwant) {
        weightlist.add(weight);
        scoreUwantlist.add(scoreUwant);
    }

    public static void addscorehun(double scorehun) {
        scorehunlist.add(scorehun);
    }

    /**
     * Removes, from all three lists, the first index whose weight and weighted points both equal
     * the given values; ismove stops any later match from being removed too. Matching compares
     * only those two values, so identical pairs are interchangeable and the earliest one goes.
     */
    public static void removeweightandscoreUwant(double weight, double scoreUwant, double scorehun) {
        boolean ismove = false;
        for (int i = 0; i < weightlist.size(); i++) {
            if (!ismove & weight == weightlist.get(i) & scoreUwantlist.get(i) == scoreUwant) {
                weightlist.remove(i);
                scoreUwantlist.remove(i);
                scorehunlist.remove(i);
                ismove = true;
            }
        }
    }
}
