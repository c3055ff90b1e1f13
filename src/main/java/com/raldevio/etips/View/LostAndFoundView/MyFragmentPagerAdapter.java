/*
 * Builds the lost-and-found tabs from the string array lostfoundtype. The array's length is the
 * tab count, and each entry is both the tab title and the type handed to that tab's
 * LostAndFoundFragment.
 */
package com.raldevio.etips.View.LostAndFoundView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raldevio.etips.R;

/**
 * One tab per item type (R.array.lostfoundtype), each listing the items of that type.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] types;

    public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        types = context.getResources().getStringArray(R.array.lostfoundtype);
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment per call; FragmentPagerAdapter calls this only when it holds no
        // fragment for the position yet.
        return new LostAndFoundFragment(types[position]);
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types[position];
    }
}
