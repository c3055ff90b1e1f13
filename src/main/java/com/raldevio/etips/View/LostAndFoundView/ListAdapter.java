/*
 * Shows lost-and-found posts in a ListView from three parallel lists: text, image URL and time.
 * The presenter pushes new lists through getData or getmoreData. Each copies them and swaps them
 * in on the main thread. Binding the last row shows its footer and asks the presenter for the next
 * page, so scrolling to the end drives paging. noDataMore hides that footer once the presenter
 * reports no further data.
 */
package com.raldevio.etips.View.LostAndFoundView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevio.etips.Presenter.LostAndFoundPresenter.lostAndFoundListPresenter;
import com.raldevio.etips.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
    /**
     * The three lists are indexed together, so for every position each of them must hold an entry.
     */
    List<String> detail = new ArrayList<>();
    List<String> imgurl = new ArrayList<>();
    List<String> time = new ArrayList<>();
    lostAndFoundListPresenter presenter;
    Context mcontext;
    Handler handler = new Handler(Looper.getMainLooper());
    private LayoutInflater mInflater = null;
    /**
     * Kept as a field, it refers to the holder of the most recently bound row, which is the one
     * noDataMore hides.
     */
    listViewHolder holder = null;
    LinearLayout lineLayout;
    public ListAdapter(lostAndFoundListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.mInflater = LayoutInflater.from(context);
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return detail.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, since callers index the lists directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new listViewHolder();
            convertView = mInflater.inflate(R.layout.lostandfoundlistitem, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.thingimg);
            holder.textView = (TextView) convertView.findViewById(R.id.detailtext);
            holder.time = (TextView) convertView.findViewById(R.id.posttime);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        } else {
            holder = (listViewHolder) convertView.getTag();
        }
        // The leading spaces indent the first line of the text.
        holder.textView.setText("       " + detail.get(position));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // time holds seconds as decimal strings, for example "1500000000" becomes 1500000000000 ms
        // before formatting as yyyy-MM-dd. A non-numeric entry throws NumberFormatException.
        long timecurrent = Long.parseLong(time.get(position));
        String date = formatter.format(timecurrent * 1000L);
        holder.time.setText(" " + date);
        // A null URL hides the image. Visibility is set in both branches because convertView may
        // be a recycled row.
        if (imgurl.get(position) == null) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(mcontext).load(imgurl.get(position)).placeholder(R.drawable.load).into(holder.imageView);
        }
        // Each time the last row is bound, the footer is shown and another page is requested, and
        // every other row hides its footer.
        if (position == getCount() - 1) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            loadmore();
        }else {
            holder.linearLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Copies the three lists on the calling thread, then replaces the adapter's on the main thread,
     * where getView reads them, refreshes and tells the presenter the refresh has finished.
     */
    public void getData(List<String> detail, List<String> imgurl, List<String> time) {
        final List<String> newdetail = new ArrayList<>(detail), newimgurl = new ArrayList<>(imgurl), newtime = new ArrayList<>(time);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter.this.detail.clear();
                ListAdapter.this.detail.addAll(newdetail);
                ListAdapter.this.imgurl.clear();
                ListAdapter.this.imgurl.addAll(newimgurl);
                ListAdapter.this.time.clear();
                ListAdapter.this.time.addAll(newtime);
                refresh();
            }
        });

    }

    public void loadmore() {
        presenter.getMoreList();
    }

    /**
     * Replaces rather than appends, so the lists passed in must already contain the earlier pages.
     * As in getData, the adapter's lists change only on the main thread.
     */
    public void getmoreData(List<String> detail, List<String> imgurl, List<String> time) {
        final List<String> newdetail = new ArrayList<>(detail), newimgurl = new ArrayList<>(imgurl), newtime = new ArrayList<>(time);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter.this.detail.clear();
                ListAdapter.this.detail.addAll(newdetail);
                ListAdapter.this.imgurl.clear();
                ListAdapter.this.imgurl.addAll(newimgurl);
                ListAdapter.this.time.clear();
                ListAdapter.this.time.addAll(newtime);
                AddSuccess();
            }
        });

    }

    /**
     * Besides redrawing, this tells the presenter the refresh is done, which getmoreData's
     * AddSuccess does not.
     */
    public void refresh() {
        notifyDataSetChanged();
        presenter.refreshfinish();

    }

    public void AddSuccess() {
        notifyDataSetChanged();

    }
    /**
     * Posted to the main thread, and it acts on the last bound holder, which is normally the last
     * row showing the footer.
     */
    public void noDataMore(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                holder.linearLayout.setVisibility(View.GONE);
            }
        });
    }
}
