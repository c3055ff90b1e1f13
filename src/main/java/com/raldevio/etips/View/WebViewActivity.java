/*
 * Shows a web page in a WebView whose address comes from the "title" extra, and the page can be
 * closed with a swipe back. Before loading, it tints the status bar for a few known addresses,
 * enables JavaScript and DOM storage, and gives the progress bar and address to MyWebViewClinet.
 * It also seeds the cookie store with a stored value. The back key walks the page history first
 * and passes the key on only when there is no history.
 */
package com.raldevio.etips.View;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.raldevio.etips.App;
import com.raldevio.etips.R;
import com.raldevio.etips.util.MyWebViewClinet;
import com.raldevio.etips.util.SharePerferenceUtil;
import com.raldevio.etips.util.StatusBarUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 网页控件Activity
 */
public class WebViewActivity extends SwipeBackActivity {
    WebView webView;
    ProgressBar progressBar;
    String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getContext().addActivity(this);//将Activity加入Application管理
        StatusBarUtils.compat(WebViewActivity.this, getResources().getColor(R.color.colorPrimary));
        // Despite the key name, the value is the address to load, and it also decides the
        // status-bar color below.
        url = getIntent().getExtras().getString("title");
        // The status bar gets the default color first and is recolored only when the address
        // equals one of three known addresses exactly.
        if (TextUtils.equals("http://m.shop.example/index.jsp", url)) {
            StatusBarUtils.compat(WebViewActivity.this, getResources().getColor(R.color.havecourse1));
        }
        if (TextUtils.equals("http://article.campus.example", url)) {
            StatusBarUtils.compat(this, getResources().getColor(R.color.gray));
        }
        if (TextUtils.equals("http://campus.example/Public/Home/topic/readTopic.html", url)) {
            StatusBarUtils.compat(this, getResources().getColor(R.color.gray));
        }
        setContentView(R.layout.webviewactivity);
        webView = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView可用JavaScript
        webView.setWebViewClient(new MyWebViewClinet(progressBar, url));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the log with its line and source, and returning true
                // marks the message as handled.
                Log.d("MyApplication", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
            }
        });
        // Old cookies are cleared and the stored "Login"/"Session" value is set for the campus
        // host. This has to happen before loadUrl so the first request carries it.
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.removeAllCookie();
        cm.setCookie("http://campus.example:80", SharePerferenceUtil.getInstance(this).getString("Login","Session"));
        CookieSyncManager.getInstance().sync();
        // DOM storage is enabled before loadUrl so the first page can use it.
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists; only on the first page does the
        // key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
