/*
 * Shows one list of lost-and-found posts for the type it was given, refreshed by a swipe gesture.
 * onCreateView creates a presenter for that type and a ListAdapter, then starts the first load
 * with the spinner showing. The presenter answers through setData, setMoreData, refreshfinish and
 * NoticeNoDataMore, and each is forwarded to the adapter or the refresh layout. Paging is
 * triggered by the adapter's last row rather than by this fragment.
 */
package com.raldevio.etips.View.LostAndFoundView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldevio.etips.Presenter.LostAndFoundPresenter.lostAndFoundListPresenter;
import com.raldevio.etips.Presenter.LostAndFoundPresenter.lostAndFoundListPresenterImpl;
import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

/**
 * type comes through the constructor, which also keeps it in the arguments, so the page can be
 * re-created through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class LostAndFoundFragment extends Fragment implements LostAndFoundView, SwipeRefreshLayout.OnRefreshListener {
    List<String> detail = new ArrayList<>();
    List<String> imgurl = new ArrayList<>();
    lostAndFoundListPresenter presenter;
    String type;
    private Context mcontext;
    private FragmentActivity mactivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListAdapter listadapter;

    public LostAndFoundFragment() {
    }

    @SuppressLint("ValidFragment")
    public LostAndFoundFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lostandfoundlist, null);
        // The type is read back from the arguments so that an instance built with the no-argument
        // constructor still gets it.
        type = getArguments().getString("type");
        presenter = new lostAndFoundListPresenterImpl(this, type);
        ListView listView = (ListView) view.findViewById(R.id.lostfoundlist);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.cardview_shadow_start_color, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the presenter so that binding its last row can ask for more items.
        listadapter = new ListAdapter(presenter, mcontext);
        listView.setAdapter(listadapter);
        // The first load starts before the spinner is turned on. setRefreshing(true) shows the
        // spinner, because a programmatic start does not show it by itself.
        onRefresh();
        // The offset is set before setRefreshing so the spinner appears inside the visible area.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 24);
        swipeRefreshLayout.setRefreshing(true);
        return view;
    }

    @Override
    public void setData(List<String> detail, List<String> imgurl, List<String> time) {
        listadapter.getData(detail, imgurl, time);
    }

    @Override
    public void setMoreData(List<String> detail, List<String> imgurl, List<String> time) {
        listadapter.getmoreData(detail, imgurl, time);
    }

    /**
     * Called through ListAdapter.refresh after new data is shown, and it stops the spinner started
     * by onCreateView or by a swipe.
     */
    @Override
    public void refreshfinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void NoticeNoDataMore() {
        listadapter.noDataMore();
    }
    /**
     * Each swipe reloads the first page through the presenter, and the answer comes back through
     * setData.
     */
    @Override
    public void onRefresh() {
        presenter.getList();
    }

}
