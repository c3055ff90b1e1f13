/*
 * A form for picking a week, a weekday and a lesson period that passes the choice to the presenter
 * and, once rooms come back, replaces itself with the result tabs. A click shows a progress dialog
 * the user can't cancel and calls getClassRoom. addClassRoom posts hideprogress through the
 * handler and swaps in a ClassRoomResultFragment that carries the four building arrays. The dialog
 * is built in onCreateView, so showprogress and hideprogress rely on that having run.
 */
package com.raldevio.etips.View.ClassRoomView;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raldevio.etips.Presenter.ClassRoomPresener.classRoomPresenter;
import com.raldevio.etips.Presenter.ClassRoomPresener.classRoomPresenterImpl;
import com.raldevio.etips.R;

/**
 * 教室查询搜索界面fragment
 */
public class ClassRoomSearchFragment extends Fragment implements ClassRoomSearchView {
    private Spinner spinnerweek, spinnerdate, spinnerclass;
    private Button button;
    private FragmentActivity mactivity;
    private Context mcontext;
    /**
     * The presenter is built with this fragment as its view when the fragment is constructed,
     * before onAttach has supplied a context or activity.
     */
    private classRoomPresenter presenter = new classRoomPresenterImpl(this);
    ProgressDialog progressDialog;
    /**
     * A Handler made with no arguments is bound to the looper of the thread that constructs the
     * fragment, and addClassRoom posts to that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classroomsearchfragment, null);
        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在连接校园网...");
        // Since it can't be cancelled, the dialog stays up until hideprogress or onDestroyView
        // closes it.
        progressDialog.setCancelable(false);
        spinnerweek = (Spinner) view.findViewById(R.id.classroomweek);
        spinnerdate = (Spinner) view.findViewById(R.id.classroomdate);
        spinnerclass = (Spinner) view.findViewById(R.id.classroomclass);
        button = (Button) view.findViewById(R.id.searchclassroom);
        // Each spinner lists a string-array resource. getClassRoom reads only the selected
        // positions, not the texts, so the order of these arrays decides the values that are sent.
        String[] week = getResources().getStringArray(R.array.week);
        ArrayAdapter<String> adapterweek = new ArrayAdapter<String>(mcontext, android.R.layout.simple_spinner_item, week);
        adapterweek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerweek.setAdapter(adapterweek);
        String[] date = getResources().getStringArray(R.array.date);
        ArrayAdapter<String> adapterdate = new ArrayAdapter<String>(mcontext, android.R.layout.simple_spinner_item, date);
        adapterdate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerdate.setAdapter(adapterdate);
        String[] classarr = getResources().getStringArray(R.array.classarr);
        ArrayAdapter<String> adapterclass = new ArrayAdapter<String>(mcontext, android.R.layout.simple_spinner_item, classarr);
        adapterclass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerclass.setAdapter(adapterclass);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showprogress();
                getClassRoom();
            }
        });
        return view;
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
    public void onDestroyView() {
        super.onDestroyView();
        // hide() keeps the dialog's window, so it is dismissed with the view.
        progressDialog.dismiss();
    }

    @Override
    public void getClassRoom() {
        // Weeks are sent 1-based as text: position 0 becomes "1" and position 5 becomes "6".
        String week = "" + (spinnerweek.getSelectedItemPosition() + 1);
        String date;
        // Weekday positions 0 to 3 map to the Chinese numerals for one to four. Any other position
        // falls through to the numeral for five, including 4 and -1 (nothing selected).
        switch (spinnerdate.getSelectedItemPosition()) {
            case 0:
                date = "一";
                break;
            case 1:
                date = "二";
                break;
            case 2:
                date = "三";
                break;
            case 3:
                date = "四";
                break;
            default:
                date = "五";
                break;
        }
        String lesson;
        // Lesson periods map the same way, so position 2 sends the numeral for three and anything
        // past 3 sends five.
        switch (spinnerclass.getSelectedItemPosition()) {
            case 0:
                lesson = "一";
                break;
            case 1:
                lesson = "二";
                break;
            case 2:
                lesson = "三";
                break;
            case 3:
                lesson = "四";
                break;
            default:
                lesson = "五";
                break;
        }
        presenter.getclassroom(week, date, lesson);

    }

    @Override
    public void addClassRoom(String[] MLF, String[] BZL, String[] HHC, String[] NZL) {
        ClassRoomResultFragment classRoomResultFragment = new ClassRoomResultFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("MLF",MLF);
        bundle.putStringArray("BZL",BZL);
        bundle.putStringArray("HHC",HHC);
        bundle.putStringArray("NZL",NZL);
        classRoomResultFragment.setArguments(bundle);
        // Hiding is posted to the handler so the dialog is touched on the handler's thread even
        // when this method is called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideprogress();
            }
        });
        // Replaces the search form in the activity's container, not a child container.
        // The result may come after the user left the app, when the state is already saved.
        mactivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, classRoomResultFragment).commitAllowingStateLoss();
    }
}
