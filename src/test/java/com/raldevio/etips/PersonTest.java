/*
 * Exercises the personal page of NewMainActivity under Robolectric. personalPage signs a student
 * in at the StandIn server, stores the session and the returned student info under "Login", builds
 * the main activity and taps the top person icon, so each test starts on that page. The tests then
 * tap update or logout and check the shown texts, the stored Course or Session value and how many
 * pages the main pager holds, using StandIn.waitFor wherever a network reply must arrive first.
 */
package com.raldevio.etips;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.util.SharePerferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * Both values are written before the activity is built, so they are already stored when it
     * sets up. Idling the main looper after the tap runs the work the tap queued before the caller
     * looks at any view.
     */
    private NewMainActivity personalPage(String session) throws IOException {
        StandIn.server();
        SharePerferenceUtil prefs = SharePerferenceUtil.getInstance(App.getContext());
        prefs.putString("Login", "Session", session);
        prefs.putString("Login", "StudentInfo", StandIn.ask("readStudentInfo", session));
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.topperson).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /**
     * Two pages means the personal page is present and one means only the home page, as the logout
     * and expiry checks below expect.
     */
    private static int pages(NewMainActivity main) {
        return ((ViewPager) main.findViewById(R.id.mainpager)).getAdapter().getCount();
    }

    @Test
    public void personalPageShowsStudentAndUpdatesTimetable() throws IOException {
        NewMainActivity main = personalPage(StandIn.signIn("2016001", "123456"));
        View root = main.getWindow().getDecorView();
        RecyclerView rows = main.findViewById(R.id.GridAndList);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertTrue(StandIn.shows(root, "张三"));
        assertTrue(StandIn.shows(root, "2016001"));
        assertTrue(StandIn.shows(root, "计算机学院"));
        assertTrue(StandIn.shows(root, "软件工程"));

        // The update goes over the network, so a single idle is not enough; the test polls until
        // the success text appears, then checks the stored Course JSON.
        main.findViewById(R.id.updatebutton).performClick();
        StandIn.waitFor(() -> StandIn.shows(root, "更新课表成功"));
        assertTrue(SharePerferenceUtil.getInstance(main).getString("Login", "Course").contains("高等数学"));
    }

    @Test
    public void updateFailsOrSignsOutWhenExpired() throws IOException {
        // For this account the first update shows the subsystem error. Ending the session at the
        // server makes the next update find it expired, which resets Session to "默认值" and leaves
        // one pager page.
        NewMainActivity main = personalPage(StandIn.signIn("2016003", "pass2016"));
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.updatebutton).performClick();
        StandIn.waitFor(() -> StandIn.shows(root, "子系统异常，更新失败"));

        StandIn.ask("logout", SharePerferenceUtil.getInstance(main).getString("Login", "Session"));
        main.findViewById(R.id.updatebutton).performClick();
        StandIn.waitFor(() -> StandIn.shows(root, "登陆过期，请重新登陆！"));
        assertEquals("默认值", SharePerferenceUtil.getInstance(main).getString("Login", "Session"));
        assertEquals(1, pages(main));
    }

    @Test
    public void logoutEndsSessionAndDropsPage() throws IOException {
        String session = StandIn.signIn("2016002", "abcdef");
        NewMainActivity main = personalPage(session);
        assertEquals(2, pages(main));
        main.findViewById(R.id.logoutbutton).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("默认值", SharePerferenceUtil.getInstance(main).getString("Login", "Session"));
        assertEquals(1, pages(main));
        // Polls the server until the old session's readStudentInfo answer contains "404", which
        // shows the logout reached it; an IOException counts as not yet.
        StandIn.waitFor(() -> {
            try {
                return StandIn.ask("readStudentInfo", session).contains("404");
            } catch (IOException e) {
                return false;
            }
        });
    }
}
