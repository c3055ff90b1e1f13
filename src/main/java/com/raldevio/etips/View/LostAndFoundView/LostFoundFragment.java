/*
 * Sets up a tabbed page for lost-and-found content by connecting a ViewPager to a TabLayout. The
 * pages come from MyFragmentPagerAdapter, which is built with this fragment's child fragment
 * manager and the context stored in onAttach. setupWithViewPager then creates the tabs from the
 * adapter, so the tabs and pages stay in sync when either is changed.
 */
package com.raldevio.etips.View.LostAndFoundView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.etips.R;

public class LostFoundFragment extends Fragment {
    private Context mcontext;
    private FragmentActivity mactivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lostfoundfragment,null);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tablayoutLAF);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpagerLAF);
        // The child manager is needed because the pages are nested inside this fragment, and they
        // are then removed together with it.
        FragmentManager getmanager = getChildFragmentManager();
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getmanager,mcontext);
        viewPager.setAdapter(myFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
