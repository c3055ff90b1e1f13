/*
 * Caches the views of one list row so ListAdapter need not look them up again.
 */
package com.raldevio.etips.View.LostAndFoundView;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class listViewHolder {
    ImageView imageView;
    TextView textView;
    TextView time;
    LinearLayout linearLayout;
}
