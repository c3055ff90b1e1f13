package com.raldevio.etips.View;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import com.raldevio.etips.util.SharePerferenceUtil;

/**
 * The home pager: page 0 is the home list, page 1 the personal page while a session is stored.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MainListFragment();
        }
        return new PersonFragment();
    }

    @Override
    public int getCount() {
        String session = SharePerferenceUtil.getInstance(context).getString("Login", "Session");
        return TextUtils.equals(session, "默认值") ? 1 : 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuilds every page on notifyDataSetChanged, so sign-in and logout show at once.
        return PagerAdapter.POSITION_NONE;
    }
}
