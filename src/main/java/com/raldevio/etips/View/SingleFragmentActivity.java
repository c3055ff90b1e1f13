/*
 * Hosts one feature screen, chosen by the "title" string in the launching intent's extras; the
 * same string is shown on the toolbar. onCreate matches the title against fixed labels and places
 * the matching fragment in R.id.content. Some branches also set a toolbar menu click handler or
 * show the post button. The static menushow flag is raised by a fragment such as
 * ClassRoomResultFragment. onCreateOptionsMenu then inflates the classroom menu once and clears
 * the flag, so later rebuilds leave the menu empty.
 */
package com.raldevio.etips.View;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raldevio.etips.App;
import com.raldevio.etips.R;
import com.raldevio.etips.View.AboutRaldevio.AboutFragment;
import com.raldevio.etips.View.ClassRoomView.ClassRoomSearchFragment;
import com.raldevio.etips.View.CourseView.courseFragment;
import com.raldevio.etips.View.LibraryView.LibraryFragment;
import com.raldevio.etips.View.Login.LoginFragment;
import com.raldevio.etips.View.LostAndFoundView.LostFoundFragment;
import com.raldevio.etips.View.LostAndFoundView.PostLostFoundActivity;
import com.raldevio.etips.View.scoreView.scoreFragment;
import com.raldevio.etips.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class SingleFragmentActivity extends AppCompatActivity {
    /**
     * Because it is static, the flag is shared by every instance and keeps its value across
     * activities until onCreateOptionsMenu clears it.
     */
    public static boolean menushow = false;
    String title;
    private int SELECT_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getContext().addActivity(this);//将Activity加入Application管理
        StatusBarUtils.compat(SingleFragmentActivity.this, getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.singlefragmentcontent);
        // Precondition: the launching intent carries extras with a "title" string, which is read
        // before any fragment is chosen.
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbarblue));
        title = bundle.getString("title");
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A title that matches none of the labels leaves the content container empty, with only
        // the toolbar shown.
        if (TextUtils.equals(title, "课表")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new courseFragment()).commit();
        } else if (TextUtils.equals(title, "查空教室")) {
            // Any item in the toolbar menu brings back a fresh search form, which replaces the
            // result tabs, and rebuilds the menu. The flag was cleared when the menu was built, so
            // the rebuilt menu is empty.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, new ClassRoomSearchFragment()).commit();
                    SingleFragmentActivity.this.invalidateOptionsMenu();
                    return true;
                }
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new ClassRoomSearchFragment()).commit();

        } else if (TextUtils.equals(title, "登陆-课表")) {
            // Both login branches use the same fragment and differ only in the "logintype"
            // argument put in its bundle.
            LoginFragment loginFragment = new LoginFragment();
            Bundle loginbundle = new Bundle();
            loginbundle.putString("logintype", "课表");
            loginFragment.setArguments(loginbundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, loginFragment).commit();

        } else if (TextUtils.equals(title, "登陆-绩点")) {
            LoginFragment loginFragment = new LoginFragment();
            Bundle loginbundle = new Bundle();
            loginbundle.putString("logintype", "绩点");
            loginFragment.setArguments(loginbundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, loginFragment).commit();

        } else if (TextUtils.equals(title, "绩点计算器")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new scoreFragment()).commit();

        } else if (TextUtils.equals(title, "图书馆检索")) {
            // This works like the classroom branch: a menu click restores a fresh LibraryFragment
            // and rebuilds the menu.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, new LibraryFragment()).commit();
                    SingleFragmentActivity.this.invalidateOptionsMenu();
                    return true;
                }
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new LibraryFragment()).commit();

        } else if (TextUtils.equals(title, "袂卓工作室")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new AboutFragment()).commit();
        } else if (TextUtils.equals(title, "失物招领")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new LostFoundFragment()).commit();
            // This branch makes the post button visible and opens the posting activity with a
            // slide-in-from-bottom transition.
            final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_post);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SingleFragmentActivity.this, PostLostFoundActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enterfrombuttom, R.anim.abc_fade_in);
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only on the first rebuild after a fragment raises menushow.
        // Returning true still displays the menu, which may be empty.
        if (menushow) {
            getMenuInflater().inflate(R.menu.classroommenu, menu);
            menushow = false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking for the analytics library, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
