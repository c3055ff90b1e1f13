/*
 * Shows the fixed about page: the fragment only inflates layout aboutfragment and wires nothing to
 * it.
 */
package com.raldevio.etips.View.AboutRaldevio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.etips.R;

/**
 * 关于我们
 */
public class AboutFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.aboutfragment, container, false);
    }
}
