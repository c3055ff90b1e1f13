/*
 * Exercises the timetable screen, a SingleFragmentActivity with title "课表", under Robolectric.
 * storeCourses signs a student in at the StandIn server, asks it for getStudentClass, then stores
 * the session, student info and readCourse JSON under "Login" for the screen and
 * RecycleViewAdapter to read. The tests check the week grid's headers and cells, which cells are
 * coloured in a given week, how the stored week moves on as days pass, and loading courses when
 * none are stored. bind creates and binds a ViewHolder directly, so any position can be checked
 * without laying it out.
 */
package com.raldevio.etips;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldevio.etips.Presenter.CoursePresenter.CourseBean;
import com.raldevio.etips.View.CourseView.RecycleViewAdapter;
import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.View.SingleFragmentActivity;
import com.raldevio.etips.util.GsonUtils;
import com.raldevio.etips.util.SharePerferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    /**
     * One day in milliseconds, 86,400,000, used to date the stored timestamp back in the
     * week-advance cases.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Signs 2016001 in at the stand-in and stores the session and the synced course table. */
    private static String storeCourses() throws IOException {
        String session = StandIn.signIn("2016001", "123456");
        // Asking getStudentClass comes first; readCourse afterwards returns the table that is
        // stored and returned.
        StandIn.ask("getStudentClass", session);
        SharePerferenceUtil prefs = SharePerferenceUtil.getInstance(App.getContext());
        prefs.putString("Login", "Session", session);
        prefs.putString("Login", "StudentInfo", StandIn.ask("readStudentInfo", session));
        String course = StandIn.ask("readCourse", session);
        prefs.putString("Login", "Course", course);
        return course;
    }

    private static SingleFragmentActivity openTimetable() {
        // No server start here: every caller goes through storeCourses or signIn first, which
        // start it. With a session stored, the course button opens the "课表" screen rather than the
        // sign-in screen.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.coursebutton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("课表", intent.getStringExtra("title"));
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The card's background is read as a ColorDrawable; white marks a course that does not run in
     * the chosen week.
     */
    private static int colourOf(RecyclerView.ViewHolder cell) {
        return ((ColorDrawable) cell.itemView.findViewById(R.id.card).getBackground()).getColor();
    }

    private static String textOf(RecyclerView.ViewHolder cell) {
        return ((TextView) cell.itemView.findViewById(R.id.coursetext)).getText().toString();
    }

    @Test
    public void timetableShowsWeekGridAndCellCourses() throws IOException {
        storeCourses();
        SingleFragmentActivity activity = openTimetable();
        Spinner week = activity.findViewById(R.id.week);
        // Spinner position 8 is week 9, and it is stored as the zero-based "WeekEx" value 8.
        week.setSelection(8);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(8, SharePerferenceUtil.getInstance(activity).getIntWithDefault("Login", "WeekEx", -1));

        RecyclerView grid = activity.findViewById(R.id.course);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // The 30 items are 5 weekday headers followed by 25 cells, five days per slot, so a cell
        // sits at 5 + 5 × slot + day: Wednesday's first slot is 5 + 0 + 2 = 7 and Monday's third
        // is 5 + 10 + 0 = 15.
        assertEquals(30, adapter.getItemCount());
        assertEquals("周一", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("周五", ((TextView) grid.findViewHolderForAdapterPosition(4).itemView).getText().toString());
        // Wednesday's first slot holds 线性代数 (weeks 1-8) and 概率论 (weeks 9-16): week 9 shows 概率论.
        RecyclerView.ViewHolder wednesday = bind(adapter, grid, 5 + 2);
        // A cell shows the course name, a newline and the room; tapping it opens a dialog listing
        // every course of that slot with its weeks.
        assertEquals("概率论\n马兰芳教学楼302", textOf(wednesday));
        assertEquals(activity.getResources().getColor(R.color.course3), colourOf(wednesday));
        // Monday's third slot, 大学英语 1-8,10-16周, does not run in week 9.
        RecyclerView.ViewHolder monday = bind(adapter, grid, 5 + 10);
        assertEquals("大学英语\n南主楼301", textOf(monday));
        // The cell keeps its text, but its card stays white because week 9 is outside the course's
        // weeks.
        assertEquals(activity.getResources().getColor(R.color.white), colourOf(monday));

        wednesday.itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("线性代数 1-8周"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("概率论 9-16周"));
    }

    @Test
    public void weekListsColourOnlyTheirWeeks() throws IOException {
        CourseBean bean = GsonUtils.getGson().fromJson(storeCourses(), CourseBean.class);
        RecycleViewAdapter adapter = new RecycleViewAdapter(App.getContext(), bean);
        RecyclerView parent = new RecyclerView(App.getContext());
        parent.setLayoutManager(new GridLayoutManager(App.getContext(), 5));
        // Positions here carry no five-cell header offset: 2 is Wednesday's first slot, as the
        // text check below shows, and 10 matches Monday's third, whose 1-8,10-16周 weeks give the
        // pattern for weeks 8, 9, 10 and 17.
        int[][] cases = {
                // position, week, coloured (1) or not (0)
                {10, 8, 1}, {10, 9, 0}, {10, 10, 1}, {10, 17, 0},
                {24, 9, 1}, {24, 10, 0},
                {2, 8, 1}, {2, 16, 1}, {2, 17, 0},
        };
        int white = App.getContext().getResources().getColor(R.color.white);
        for (int[] c : cases) {
            // getweek takes the zero-based week index, hence c[1] - 1; the assertion message names
            // the failing case.
            adapter.getweek(c[1] - 1);
            RecyclerView.ViewHolder cell = bind(adapter, parent, c[0]);
            assertEquals("position " + c[0] + " week " + c[1], c[2] == 1, colourOf(cell) != white);
        }
        // At index 16, week 17, this cell is uncoloured, as case {2, 17, 0} shows, yet its text is
        // still 线性代数 with its room rather than 概率论.
        adapter.getweek(16);
        assertEquals("线性代数\n马兰芳教学楼302", textOf(bind(adapter, parent, 2)));
    }

    @Test
    public void selectweekMovesTheStoredWeekOn() throws IOException {
        storeCourses();
        SharePerferenceUtil prefs = SharePerferenceUtil.getInstance(App.getContext());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        long now = System.currentTimeMillis();
        // Same moment gives no move; ten days back gives one week on, or two when the stored
        // weekday is one past today; index 18 three weeks back gives 19.
        Object[][] cases = {
                // stored time, stored weekday, stored week index, expected week index
                {now, today, 3, 3},
                {now - 10 * DAY, today + 1, 3, 5},
                {now - 10 * DAY, today, 3, 4},
                {now - 21 * DAY, today, 18, 19},
        };
        for (Object[] c : cases) {
            // Each case writes all three keys and then builds a new screen, so the spinner
            // reflects only that case's stored values.
            prefs.putLong("Login", "CurrentTimeMillis", (Long) c[0]);
            prefs.putInt("Login", "DateEx", (Integer) c[1]);
            prefs.putInt("Login", "WeekEx", (Integer) c[2]);
            Spinner week = Robolectric.buildActivity(SingleFragmentActivity.class, new Intent().putExtra("title", "课表"))
                    .setup().get().findViewById(R.id.week);
            assertEquals((int) (Integer) c[3], week.getSelectedItemPosition());
        }
    }

    @Test
    public void timetableLoadsWhenNothingStored() throws IOException {
        // This account gets no stored Course, so the screen must fetch the table itself.
        String session = StandIn.signIn("2016002", "abcdef");
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Session", session);
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "StudentInfo", StandIn.ask("readStudentInfo", session));
        ActivityController<SingleFragmentActivity> controller = Robolectric.buildActivity(SingleFragmentActivity.class,
                new Intent().putExtra("title", "课表")).create().start();
        // The user leaves the app before the courses come.
        controller.stop();
        SingleFragmentActivity activity = controller.get();
        // The course view showing up marks that the fetched table was handled while the activity
        // was stopped; after the restart, the stored Course must hold the fetched JSON.
        StandIn.waitFor(() -> activity.findViewById(R.id.course) != null);
        controller.restart().resume();
        assertTrue(SharePerferenceUtil.getInstance(activity).getString("Login", "Course").contains("会计学"));
    }
}
