/*
 * Shows search results and loads further pages on demand. onAttach copies seven lists out of the
 * arguments. onCreateView builds a list with a "load more" footer and an adapter over those same
 * lists. When a scroll comes to rest on the visible footer, the page number is bumped and
 * LibraryView.getBook is asked for it. LibraryFragment.addMoreBook then appends to these public
 * lists, refreshes adapter, or hides footer once a page comes back empty.
 */
package com.raldevio.etips.View.LibraryView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.raldevio.etips.Presenter.LibraryPresenter.libraryPresenterImpl;
import com.raldevio.etips.R;
import com.raldevio.etips.View.SingleFragmentActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LibraryResultFragment extends Fragment {
    private Context mcontext;
    private FragmentActivity mactivity;
    private libraryPresenterImpl presenter;
    private LibraryView viewImpl;
    public List<String> title = new ArrayList<>();
    public List<String> author = new ArrayList<>();
    public List<String> publish = new ArrayList<>();
    public List<String> publish_year = new ArrayList<>();
    public List<String> index_num = new ArrayList<>();
    public List<String> count = new ArrayList<>();
    public List<String> can_borrow = new ArrayList<>();
    public LibraryResultAdapter adapter;
    ListView listView;
    private Handler handler;
    public View footer;
    /**
     * Page 1 was fetched by the search itself, so the first scroll-triggered request is for page
     * 2.
     */
    int page = 1;

    public LibraryResultFragment() {
    }

    /**
     * The no-arg constructor leaves presenter and viewImpl null. Only this one sets the view that
     * the scroll listener calls.
     */
    public LibraryResultFragment(libraryPresenterImpl presenter, LibraryView viewImpl) {
        this.presenter = presenter;
        this.viewImpl = viewImpl;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
        // setArguments must be called before attach, since getArguments is dereferenced directly
        // here.
        title = getArguments().getStringArrayList("title");
        author = getArguments().getStringArrayList("author");
        publish = getArguments().getStringArrayList("publish");
        publish_year = getArguments().getStringArrayList("publish_year");
        index_num = getArguments().getStringArrayList("index_num");
        count = getArguments().getStringArrayList("count");
        can_borrow = getArguments().getStringArrayList("can_borrow");
        handler = new Handler();
    }

    @SuppressLint("ValidFragment")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libraryresultfragment, null);
        // Sets the activity's static menu flag, then invalidates the menu so the activity rebuilds
        // it with that flag set.
        SingleFragmentActivity.menushow = true;
        mactivity.invalidateOptionsMenu();
        listView = (ListView) view.findViewById(R.id.libraryResult);
        footer = LayoutInflater.from(mcontext).inflate(R.layout.loadmore, null);
        listView.addFooterView(footer);

        // Under ten results on the first page hides the footer, which also disables paging. For
        // example, 7 results show no footer and never request page 2.
        if (author.size() < 10) {
            footer.setVisibility(View.GONE);
        }

        // The adapter gets these exact list objects, which is what lets addMoreBook's addAll calls
        // appear after notifyDataSetChanged.
        adapter = new LibraryResultAdapter(title, author, publish, publish_year, index_num, count, can_borrow, mcontext, viewImpl, presenter);
        listView.setAdapter(adapter);

        // request the next page once the list is scrolled to its last item
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // getCount includes the footer, so this tests whether the footer row is visible. Only
                // a scroll that comes to rest on a shown footer bumps page and sends a request.
                if (scrollState == SCROLL_STATE_IDLE && footer.getVisibility() == View.VISIBLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // From page 1, the first trigger sends "2", the next "3". The counter is
                    // bumped before any reply, so a page that comes back empty still advances it.
                    page = page + 1;
                    viewImpl.getBook(page + "");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }
}
