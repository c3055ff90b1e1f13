package com.raldevio.etips.View.scoreView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.raldevio.etips.App;
import com.raldevio.etips.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class scoreListAdapterTest {
    @Test
    public void recycledRowCountsTheCourseItNowShows() {
        scoreFragment.weightlist.clear();
        scoreFragment.scoreUwantlist.clear();
        scoreFragment.scorehunlist.clear();
        scoreListAdapter adapter = new scoreListAdapter(App.getContext(), Arrays.asList(
                "课程号", "课程", "类型", "学分", "成绩", "备注",
                "1001", "高等数学", "必修课", "4", "85", "",
                "1002", "大学英语", "必修课", "2", "优秀", ""));
        ListView parent = new ListView(App.getContext());
        View row = adapter.getView(1, null, parent);
        // Ticking all courses rebinds the row view, scrolled on to 大学英语: 2 credits at 4.5 are counted.
        adapter.full = true;
        adapter.getView(2, row, parent);
        assertEquals(true, ((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        assertEquals(Collections.singletonList(2.0), scoreFragment.weightlist);
        assertEquals(Collections.singletonList(2 * 4.5), scoreFragment.scoreUwantlist);
        assertEquals(Collections.singletonList(95.0), scoreFragment.scorehunlist);
    }
}
