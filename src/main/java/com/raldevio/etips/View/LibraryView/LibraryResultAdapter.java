/*
 * Feeds a ListView from seven parallel string lists, one row per index. The row count comes from
 * title, so every other list must be at least as long, or getView throws
 * IndexOutOfBoundsException. The lists are kept by reference, so a caller that appends to them and
 * calls notifyDataSetChanged gets the new rows shown. Rows are recycled through a tag-held view
 * holder.
 */
package com.raldevio.etips.View.LibraryView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldevio.etips.Presenter.LibraryPresenter.libraryPresenterImpl;
import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryResultAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    public List<String> title = new ArrayList<>();
    public List<String> author = new ArrayList<>();
    public List<String> publish = new ArrayList<>();
    public List<String> publish_year = new ArrayList<>();
    public List<String> index_num = new ArrayList<>();
    public List<String> count = new ArrayList<>();
    public List<String> can_borrow = new ArrayList<>();
    private Context mcontext;
    private LibraryView viewImpl;
    private libraryPresenterImpl presenter;
    private int page = 2;
    public boolean show = true;

    /**
     * The passed lists replace the empty defaults and are stored as given, not copied here, so the
     * caller's later changes show up in this adapter.
     */
    public LibraryResultAdapter(List<String> title, List<String> author, List<String> publish, List<String> publish_year, List<String> index_num, List<String> count, List<String> can_borrow, Context context, LibraryView view, libraryPresenterImpl presenter) {
        this.mInflater = LayoutInflater.from(context);
        this.title = title;
        this.author = author;
        this.publish = publish;
        this.publish_year = publish_year;
        this.index_num = index_num;
        this.count = count;
        this.can_borrow = can_borrow;
        viewImpl = view;
        this.presenter = presenter;
        mcontext = context;
    }

    @Override
    public int getCount() {
        // Only title decides how many rows exist. If author were shorter, the last rows would
        // throw on author.get.
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row's data. Callers that need a book's fields must index
        // the lists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no view to recycle. A recycled view brings
        // its holder, so findViewById runs once per inflated row.
        viewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new viewHolder();
            convertView = mInflater.inflate(R.layout.libraryresultitem, null);
            viewholder.numText = (TextView) convertView.findViewById(R.id.textnum);
            viewholder.titleText = (TextView) convertView.findViewById(R.id.textname);
            viewholder.authorText = (TextView) convertView.findViewById(R.id.textauthor);
            viewholder.publishText = (TextView) convertView.findViewById(R.id.textcompany);
            viewholder.yearText = (TextView) convertView.findViewById(R.id.textyear);
            viewholder.indexText = (TextView) convertView.findViewById(R.id.textgetnum);
            viewholder.countText = (TextView) convertView.findViewById(R.id.textmuch);
            viewholder.borrowText = (TextView) convertView.findViewById(R.id.textless);
            viewholder.contain = (CardView) convertView.findViewById(R.id.contain);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewHolder) convertView.getTag();
        }
        // Numbering is 1-based: position 0 shows "1", position 9 shows "10".
        viewholder.numText.setText("" + (position + 1));
        viewholder.titleText.setText(title.get(position));
        viewholder.authorText.setText(author.get(position));
        viewholder.publishText.setText(publish.get(position));
        viewholder.yearText.setText(publish_year.get(position));
        viewholder.indexText.setText(index_num.get(position));
        viewholder.countText.setText(count.get(position));
        viewholder.borrowText.setText(can_borrow.get(position));


        // alternate card colours between rows
        if (position % 2 == 0) {
            // Even positions use libraryblue and odd ones librarygray, so position 0 is blue and
            // position 1 is gray. Both branches set a colour, so a recycled card never keeps the
            // previous row's colour.
            viewholder.contain.setCardBackgroundColor(mcontext.getResources().getColor(R.color.libraryblue));
        } else {
            viewholder.contain.setCardBackgroundColor(mcontext.getResources().getColor(R.color.librarygray));
        }

        return convertView;
    }

    /**
     * Holds one row's views. It is stored as the row's tag so a recycled row skips the lookups.
     */
    class viewHolder {
        TextView numText;
        TextView titleText;
        TextView authorText;
        TextView publishText;
        TextView yearText;
        TextView indexText;
        TextView countText;
        TextView borrowText;
        CardView contain;
    }

}
