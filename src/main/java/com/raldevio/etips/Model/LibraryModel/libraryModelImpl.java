/*
 * Searches a library endpoint with a GET request whose query carries the URL-encoded keywords and
 * the page. It passes the response body to the presenter: to addBook when page is the literal "1",
 * and to addMoreBook otherwise. Timeouts under the same page check re-issue the search. The
 * retries are counted in the instance field requestCount.
 */
package com.raldevio.etips.Model.LibraryModel;

import android.net.Uri;
import android.util.Log;

import com.raldevio.etips.Presenter.LibraryPresenter.libraryPresenterImpl;
import com.raldevio.etips.util.okhttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

public class libraryModelImpl implements libraryModel {
    public libraryPresenterImpl presenter;
    /**
     * Shared by every request made through this instance. It starts at 1, grows with each timeout
     * retry, and returns to 1 on success or when no retry is made.
     */
    private int requestCount = 1;

    public libraryModelImpl(libraryPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getBook(final String anywords, final String page) {

        String baseurl = "http://203.0.113.10/yizhushou/Home/Student/searchLibrary?";
        // Uri.encode percent-escapes the keywords, e.g. "java book" becomes "java%20book"; the
        // page is appended without encoding.
        String urlanywords = "anywords=" + Uri.encode(anywords);
        String urlpage = "&page=" + page;
        String url = baseurl + urlanywords + urlpage;

        okhttpUtils.ResultCallback resultCallback = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {

            }

            @Override
            public void onFailureInUI(Exception e) {

            }

            @Override
            public void sendSuccessInthisThread(Response response) {
                // Reset on success, so a later search starts with a full retry budget.
                requestCount = 1;
                try {
                    String result = response.body().string();
                    if (page == "1"){
                        presenter.addBook(result);
                    }else {
                        presenter.addMoreBook(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailInthisThread(Exception e) {
                Log.i("requesterror", e.toString()+"num"+requestCount);
                // 第一页请求超时时重试，最多两次
                if ((page=="1")&(requestCount<3)) {
                    // Failures other than timeouts neither retry nor reset the count.
                    if (e instanceof SocketTimeoutException) {
                        getBook(anywords,page);
                        // Trace: the count is 1 before the first retry and 2 before the second. It
                        // then reaches 3, so the next failure takes the else branch and resets it
                        // to 1.
                        requestCount++;
                    }
                } else {
                    requestCount = 1;
                }


            }
        };

        okhttpUtils.getAsync(url, resultCallback);
    }
}
