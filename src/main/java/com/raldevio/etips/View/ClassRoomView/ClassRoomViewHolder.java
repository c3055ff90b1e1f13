/*
 * Caches one list row's name text and card, stored as the row's tag.
 */
package com.raldevio.etips.View.ClassRoomView;

import android.support.v7.widget.CardView;
import android.widget.TextView;

public class ClassRoomViewHolder {
    TextView textView;
    CardView cardView;
}
