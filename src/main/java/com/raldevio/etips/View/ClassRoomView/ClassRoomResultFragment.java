/*
 * Shows search results as four swipeable tabs, one per building. The four room arrays arrive in
 * the arguments bundle under the keys MLF, BZL, HHC and NZL, which
 * ClassRoomSearchFragment.addClassRoom puts there. They are passed to MyFragmentPagerAdapter, and
 * the TabLayout takes its tab labels from that adapter's page titles.
 */
package com.raldevio.etips.View.ClassRoomView;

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
import com.raldevio.etips.View.SingleFragmentActivity;

public class ClassRoomResultFragment extends Fragment {
    private FragmentActivity mactivity;
    private Context mcontext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classroomresultfragment, null);
        String[] MLF = getArguments().getStringArray("MLF");
        String[] BZL = getArguments().getStringArray("BZL");
        String[] HHC = getArguments().getStringArray("HHC");
        String[] NZL = getArguments().getStringArray("NZL");
        // The static flag is raised before the menu is invalidated, so
        // SingleFragmentActivity.onCreateOptionsMenu inflates the classroom menu on its next
        // rebuild and then clears the flag.
        SingleFragmentActivity.menushow = true;
        mactivity.invalidateOptionsMenu();
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child manager is used because the pages are nested inside this fragment rather than
        // placed in the activity.
        FragmentManager manager = getChildFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(manager, MLF, BZL, HHC, NZL, mcontext);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
