/*
 * A profile page: it lists four student fields through PersonListAdapter, wrapped in
 * HeaderAndFooterWrapper with a footer that holds logout and update buttons. Actions go to a
 * LoginPresenterImpl created with this fragment as its view. The presenter reports back through
 * UpdateSuccess, UpdateFail and outdate. Each of these posts to a Handler made on the main thread,
 * so the Snackbar and dialog calls run there whatever thread the presenter calls from. A
 * non-cancelable progress dialog is shown for the course update and hidden by whichever outcome
 * callback arrives. Logout and session expiry are passed to NewMainActivity as LoginEvent
 * messages.
 */
package com.raldevio.etips.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raldevio.etips.Presenter.Login.LoginPresenter;
import com.raldevio.etips.Presenter.Login.LoginPresenterImpl;
import com.raldevio.etips.R;
import com.raldevio.etips.View.Login.LoginEvent;
import com.raldevio.etips.util.SharePerferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class PersonFragment extends Fragment implements PersonView {
    private FragmentActivity mactivity;
    private Context mcontext;
    /**
     * Built with the fragment itself at construction time, before onAttach, so the presenter holds
     * this view for the fragment's whole life.
     */
    private LoginPresenter presenter = new LoginPresenterImpl(this);
    RecyclerView recyclerView;
    HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Stays null until onCreateView runs, so the presenter callbacks that post to it depend on the
     * view having been created.
     */
    Handler handler ;//接收子线程消息
    ProgressDialog progressDialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfragmentlayout, null);

        // A no-argument Handler binds to the looper of the thread it is created on. onCreateView
        // runs on the main thread, so everything posted here runs on the UI thread.
        handler = new Handler();//初始化handler，在主界面里面
        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在更新...");
        // The dialog cannot be cancelled, so the user waits until UpdateSuccess, UpdateFail or
        // outdate hides it.
        progressDialog.setCancelable(false);

        headerAndFooterWrapper = new HeaderAndFooterWrapper(new PersonListAdapter(mcontext));

        recyclerView = (RecyclerView) view.findViewById(R.id.GridAndList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));

        // Inflating against a throwaway RelativeLayout with attach set to false gives the footer
        // root its layout params without adding it to any parent.
        View logoutandupdate = LayoutInflater.from(mcontext).inflate(R.layout.logoutandupdate, new RelativeLayout(mcontext), false);
        Button logoutbutton = (Button) logoutandupdate.findViewById(R.id.logoutbutton);
        logoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                // Stored login data is cleared right after the presenter's logout, then the
                // activity refreshes its pages when it receives the "退出登录" event.
                SharePerferenceUtil.getInstance(mcontext).clear("Login");
                Snackbar.make(v,"退出成功",Snackbar.LENGTH_LONG).show();
                //通知Activity更新界面
                EventBus.getDefault().post(new LoginEvent("退出登录"));
            }
        });
        Button updatebutton = (Button)logoutandupdate.findViewById(R.id.updatebutton);
        updatebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            UpdateCourse();
            }
        });
        // The footer must be added before setAdapter, so the wrapper already counts it when the
        // list is first laid out.
        headerAndFooterWrapper.addFooterView(logoutandupdate);

        recyclerView.setAdapter(headerAndFooterWrapper);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hide() keeps the dialog's window, so it is dismissed with the view.
        progressDialog.dismiss();
    }

    @Override
    public void UpdateCourse() {
        presenter.UpdateCourse();
        // The dialog appears after the presenter call returns. A callback that arrives
        // synchronously is still queued on the handler, so it runs after show and can hide the
        // dialog.
        progressDialog.show();
    }

    @Override
    public void UpdateSuccess() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(recyclerView,"更新课表成功",Snackbar.LENGTH_LONG).show();
                progressDialog.hide();
            }
        });
    }

    @Override
    public void UpdateFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(recyclerView,"子系统异常，更新失败",Snackbar.LENGTH_LONG).show();
                progressDialog.hide();
            }
        });
    }


    @Override
    public void logout(){
        presenter.logout();
    }
    @Override
    public void outdate(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posts the expiry event from the main thread. NewMainActivity matches this exact
                // text to clear login data and tell the user to log in again.
                EventBus.getDefault().post(new LoginEvent("登陆过期，请重新登陆！"));
                progressDialog.hide();
            }
        });
    }
}
