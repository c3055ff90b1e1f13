/*
 * Supplies the four building pages for the results ViewPager. Each page is a bulidingFragment
 * built from that building's room array and its position. Titles come from the fixed titles array,
 * whose order matches MLF, BZL, HHC and NZL.
 */
package com.raldevio.etips.View.ClassRoomView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[]{"马兰芳教学楼", "北主楼", "黄浩川教学楼", "南主楼"};
    String[] MLF;
    String[] BZL;
    String[] HHC;
    String[] NZL;
    private Context context;

    public MyFragmentPagerAdapter(FragmentManager fm, String[] MLF, String[] BZL, String[] HHC, String[] NZL, Context context) {
        super(fm);
        this.MLF = MLF;
        this.BZL = BZL;
        this.HHC = HHC;
        this.NZL = NZL;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        bulidingFragment fragment;
        switch (position) {
            case 0:
                fragment = bulidingFragment.newInstance(position, MLF);
                break;
            case 1:
                fragment = bulidingFragment.newInstance(position, BZL);
                break;
            case 2:
                fragment = bulidingFragment.newInstance(position, HHC);
                break;
            // Position 3, and any position outside 0 to 2, gets the NZL page; getCount keeps
            // positions within 0 to 3.
            default:
                fragment = bulidingFragment.newInstance(position, NZL);

        }
        return fragment;
    }


    @Override
    public int getCount() {
        // Must match titles.length, since getPageTitle indexes that array directly.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
