/*
 * A WebView client that hides a progress bar once a page finishes loading and blocks ad requests
 * that go to other hosts. Each request URL is lowercased first. If it doesn't contain the home URL
 * and ADFilterTool.hasAd reports it, an empty response is returned instead of the real resource.
 */
package com.raldevio.etips.util;

import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldevio.etips.App;

public class MyWebViewClinet extends WebViewClient {
    ProgressBar mprogressBar;
    String homeurl;
    public MyWebViewClinet(ProgressBar progressBar ,String url) {
        mprogressBar=progressBar;
        homeurl=url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mprogressBar.setVisibility(View.GONE);//加载完网页进度条消失
        Log.i("test",url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String webUrl=url.toLowerCase();
        if (!webUrl.contains(homeurl)){
            if (!ADFilterTool.hasAd(App.getContext(),webUrl)){
                return super.shouldInterceptRequest(view,webUrl);
            }
            else {
                // An empty response with no MIME type, encoding or body makes the WebView skip
                // fetching that resource.
                return new WebResourceResponse(null,null,null);
            }
        }
            return super.shouldInterceptRequest(view,webUrl);
    }
}
