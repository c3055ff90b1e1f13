package com.raldevio.etips.View.scoreView;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the views of one score row. The fields are package-private, so only classes in this
 * package fill them.
 */
public class scoreViewHolder {
    TextView textView1;  //课程名称
    TextView textView2;  //绩点
    TextView textView3; //类型
    TextView textView4;  //学分
    TextView textView5; //成绩
    TextView textView6; //课程种类
    CheckBox checkBox;  //加学分选择
}
