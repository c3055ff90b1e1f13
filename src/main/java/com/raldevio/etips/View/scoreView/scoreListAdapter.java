/*
 * Backs an AdapterView with course rows taken from a flat string list that holds six fields per
 * row: number, name, type, credit, grade and tip. Checking a row's box converts its grade to a
 * five-point and a hundred-point value and adds them, with the credit, to scoreFragment's static
 * lists. Unchecking recomputes the same values and removes the matching entry. Row 0 shows no
 * checkbox, and the full flag decides on each bind which boxes are checked.
 */
package com.raldevio.etips.View.scoreView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

public class scoreListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Six consecutive strings per row, so row p's fields start at index p * 6.
     */
    List<String> eachtermscore = new ArrayList<>();
    /**
     * When true, each bind checks every row except the two excluded course types. When false, each
     * bind unchecks the row.
     */
    public boolean full = false;
    private Context mcontext;

    public scoreListAdapter(Context context, List<String> eachtermscore) {
        mInflater = LayoutInflater.from(context);
        this.eachtermscore = eachtermscore;
        mcontext = context;
    }

    @Override
    public int getCount() {
        // Only whole groups of six count. For example, 20 strings give 3 rows, and the last two
        // strings are never shown.
        return eachtermscore.size() / 6;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        scoreViewHolder holder;
        // Each row view is inflated once and its holder is kept in the view's tag, so reused views
        // skip the findViewById lookups.
        if (convertView == null) {
            holder = new scoreViewHolder();
            convertView = mInflater.inflate(R.layout.scoreitem, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.numText = (TextView) convertView.findViewById(R.id.tv1);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv2);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv3);
            holder.creditText = (TextView) convertView.findViewById(R.id.tv4);
            holder.gradeText = (TextView) convertView.findViewById(R.id.tv5);
            holder.tipText = (TextView) convertView.findViewById(R.id.tv6);
            convertView.setTag(holder);
        } else {
            holder = (scoreViewHolder) convertView.getTag();
        }
        // Row 0 hides its checkbox. A view reused at any other position shows it again.
        if (position == 0) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.numText.setText(eachtermscore.get(position * 6));
        holder.nameText.setText(eachtermscore.get(position * 6 + 1));
        holder.typeText.setText(eachtermscore.get(position * 6 + 2));
        holder.creditText.setText(eachtermscore.get(position * 6 + 3));
        holder.gradeText.setText(eachtermscore.get(position * 6 + 4));
        holder.tipText.setText(eachtermscore.get(position * 6 + 5));
        // A new listener replaces the one from any earlier binding of this view, so the callback
        // always uses the current position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    double weightdouble = 0.0;
                    try {
                        // Prefixing "0" lets an empty credit parse as 0.0 and leaves numbers
                        // unchanged, so "3" becomes "03", which is 3.0. Text that still fails to
                        // parse leaves the weight at 0.0.
                        weightdouble = Double.parseDouble("0" + eachtermscore.get(position * 6 + 3));
                    } catch (NumberFormatException E) {
                    }
                    double scorefive;
                    try {
                        // The hundred-point value is stored before conversion. Scores of 60 or
                        // more then map to (score - 60) * 0.1 + 1.0, so 75 gives 2.5.
                        double scorehun = Double.parseDouble(eachtermscore.get(position * 6 + 4));
                        scoreFragment.addscorehun(scorehun);
                        if (scorehun < 60) {
                            scorefive = 0;
                        } else {
                            scorefive = (scorehun - 60) * 0.1 + 1.0;
                        }
                    } catch (NumberFormatException E) {
                        // Text grades use fixed pairs of hundred-point and five-point values: 95
                        // and 4.5, 85 and 3.5, 75 and 2.5, 60 and 1.0, 50 and 0. Unknown text
                        // stores 0 and 0.
                        if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "优秀")) {
                            scoreFragment.addscorehun(95.0);
                            scorefive = 4.5;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "良好")) {
                            scoreFragment.addscorehun(85.0);
                            scorefive = 3.5;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "中等")) {
                            scoreFragment.addscorehun(75.0);
                            scorefive = 2.5;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "及格")) {
                            scoreFragment.addscorehun(60.0);
                            scorefive = 1.0;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "不及格")) {
                            scoreFragment.addscorehun(50.0);
                            scorefive = 0;
                        } else {
                            scoreFragment.addscorehun(0.0);
                            scorefive = 0;
                        }
                    }
                    Log.i("courseicon", "");
                    // Stores the credit together with credit times the five-point value, so credit
                    // 3 with grade 85 stores 3.0 and 10.5. addscorehun ran just above, which keeps
                    // the three lists aligned.
                    scoreFragment.addweightandscoreUwant(weightdouble, weightdouble * scorefive);
                } else {
                    // Unchecking repeats the same computation without adding, so the pair passed
                    // to removal equals the pair stored when the row was checked.
                    double weightdouble = 0.0;
                    try {
                        weightdouble = Double.parseDouble("0" + eachtermscore.get(position * 6 + 3));
                    } catch (NumberFormatException E) {
                    }
                    double scorefive;
                    double scorehun;
                    try {
                        scorehun = Double.parseDouble(eachtermscore.get(position * 6 + 4));
                        if (scorehun < 60) {
                            scorefive = 0;
                        } else {
                            scorefive = (scorehun - 60) * 0.1 + 1.0;
                        }
                    } catch (NumberFormatException E) {
                        if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "优秀")) {
                            scorehun = 95.0;
                            scorefive = 4.5;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "良好")) {
                            scorehun = 85.0;
                            scorefive = 3.5;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "中等")) {
                            scorehun = 75.0;
                            scorefive = 2.5;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "及格")) {
                            scorehun = 60.0;
                            scorefive = 1.0;
                        } else if (TextUtils.equals(eachtermscore.get(position * 6 + 4), "不及格")) {
                            scorehun = 50.0;
                            scorefive = 0;
                        } else {
                            scorehun = 0.0;
                            scorefive = 0;
                        }
                    }
                    // Removes the first stored entry with this credit and weighted value, which
                    // may be another row's identical entry.
                    scoreFragment.removeweightandscoreUwant(weightdouble, weightdouble * scorefive, scorehun);
                }
            }
        });

        // The checked state comes from full on every bind and is not stored per row. When full is
        // set, all rows are checked except "通识课" and "公选课". It is set after this row's listener, so
        // a change on a recycled row view counts this row, not the one the view showed before.
        if (full) {
            if (TextUtils.equals(eachtermscore.get(position * 6 + 2), "通识课")) {
                holder.checkBox.setChecked(false);
            } else if (TextUtils.equals(eachtermscore.get(position * 6 + 2), "公选课")) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }
}
