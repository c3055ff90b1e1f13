/*
 * Covers the captcha sign-in screen, opened as SingleFragmentActivity with a title naming the
 * flow: 登陆-课表 ends on the timetable and 登陆-绩点 on the calculator. Each case waits for the captcha
 * image before typing, reads the expected captcha from StandIn.server().latestCaptcha(), and
 * checks what the sign-in stores under Login and which screen it starts. Failure cases cover a
 * wrong captcha or password, a student without a timetable, leaving before a delayed start, and
 * tapping login with no captcha loaded.
 */
package com.raldevio.etips;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldevio.etips.View.Login.LoginFragment;
import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.View.SingleFragmentActivity;
import com.raldevio.etips.util.SharePerferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SingleFragmentActivity openLogin(String title) {
        return openLogin(new Intent().putExtra("title", title));
    }

    /**
     * StandIn.server() is called before the activity exists so its first captcha request can be
     * answered. The wait for a drawable on verifyimg makes the captcha read back afterwards the
     * one shown.
     */
    private SingleFragmentActivity openLogin(Intent intent) {
        StandIn.server();
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        ImageView captcha = activity.findViewById(R.id.verifyimg);
        StandIn.waitFor(() -> captcha.getDrawable() != null);
        return activity;
    }

    /**
     * Fills the three fields and taps login without waiting; callers wait for the outcome
     * themselves.
     */
    private static void signIn(Activity activity, String id, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.ID)).setText(id);
        ((EditText) activity.findViewById(R.id.Pw)).setText(password);
        ((EditText) activity.findViewById(R.id.verify)).setText(captcha);
        activity.findViewById(R.id.login).performClick();
    }

    private static String stored(String key) {
        return SharePerferenceUtil.getInstance(App.getContext()).getString("Login", key);
    }

    /**
     * Checks that the sign-in started SingleFragmentActivity with the given title and finished
     * itself, so back does not return to it.
     */
    private static void assertOpens(Activity login, String title) {
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void timetableFlowFromMainScreenSignsInAndOpensTimetable() {
        // Starts from the main screen so the pager check below can see the session the sign-in
        // stores.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.coursebutton).performClick();
        SingleFragmentActivity login = openLogin(shadowOf(main).getNextStartedActivity());
        // With no session stored, the course button leads to sign-in, shown with action-bar title
        // 登陆-课表.
        assertEquals("登陆-课表", login.getSupportActionBar().getTitle());
        signIn(login, "2016001", "123456", StandIn.server().latestCaptcha());
        assertOpens(login, "课表");
        // Two pages, because MainPagerAdapter.getCount now finds a stored session other than 默认值.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mainpager)).getAdapter().getCount());
        // One sign-in stores profile, session, timetable and grade JSON together.
        assertTrue(stored("StudentInfo").contains("张三"));
        assertTrue(stored("Session").startsWith("PHPSESSID="));
        assertTrue(stored("Course").contains("高等数学 1-16周"));
        assertTrue(stored("Score").contains("优秀"));
    }

    @Test
    public void gradeFlowSignsInAndOpensCalculator() {
        // The grade flow opens the calculator, yet the timetable is stored as well.
        SingleFragmentActivity login = openLogin("登陆-绩点");
        signIn(login, "2016002", "abcdef", StandIn.server().latestCaptcha());
        assertOpens(login, "绩点计算器");
        assertTrue(stored("Score").contains("微观经济学"));
        assertTrue(stored("Course").contains("会计学"));
    }

    @Test
    public void wrongCaptchaOrPasswordShowsReasonAndNewCaptcha() {
        SingleFragmentActivity login = openLogin("登陆-课表");
        View root = login.getWindow().getDecorView();
        String first = StandIn.server().latestCaptcha();
        // Picks whichever of 0000 and 1111 differs from the real captcha, so this attempt fails on
        // the captcha.
        signIn(login, "2016001", "123456", first.equals("0000") ? "1111" : "0000");
        StandIn.waitFor(() -> StandIn.shows(root, "验证码错误"));

        // A failed attempt loads a new captcha; waiting for the change keeps the next attempt from
        // sending the old one.
        StandIn.waitFor(() -> !first.equals(StandIn.server().latestCaptcha()));
        signIn(login, "2016001", "wrong", StandIn.server().latestCaptcha());
        StandIn.waitFor(() -> StandIn.shows(root, "密码错误"));
        // 默认值 is the value MainPagerAdapter treats as signed out, so neither failure stored a
        // session.
        assertEquals("默认值", stored("Session"));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void studentWithoutTableGetsFailureToast() {
        SingleFragmentActivity login = openLogin("登陆-课表");
        // 2016003 signs in but has no timetable, so the flow closes with a toast instead of
        // opening a screen.
        signIn(login, "2016003", "pass2016", StandIn.server().latestCaptcha());
        StandIn.waitFor(login::isFinishing);
        assertEquals("子系统不给力，请求失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheTimetableOpensAfterAScoreTimeout() {
        StandIn.server();
        ActivityController<SingleFragmentActivity> controller = Robolectric.buildActivity(SingleFragmentActivity.class,
                new Intent().putExtra("title", "登陆-课表")).setup();
        LoginFragment login = (LoginFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        // The presenter reports a score timeout in the timetable flow: the timetable opens four seconds later.
        login.getScoreFail("子系统超时");
        // Destroying within the four seconds must cancel the pending start; idling five seconds
        // then runs anything still posted.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void loginBeforeCaptchaAsksForRefresh() {
        // Under StandIn.unreachable no captcha loads, so tapping login has to ask for a refresh.
        StandIn.unreachable(() -> {
            SingleFragmentActivity login = Robolectric.buildActivity(SingleFragmentActivity.class,
                    new Intent().putExtra("title", "登陆-绩点")).setup().get();
            login.findViewById(R.id.login).performClick();
            StandIn.waitFor(() -> StandIn.shows(login.getWindow().getDecorView(), "请刷新验证码后再试"));
        });
    }

}
