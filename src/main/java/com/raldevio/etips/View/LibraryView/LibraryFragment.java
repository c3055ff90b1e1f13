/*
 * Drives the book search screen: a non-blank title shows a spinner dialog and asks the presenter
 * for page "1". The presenter answers through addBook with seven parallel lists, which are packed
 * into a Bundle for a new LibraryResultFragment that replaces the activity's content area. Later
 * pages arrive through addMoreBook and are appended to that fragment's lists. UI work in both
 * callbacks is posted through the handler.
 */
package com.raldevio.etips.View.LibraryView;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.raldevio.etips.Presenter.LibraryPresenter.libraryPresenterImpl;
import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends Fragment implements LibraryView {
    private Context mcontext;
    private FragmentActivity mactivity;
    ProgressDialog progressDialog;
    private libraryPresenterImpl presenter;
    private EditText editText;
    LibraryResultFragment libraryResultFragment;
    /**
     * Bound to the looper of the thread that builds the fragment, so runnables posted from addBook
     * and addMoreBook run there.
     */
    private Handler handler = new Handler();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        mactivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root layout params are not applied against
        // the container.
        View view = inflater.inflate(R.layout.librarysearchfragment, null);
        presenter = new libraryPresenterImpl(this);
        editText = (EditText) view.findViewById(R.id.bookSearch);

        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在连接...");
        progressDialog.setCancelable(false);

        Button button = (Button) view.findViewById(R.id.buttonSearch);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so "   " shows the snackbar instead of
                // starting a search.
                if (!TextUtils.equals(editText.getText().toString().trim(), "")) {
                    showProgress();
                    // A new search always starts at page "1"; later pages are requested by the
                    // result fragment through this same method.
                    getBook("1");
                } else {
                    Snackbar.make(view, "请先输入书名", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    public void getBook(String page) {
        // Sends the text trimmed, as the check on the search button reads it.
        presenter.getBook(editText.getText().toString().trim(), page);
    }

    @Override
    public void addBook(List<ArrayList<String>> beanlist) {
        Bundle bundle = new Bundle();

        // The lists are read by index: 0 title, 1 author, 2 publisher, 3 year, 4 index number, 5
        // count, 6 borrowable. Any non-empty list must hold all seven, or get throws
        // IndexOutOfBoundsException. An empty list means no matches.
        if (beanlist.size() != 0) {
            bundle.putStringArrayList("title", beanlist.get(0));
            bundle.putStringArrayList("author", beanlist.get(1));
            bundle.putStringArrayList("publish", beanlist.get(2));
            bundle.putStringArrayList("publish_year", beanlist.get(3));
            bundle.putStringArrayList("index_num", beanlist.get(4));
            bundle.putStringArrayList("count", beanlist.get(5));
            bundle.putStringArrayList("can_borrow", beanlist.get(6));
            // The result fragment receives this presenter and view so its scroll listener can call
            // back into getBook for further pages.
            libraryResultFragment = new LibraryResultFragment(presenter, this);
            libraryResultFragment.setArguments(bundle);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Unlike the request, the title uses the untrimmed text.
                    mactivity.setTitle(editText.getText().toString());
                }
            });
            // The result may come after the user left the app, when the state is already saved.
            mactivity.getSupportFragmentManager().beginTransaction().replace(R.id.content, libraryResultFragment).commitAllowingStateLoss();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    Snackbar.make(editText, "查无此书..", Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void addMoreBook(final List<ArrayList<String>> beanlist) {
        // Needs a prior non-empty addBook, since libraryResultFragment is only set there. The
        // appends reach the adapter because it was built over these same list objects.
        if (beanlist.size() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    libraryResultFragment.title.addAll(beanlist.get(0));
                    libraryResultFragment.author.addAll(beanlist.get(1));
                    libraryResultFragment.publish.addAll(beanlist.get(2));
                    libraryResultFragment.publish_year.addAll(beanlist.get(3));
                    libraryResultFragment.index_num.addAll(beanlist.get(4));
                    libraryResultFragment.count.addAll(beanlist.get(5));
                    libraryResultFragment.can_borrow.addAll(beanlist.get(6));
                    libraryResultFragment.adapter.notifyDataSetChanged();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty page hides the footer, and the result fragment's scroll listener
                    // only loads more while the footer is visible, so paging stops.
                    libraryResultFragment.footer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hide() keeps the dialog's window, so it is dismissed with the view.
        progressDialog.dismiss();
    }
}
