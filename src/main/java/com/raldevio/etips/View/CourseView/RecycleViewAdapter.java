/*
 * Lays out a 5-by-5 course timetable in a RecyclerView. position % 5 selects the outer list of
 * CourseBean's response and position / 5 selects the slot within it; each slot holds one or more
 * lesson descriptions. A description is split on spaces: the first token and the third token, cut
 * at a non-breaking space, are shown, and getWeekList parses the second token into week numbers.
 * weeknow, set through getweek, decides which lesson a cell shows and whether it is coloured. Each
 * cell's tag carries the full description text, which onClick hands to the registered listener.
 */
package com.raldevio.etips.View.CourseView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.etips.Presenter.CoursePresenter.CourseBean;
import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RecycleViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {
    /**
     * Every bind indexes this as response[position % 5][position / 5], so all 25 slots must exist.
     */
    private CourseBean mcourse;
    private LayoutInflater mlayoutInflater;
    /**
     * Scratch list filled by getWeekList. It is a field only so that getWeekList can append to it.
     */
    private List<Integer> weeklist;
    /**
     * 1-based week number; getweek turns spinner position 0 into week 1.
     */
    public int weeknow = 1;

    public RecycleViewAdapter(Context context, CourseBean course) {
        mcourse = course;
        mlayoutInflater = LayoutInflater.from(context);
    }

    public void getweek(int week) {
        this.weeknow = week + 1;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = mlayoutInflater.inflate(R.layout.courseitem, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(mview);
        mview.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reset first because holders are recycled; otherwise an empty cell would keep the
        // previous cell's text, colour and tag.
        holder.itemView.setTag(null);
        holder.textView.setText("");
        holder.cardView.setVisibility(View.INVISIBLE);
        holder.cardView.setBackgroundResource(R.color.white);
        // A fresh list per bind keeps one cell's weeks from carrying into another cell.
        weeklist = new ArrayList<>();
        // Taken for slots holding more than one lesson. An empty slot list also takes this branch:
        // the loops do not run and the tag ends up as an empty string.
        if (mcourse.getResponse().get(position % 5).get(position / 5).size() != 1) {
            int lessioncount = mcourse.getResponse().get(position % 5).get(position / 5).size();
            // weeklist is not cleared between iterations, so the test at index i covers the weeks
            // of lessons 0 through i. While nothing matches, lesson 0 is shown uncoloured. The
            // first match shows lesson i, colours the card and stops the loop.
            for (int i=0;i<lessioncount;i++) {
                getWeekList(position, i);
                if (!ifInThisWeek(weeklist)) {
                    String[] courseDetail = mcourse.getResponse().get(position % 5).get(position / 5).get(0).getClass_describe().split(" ");
                    // Descriptions need at least three space-separated tokens; only the part of
                    // the third token before its first non-breaking space is shown.
                    String[] place = courseDetail[2].split("\u00A0");
                    holder.textView.setText(courseDetail[0] + "\n" + place[0]);
                    holder.cardView.setVisibility(View.VISIBLE);
                } else {
                    String[] courseDetail = mcourse.getResponse().get(position % 5).get(position / 5).get(i).getClass_describe().split(" ");
                    String[] place = courseDetail[2].split("\u00A0");
                    holder.textView.setText(courseDetail[0] + "\n" + place[0]);
                    holder.cardView.setVisibility(View.VISIBLE);
                    setTextViewColor(holder.cardView, position);
                    break;
                }
            }

            // Joins every lesson's full description, each followed by a blank line. A click
            // therefore shows all lessons in the slot, not only the one displayed.
            String Class_describe = "";
            for(int i=0;i<lessioncount;i++){
                Class_describe += mcourse.getResponse().get(position % 5).get(position / 5).get(i).getClass_describe() + "\n\n";
            }
            holder.itemView.setTag(Class_describe);

        } else {
            String Class_describe = mcourse.getResponse().get(position % 5).get(position / 5).get(0).getClass_describe();
            // A single empty description marks a free slot: the card stays invisible and the tag
            // stays null.
            if (!TextUtils.equals(Class_describe, "")) {
                String[] courseDetail = Class_describe.split(" ");
                String[] place = courseDetail[2].split("\u00A0");
                holder.textView.setText(courseDetail[0] + "\n" + place[0]);
                holder.cardView.setVisibility(View.VISIBLE);
                holder.itemView.setTag(Class_describe);
                // Coloured only when the lesson runs in weeknow; otherwise it keeps the white
                // background set above.
                getWeekList(position, 0);
                if (ifInThisWeek(weeklist))
                    setTextViewColor(holder.cardView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed 5-by-5 grid whatever the bean holds. The five weekday headers are added by the
        // HeaderAndFooterWrapper in courseFragment, not by this adapter.
        return 25;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // The tag is null for an empty cell.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Linear scan; duplicate weeks in the list do no harm.
     */
    public boolean ifInThisWeek(List<Integer> weeklist) {
        for (int i = 0; i < weeklist.size(); i++) {
            if (weeknow == weeklist.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the second token of one lesson's description and appends its weeks to weeklist.
     * Comma-separated parts are either a single week or a min-max range, and every non-digit is
     * stripped before parsing. The order appended is min, max, then the weeks between: "2,4-6"
     * appends 2, 4, 6, 5. An empty description appends nothing.
     */
    public void getWeekList(int position, int index) {
        String Class_describe = mcourse.getResponse().get(position % 5).get(position / 5).get(index).getClass_describe();
        if (!TextUtils.equals(Class_describe, "")) {
            String[] courseDetail = Class_describe.split(" ");
            String[] diffentcourse = courseDetail[1].split(",");
            int weektype = diffentcourse.length;
            // A single part goes through the same steps as one iteration of the loop below.
            if (weektype == 1) {
                String[] weekcontent = courseDetail[1].split("-");
                if (weekcontent.length == 1) {
                    Pattern p = Pattern.compile("[^0-9]");
                    String result = p.matcher(courseDetail[1]).replaceAll("");
                    weeklist.add(Integer.parseInt(result));
                } else {
                    Pattern p = Pattern.compile("[^0-9]");
                    String min = p.matcher(weekcontent[0]).replaceAll("");
                    String max = p.matcher(weekcontent[1]).replaceAll("");
                    weeklist.add(Integer.parseInt(min));
                    weeklist.add(Integer.parseInt(max));
                    // Adds only the weeks strictly between min and max, so for max ≤ min + 1
                    // nothing more is added.
                    for (int j = Integer.parseInt(min) + 1; j < Integer.parseInt(max); j++) {
                        weeklist.add(j);
                    }
                }
            } else {
                for (int i = 0; i < weektype; i++) {
                    String[] weekcontent = diffentcourse[i].split("-");
                    if (weekcontent.length == 1) {
                        Pattern p = Pattern.compile("[^0-9]");
                        String result = p.matcher(diffentcourse[i]).replaceAll("");
                        weeklist.add(Integer.parseInt(result));
                    } else {
                        Pattern p = Pattern.compile("[^0-9]");
                        String min = p.matcher(weekcontent[0]).replaceAll("");
                        String max = p.matcher(weekcontent[1]).replaceAll("");
                        weeklist.add(Integer.parseInt(min));
                        weeklist.add(Integer.parseInt(max));
                        for (int j = Integer.parseInt(min) + 1; j < Integer.parseInt(max); j++) {
                            weeklist.add(j);
                        }
                    }
                }
            }
        }
    }

    /**
     * The colour depends only on the cell position modulo 10, so positions 3 and 13 both get
     * course4 whatever lesson they hold.
     */
    public void setTextViewColor(CardView cardview, int pos) {
        switch (pos % 10) {
            case 0:
                cardview.setBackgroundResource(R.color.course1);
                break;
            case 1:
                cardview.setBackgroundResource(R.color.course2);
                break;
            case 2:
                cardview.setBackgroundResource(R.color.course3);
                break;
            case 3:
                cardview.setBackgroundResource(R.color.course4);
                break;
            case 4:
                cardview.setBackgroundResource(R.color.course5);
                break;
            case 5:
                cardview.setBackgroundResource(R.color.course6);
                break;
            case 6:
                cardview.setBackgroundResource(R.color.course7);
                break;
            case 7:
                cardview.setBackgroundResource(R.color.course8);
                break;
            case 8:
                cardview.setBackgroundResource(R.color.course9);
                break;
            case 9:
                cardview.setBackgroundResource(R.color.course10);
                break;
        }
    }
}
