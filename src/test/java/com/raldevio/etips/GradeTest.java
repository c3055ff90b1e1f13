/*
 * Exercises the grade-point calculator, opened as SingleFragmentActivity with title 绩点计算器. Most
 * cases store a student's grades under Login/Score first, tick checkboxes in scorelist and compare
 * the two results shown after calculate: a credit-weighted grade point and a credit-weighted
 * hundred-mark average. The last two cases cover the calculator fetching grades itself when none
 * are stored, also while the screen is stopped, and an expired session closing it.
 */
package com.raldevio.etips;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldevio.etips.View.SingleFragmentActivity;
import com.raldevio.etips.util.SharePerferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeTest {
    /**
     * The title extra selects the calculator inside SingleFragmentActivity; setup runs it through
     * create, start and resume.
     */
    private static SingleFragmentActivity openCalculator() {
        return Robolectric.buildActivity(SingleFragmentActivity.class, new Intent().putExtra("title", "绩点计算器"))
                .setup().get();
    }

    /** Stores 2016001's grades as the sign-in does and opens the calculator. */
    private static SingleFragmentActivity calculatorWithGrades() throws IOException {
        // The session from StandIn.signIn fetches the grade JSON, which is stored unchanged under
        // the key the calculator reads.
        String session = StandIn.signIn("2016001", "123456");
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Score", StandIn.ask("getStudentGrade", session));
        return openCalculator();
    }

    /**
     * The row must be laid out, or findViewHolderForAdapterPosition returns null. Idling the main
     * looper afterwards lets listeners that react to the tick run before the next check.
     */
    private static void tick(SingleFragmentActivity activity, int position, int box) {
        RecyclerView list = activity.findViewById(R.id.scorelist);
        ((CheckBox) list.findViewHolderForAdapterPosition(position).itemView.findViewById(box)).setChecked(true);
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Both results are parsed back from the text views and compared within 1e-9, so the shown text
     * must carry enough digits to match.
     */
    private static void assertResult(SingleFragmentActivity activity, double point, double hundred) {
        activity.findViewById(R.id.calculate).performClick();
        assertEquals(point, Double.parseDouble(((TextView) activity.findViewById(R.id.scoreUwant)).getText().toString()), 1e-9);
        assertEquals(hundred, Double.parseDouble(((TextView) activity.findViewById(R.id.scoreUwanthun)).getText().toString()), 1e-9);
    }

    @Test
    public void termHeaderTicksRequiredCoursesAndCalculates() throws IOException {
        SingleFragmentActivity activity = calculatorWithGrades();
        RecyclerView list = activity.findViewById(R.id.scorelist);
        // Nine rows for 2016001; positions 0 and 5 are term headers, whose checkboxmain ticks that
        // term's courses.
        assertEquals(9, list.getAdapter().getItemCount());
        tick(activity, 0, R.id.checkboxmain);
        // 高等数学 85 (4 credits) -> 3.5 and 大学英语 优秀 (2) -> 4.5; 通识课 and 公选课 stay unticked.
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox)).isChecked());
        // Row 3, the 通识课 course, is left unticked by the header.
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.checkbox)).isChecked());
        // Grade point (4*3.5 + 2*4.5)/6 = 23/6, about 3.833; hundred-mark (4*85 + 2*95)/6 = 530/6,
        // about 88.33, so 优秀 counts as 95.
        assertResult(activity, (4 * 3.5 + 2 * 4.5) / 6, (4 * 85 + 2 * 95) / 6.0);
    }

    @Test
    public void letterGradesFailingMarksAndSingleBoxes() throws IOException {
        SingleFragmentActivity activity = calculatorWithGrades();
        // Term 2: 数据结构 75 (3) -> 2.5, 线性代数 55 (3) -> 0 and counts 50, 大学物理 及格 (2) -> 1.0.
        tick(activity, 5, R.id.checkboxmain);
        // Point (7.5 + 2.0)/8 = 1.1875, the failed course adding 3 credits but no points; hundred
        // (225 + 150 + 120)/8 = 61.875, so the 55 counts as 50 and 及格 as 60.
        assertResult(activity, (3 * 2.5 + 2 * 1.0) / 8, (3 * 75 + 3 * 50 + 2 * 60) / 8.0);
        // A single box adds the 通识课 艺术欣赏 90 (2) -> 4.0.
        tick(activity, 3, R.id.checkbox);
        // With 2 more credits: point (7.5 + 2 + 8)/10 = 1.75, hundred (495 + 180)/10 = 67.5.
        assertResult(activity, (3 * 2.5 + 2 * 1.0 + 2 * 4.0) / 10, (3 * 75 + 3 * 50 + 2 * 60 + 2 * 90) / 10.0);
    }

    @Test
    public void calculatorLoadsGradesWhenNothingStored() throws IOException {
        // Only a session is stored, with no Score, so the calculator has to load the grades
        // itself.
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Session", StandIn.signIn("2016002", "abcdef"));
        ActivityController<SingleFragmentActivity> controller = Robolectric.buildActivity(SingleFragmentActivity.class,
                new Intent().putExtra("title", "绩点计算器")).create().start();
        // The user leaves the app before the grades come.
        controller.stop();
        SingleFragmentActivity activity = controller.get();
        // Waits, while the screen is stopped, for scorelist to exist; restart and resume then
        // bring the screen back before the stored grades are read.
        StandIn.waitFor(() -> activity.findViewById(R.id.scorelist) != null);
        controller.restart().resume();
        // 微观经济学 is among 2016002's grades, so its presence shows the fetched reply was stored.
        assertTrue(SharePerferenceUtil.getInstance(activity).getString("Login", "Score").contains("微观经济学"));
    }

    @Test
    public void expiredSessionClosesCalculatorWithToast() {
        StandIn.server();
        // An expired session and no stored grades make the calculator's own request fail.
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Session", "PHPSESSID=expired");
        SingleFragmentActivity activity = openCalculator();
        StandIn.waitFor(activity::isFinishing);
        // The toast is awaited separately, as it may be shown after the screen starts finishing.
        StandIn.waitFor(() -> "子系统不给力，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
