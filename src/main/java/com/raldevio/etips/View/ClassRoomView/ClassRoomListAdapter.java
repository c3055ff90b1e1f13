/*
 * Backs a list of one building's classroom names and shades each card by whether that room appears
 * in the building's array of rooms that have a lesson. getView reuses rows through
 * ClassRoomViewHolder and sets the name. It then asks isoccupied, a linear scan of the array, to
 * choose gray for occupied rooms and white for the rest. The list and the array are kept as passed
 * in, and getCount follows the list's size.
 */
package com.raldevio.etips.View.ClassRoomView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室查询适配器
 * <p/>
 * 根据课室是否有课改变状态
 */
public class ClassRoomListAdapter extends BaseAdapter {
    List<String> classroom = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context context;
    String[] havelessonclassroominthisbuilding;

    public ClassRoomListAdapter(List<String> classroom, Context context, String[] havelessonclassroominthisbuilding) {
        this.classroom = classroom;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.havelessonclassroominthisbuilding = havelessonclassroominthisbuilding;
    }

    @Override
    public int getCount() {
        return classroom.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the room name; the name is read with
        // classroom.get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ClassRoomViewHolder holder;
        // A null convertview means no recycled row, so one is inflated and its two views are
        // cached in a holder stored as the tag. Later rows then skip findViewById.
        if (convertview == null) {
            holder = new ClassRoomViewHolder();
            convertview = mInflater.inflate(R.layout.buildingclassroomitem, null);
            holder.textView = (TextView) convertview.findViewById(R.id.classroom);
            holder.cardView = (CardView) convertview.findViewById(R.id.card);
            convertview.setTag(holder);
        } else {
            holder = (ClassRoomViewHolder) convertview.getTag();
        }
        holder.textView.setText(classroom.get(position));
        // Both branches set a color because a recycled card keeps the color of the room it last
        // showed; a gray card reused for a free room must go back to white.
        if (isoccupied(classroom.get(position))) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertview;
    }

    /**
     * True when the name equals any entry of the array, and TextUtils.equals counts two nulls as
     * equal. An empty array gives false, so every card is white.
     */
    private boolean isoccupied(String classroom) {
        boolean b = false;
        for (int i = 0; i < havelessonclassroominthisbuilding.length; i++) {
            if (TextUtils.equals(classroom, havelessonclassroominthisbuilding[i])) {
                b = true;
                break;
            }
        }

        return b;
    }
}
