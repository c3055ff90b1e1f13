package com.raldevio.etips;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.raldevio.etips.View.AboutRaldevio.AboutFragment;
import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.View.SingleFragmentActivity;
import com.raldevio.etips.View.WebViewActivity;
import com.raldevio.etips.util.SharePerferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndAboutTest {
    private static Intent clickOnMain(int button) {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void communityPageLoadsWithSessionCookie() {
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "Session", "PHPSESSID=abc123");
        SharePerferenceUtil.getInstance(App.getContext()).putString("Login", "StudentInfo", "{\"response\":{\"name\":\"张三\"}}");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, clickOnMain(R.id.stuCommunity)).setup().get();
        WebView web = activity.findViewById(R.id.web);
        assertEquals("http://campus.example/Public/Home/topic/readTopic.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(CookieManager.getInstance().getCookie("http://campus.example/Public/Home/topic/readTopic.html").contains("PHPSESSID=abc123"));

        View progress = activity.findViewById(R.id.progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://campus.example/Public/Home/topic/readTopic.html");
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void adRequestsGetEmptyResponse() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, clickOnMain(R.id.shop)).setup().get();
        WebView web = activity.findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse ad = client.shouldInterceptRequest(web, "http://ads.example/banner.js");
        assertNotNull(ad);
        assertNull(ad.getData());
        assertNull(client.shouldInterceptRequest(web, "http://campus.example/Public/js/topic.js"));
        assertNull(client.shouldInterceptRequest(web, "http://cdn.example/jquery.js"));
    }

    @Test
    public void backWalksHistoryBeforeClosing() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, clickOnMain(R.id.share)).setup().get();
        WebView web = activity.findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        shadow.pushEntryToHistory("http://article.campus.example");
        shadow.pushEntryToHistory("http://article.campus.example/1.html");
        pressBack(activity);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(WebViewActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void aboutPageOpensFromButtonAndList() {
        Intent intent = clickOnMain(R.id.aboutbutton);
        SingleFragmentActivity about = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment);
        assertEquals("袂卓工作室", about.getSupportActionBar().getTitle());
        assertTrue(StandIn.shows(about.getWindow().getDecorView(), "袂卓工作室"));

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.mainlist);
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals("袂卓工作室", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }
}
