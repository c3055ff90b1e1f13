/*
 * Exercises app start and the main screen under Robolectric. startApp builds WelcomeActivity,
 * waits until it starts its next activity, checks that this is NewMainActivity and that the
 * welcome screen is finishing, then builds the main activity from that same intent. The tests
 * cover the update dialog and its two buttons, a crash report sent from the welcome screen,
 * okhttpUtils.getSync given an HTTP error, the personal page added to the pager after a
 * LoginEvent, and the screens opened from the home list and buttons.
 */
package com.raldevio.etips;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.raldevio.etips.View.Login.LoginEvent;
import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.View.SingleFragmentActivity;
import com.raldevio.etips.util.SharePerferenceUtil;
import com.raldevio.etips.util.okhttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private NewMainActivity startApp() {
        StandIn.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Peek leaves the started intent queued while polling; getNextStartedActivity then removes
        // it, so later checks on this shadow see only new starts.
        StandIn.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        return Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
    }

    /**
     * Every screen opened from the home page is the same SingleFragmentActivity, so the title
     * extra is what tells them apart.
     */
    private static String titleOf(Intent intent) {
        assertEquals(SingleFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("title");
    }

    @Test
    public void startShowsHomePageAndUpdateDialog() {
        NewMainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.mainpager);
        // Before any sign-in the pager holds only the home page, shown first.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, pager.getAdapter().getCount());

        // The update dialog appears only after a reply from the server, so the test waits for it
        // before reading the title.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本2.0", shadowOf(dialog).getTitle().toString());
        // In this dialog the negative button is the one that downloads: it queues exactly one
        // DownloadManager request and stores its id under "downloadID".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(main.getSharedPreferences("downloadID", Context.MODE_PRIVATE).contains("downloadID"));
    }

    @Test
    public void cancelClosesUpdateDialogWithoutDownload() {
        NewMainActivity main = startApp();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button only closes the dialog; no download request is queued.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void crashReportIsSentFromWelcome() {
        // Before anything runs, the default uncaught exception handler is the application object
        // itself.
        assertSame(RuntimeEnvironment.getApplication(), Thread.getDefaultUncaughtExceptionHandler());
        StandIn.server();
        // A WelcomeActivity started with an "error" extra sends that text to the server. The test
        // waits until the server's error log holds the exact string, newline and thread suffix
        // included.
        Intent crashed = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("error", "java.lang.IllegalStateException: boom\n--Thread[main]");
        Robolectric.buildActivity(WelcomeActivity.class, crashed).setup();
        StandIn.waitFor(() -> StandIn.server().errorLogs().contains("java.lang.IllegalStateException: boom\n--Thread[main]"));
    }

    @Test
    public void syncCallReportsAnHttpErrorAsFailure() {
        StandIn.server();
        List<Exception> failures = new ArrayList<>();
        // The server answers this path with an HTTP error. Even though a response came back,
        // exactly one call to sendFailInthisThread is required; the other callbacks stay empty.
        okhttpUtils.getSync("http://203.0.113.10/yizhushou/Home/Student/nosuchpage", new okhttpUtils.ResultCallback() {
            @Override
            public void sendFailInthisThread(Exception e) {
                failures.add(e);
            }

            @Override
            public void sendSuccessInthisThread(Response response) {
            }

            @Override
            public void onFailureInUI(Exception e) {
            }

            @Override
            public void onsuccessInUI(Response response) {
            }
        });
        // getSync returns only after its callback ran, so the failure is already recorded here
        // without any waiting.
        assertEquals(1, failures.size());
    }

    @Test
    public void pagerGainsPersonalPageAfterSignIn() {
        NewMainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.mainpager);
        assertEquals(1, pager.getAdapter().getCount());
        SharePerferenceUtil.getInstance(main).putString("Login", "Session", "PHPSESSID=abc");
        SharePerferenceUtil.getInstance(main).putString("Login", "StudentInfo",
                "{\"response\":{\"name\":\"张三\",\"student_num\":\"2016001\",\"academy\":\"计算机学院\",\"major\":\"软件工程\"}}");
        // Posting LoginEvent on the default EventBus after storing a session and student info
        // makes the main activity add the personal page, as the pager count of 2 shows once the
        // looper is idled.
        EventBus.getDefault().post(new LoginEvent("登录成功"));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        main.findViewById(R.id.topperson).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        ImageView person = main.findViewById(R.id.topperson);
        // Moving to page 1 switches the icon to the pressed image; Robolectric's bitmap
        // description carries the drawable's name, so it must contain "personpress".
        assertTrue(shadowOf(((BitmapDrawable) person.getDrawable()).getBitmap()).getDescription().contains("personpress"));
    }

    @Test
    public void homeListRowAndButtonOpenTheirScreens() {
        NewMainActivity main = startApp();
        ListView list = main.findViewById(R.id.mainlist);
        // Row 1 opens the screen titled 查空教室 and row 0 the one titled 登陆-绩点. With no stored
        // session the course button leads to 登陆-课表, whereas TimetableTest stores a session first
        // and gets 课表.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("查空教室", titleOf(shadowOf(main).getNextStartedActivity()));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("登陆-绩点", titleOf(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.librarybutton).performClick();
        assertEquals("图书馆检索", titleOf(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.coursebutton).performClick();
        assertEquals("登陆-课表", titleOf(shadowOf(main).getNextStartedActivity()));
    }
}
