/*
 * Plain holder for the text views and the checkbox that make up one score row.
 */
package com.raldevio.etips.View.scoreView;

import android.widget.CheckBox;
import android.widget.TextView;

public class scoreViewHolder {
    TextView numText;
    TextView nameText;
    TextView typeText;
    TextView creditText;
    TextView gradeText;
    TextView tipText;
    CheckBox checkBox;  //加学分选择
}
