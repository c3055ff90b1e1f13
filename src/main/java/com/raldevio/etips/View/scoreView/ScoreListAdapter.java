/*
 * Shows per-term course scores in a RecyclerView as one flat list, where each term starts with a
 * title row followed by its course rows. The constructor flattens the bean's nested response into
 * parallel lists indexed by adapter position. Title rows get blank fields and an unchecked flag,
 * and the constructor records where each title sits. Binding reads those lists. Checking a course
 * row stores its flag, while checking a title row sets the flags of every course row in that term
 * and redraws. scoreFragment reads the public lists to learn which courses are selected.
 */
package com.raldevio.etips.View.scoreView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldevio.etips.Presenter.ScorePresenter.ScoreBean;
import com.raldevio.etips.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type returned for title rows. Course rows use the superclass default of zero, so this
     * value only has to differ from that.
     */
    private int MainItemType = 10000;
    private LayoutInflater mlayoutInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Title texts indexed by term. The constructor indexes into this array once per term, so the
     * response can hold at most eight terms.
     */
    private String[] yeararray = {"大一第一学期", "大一第二学期", "大二第一学期", "大二第二学期", "大三第一学期", "大三第二学期", "大四第一学期", "大四第二学期"};
    private int year;
    /**
     * Adapter position of each term's title row, in term order; the first entry is always 0.
     */
    private List<Integer> headpositionList = new ArrayList<>();
    private ScoreBean scoreBean;
    public List<String> numList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    public List<String> creditList = new ArrayList<>();
    public List<String> gradeList = new ArrayList<>();
    private List<String> tipList = new ArrayList<>();
    /**
     * One selection flag per adapter position. Title rows start false and stay false, because the
     * course listener writes only its own row and the title listener writes only the rows after
     * the title.
     */
    public List<Boolean> ischecklist = new ArrayList<>();
    /**
     * Checked state of each term's title checkbox, indexed by term rather than by position, so the
     * state survives rebinding of the title row.
     */
    private List<Boolean> isclickeachyear = new ArrayList<>();
    /**
     * Reference to this adapter for use inside the anonymous listeners, where this names the
     * listener instead.
     */
    private ScoreListAdapter adapter = this;

    public ScoreListAdapter(ScoreBean scoreBean, Context context) {
        this.scoreBean = scoreBean;
        mlayoutInflater = LayoutInflater.from(context);
        // Running position of the next title: each term takes its course count plus one title row.
        // With terms of 3 and 2 courses, the titles land at 0 and 3 + 1 + 0 = 4.
        int m = 0;
        this.year = scoreBean.getResponse().size();
        this.headpositionList.add(0);
        for (int i = 0; i < year - 1; i++) {
            m = scoreBean.getResponse().get(i).size() + 1 + m;
            headpositionList.add(m);
        }
        // Lists are filled in the order the rows appear, so index i of every list is adapter
        // position i. Each term adds its title entry first, then one entry per course.
        for (int i = 0; i < year; i++) {
            ischecklist.add(false);
            numList.add(yeararray[i]);
            nameList.add("");
            typeList.add("");
            creditList.add("");
            gradeList.add("");
            tipList.add("");

            for (int y = 0; y < scoreBean.getResponse().get(i).size(); y++) {
                //添加数据
                numList.add(scoreBean.getResponse().get(i).get(y).getNumber());
                nameList.add(scoreBean.getResponse().get(i).get(y).getName());
                typeList.add(scoreBean.getResponse().get(i).get(y).getType());
                creditList.add(scoreBean.getResponse().get(i).get(y).getCredit());
                gradeList.add(scoreBean.getResponse().get(i).get(y).getGrade());
                tipList.add(scoreBean.getResponse().get(i).get(y).getTip());
                ischecklist.add(false);

            }
        }
        for (int i = 0; i < year; i++) {
            isclickeachyear.add(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View mview;
        // Title and course rows use different layouts and holder classes. onBindViewHolder tells
        // them apart by holder class, so this branch must agree with getItemViewType.
        if (viewType == MainItemType) {
            mview = mlayoutInflater.inflate(R.layout.scoretitle, parent, false);
            holder = new ScoreTitle(mview);
            mview.setOnClickListener(this);
        } else {
            mview = mlayoutInflater.inflate(R.layout.scoreitem, parent, false);
            holder = new ScoreViewHolder(mview);
            mview.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The tag is set to this position before setChecked. If a reused holder's old listener
        // fires during setChecked, it sees a tag unlike its captured position and writes nothing.
        // The new listener is attached only after the checked state is restored.
        if (holder instanceof ScoreViewHolder) {
            ((ScoreViewHolder) holder).numText.setText(numList.get(position));
            ((ScoreViewHolder) holder).nameText.setText(nameList.get(position));
            ((ScoreViewHolder) holder).typeText.setText(typeList.get(position));
            ((ScoreViewHolder) holder).creditText.setText(creditList.get(position));
            ((ScoreViewHolder) holder).gradeText.setText(gradeList.get(position));
            ((ScoreViewHolder) holder).tipText.setText(tipList.get(position));
            ((ScoreViewHolder) holder).checkBox.setTag(position);
            ((ScoreViewHolder) holder).checkBox.setChecked(ischecklist.get(position));
            ((ScoreViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int tag = (int) (((ScoreViewHolder) holder).checkBox.getTag());
                    if (tag == position) {
                        ischecklist.set(position, b);
                    }
                    Log.i("test", tag + "   " + position);
                }
            });
        } else {
            // Keeps this title holder out of the recycled pool, so it is not handed to another
            // position.
            holder.setIsRecyclable(false);
            // The term's title checkbox is restored from isclickeachyear by matching this position
            // against the title positions.
            for (int i = 0; i < year; i++) {
                if (headpositionList.get(i) == position)
                    ((ScoreTitle) holder).mainyear.setChecked(isclickeachyear.get(i));
            }
            ((ScoreTitle) holder).textview.setText(numList.get(position));
            ((ScoreTitle) holder).mainyear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int lastposition;
                    // The loop finds the term this title starts, then covers its course rows up to
                    // just before the next title, or up to the last row for the final term. With
                    // titles at 0 and 4 and seven rows, the title at 4 covers rows 5 and 6.
                    for (int i = 0; i < year; i++) {
                        if (headpositionList.get(i) == position) {
                            isclickeachyear.set(i, b);
                            if ((i + 1) != year) {
                                lastposition = headpositionList.get(i + 1) - 1;
                            } else {
                                lastposition = adapter.getItemCount() - 1;
                            }
                            for (int y = position + 1; y <= lastposition; y++) {
                                // Rows typed "通识课" or "公选课" are cleared rather than set, so a term
                                // checkbox never selects them.
                                boolean isTk = typeList.get(y).equals("通识课");
                                boolean isGk = typeList.get(y).equals("公选课");
                                if (isTk | isGk) {
                                    ischecklist.set(y, false);
                                } else {
                                    ischecklist.set(y, b);
                                }
                            }
                        }
                    }
                    // All rows are redrawn so the course checkboxes show the flags just changed.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is one title per term plus every course, which matches the length of the
        // parallel lists built in the constructor.
        int itemcount = scoreBean.getResponse().size() + getscoreitemcount();
        return itemcount;
    }

    private int getscoreitemcount() {
        int itemcount = 0;
        for (int i = 0; i < year; i++) {
            itemcount += scoreBean.getResponse().get(i).size();
        }
        return itemcount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position held in headpositionList is a title row; position 0 is answered directly
        // without the search.
        if (position != 0) {
            for (int i = 0; i < headpositionList.size(); i++) {
                if (position == headpositionList.get(i)) {
                    return MainItemType;
                }
            }
            return super.getItemViewType(position);
        } else {
            return MainItemType;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on either kind of row are forwarded with the view's tag cast to String. Nothing
        // happens until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (String) view.getTag());
        }
    }

    /**
     * Holds the six text fields and the selection checkbox of one course row inflated from
     * scoreitem.
     */
    public class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView numText;
        TextView nameText;
        TextView typeText;
        TextView creditText;
        TextView gradeText;
        TextView tipText;
        CheckBox checkBox;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            numText = (TextView) itemView.findViewById(R.id.tv1);
            nameText = (TextView) itemView.findViewById(R.id.tv2);
            typeText = (TextView) itemView.findViewById(R.id.tv3);
            creditText = (TextView) itemView.findViewById(R.id.tv4);
            gradeText = (TextView) itemView.findViewById(R.id.tv5);
            tipText = (TextView) itemView.findViewById(R.id.tv6);
        }
    }

    /**
     * Holds the term label and the term-wide checkbox of a title row.
     */
    public class ScoreTitle extends RecyclerView.ViewHolder {
        TextView textview;
        CheckBox mainyear;

        public ScoreTitle(View itemView) {
            super(itemView);
            mainyear = (CheckBox) itemView.findViewById(R.id.checkboxmain);
            textview = (TextView) itemView.findViewById(R.id.year);
        }
    }

    /**
     * Callback for row clicks, receiving the clicked view and its tag as a string.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
