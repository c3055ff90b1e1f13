/*
 * Looks up the text and card views of one timetable cell once, at creation, so binding can set
 * them without searching the view again.
 */
package com.raldevio.etips.View.CourseView;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldevio.etips.R;

/**
 * One timetable cell of layout courseitem.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private, so code in this package reads and sets both views directly.
     */
    TextView textView;
    CardView cardView;

    public MyViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.coursetext);
        cardView = (CardView) itemView.findViewById(R.id.card);
    }
}
