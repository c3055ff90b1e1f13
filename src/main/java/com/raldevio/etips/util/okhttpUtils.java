/*
 * Wraps one shared OkHttpClient behind static GET and POST helpers. These send plain, form,
 * header-only or multipart requests, either on the caller's thread or on OkHttp's dispatcher. Each
 * public method takes the lazily built singleton, builds a Request through the private builders,
 * and hands it to syncResult or asyncResult. Both of those report every outcome twice: directly to
 * the callback on the thread that finished the call, and again through a Runnable posted to the
 * main looper for UI work.
 */
package com.raldevio.etips.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class okhttpUtils {

    /**
     * Created on first use by getmInstance. Every public static entry point goes through it.
     */
    private static okhttpUtils mInstance;
    /**
     * The constructor replaces this with a derived client that has 330-second connect, read and
     * write timeouts. newBuilder keeps sharing this default client's connection pool and
     * dispatcher.
     */
    private OkHttpClient mokHttpClient=new OkHttpClient();
    private Handler mhandler;

    public okhttpUtils() {
        mokHttpClient=mokHttpClient.newBuilder()
                .connectTimeout(330, TimeUnit.SECONDS)
                .readTimeout(330, TimeUnit.SECONDS)
                .writeTimeout(330, TimeUnit.SECONDS)
                .build();
        Log.i("courseicon",mokHttpClient.connectTimeoutMillis()+"");
        // Bound to the main looper, so posted Runnables run on the UI thread no matter which
        // thread finished the request.
        mhandler=new Handler(Looper.getMainLooper());
    }
    /**
     * Synchronized so that two threads arriving together cannot each create a client.
     */
    private synchronized static okhttpUtils getmInstance(){
        if (mInstance==null){
              mInstance=new okhttpUtils();
        }
           return mInstance;
    }
    /**
     * Posts rather than calls directly, so onFailureInUI runs later on the main thread. A null
     * callback is skipped only here; sendFailInthisThread is invoked without a null check, so
     * callers must pass a non-null callback.
     */
    private void sendFailCallbackForUI(final ResultCallback callbackforUI, final Exception e){
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (callbackforUI!=null){
                    callbackforUI.onFailureInUI(e);
                }
            }
        });
    }
    /**
     * The same Response object reaches both the UI callback and sendSuccessInthisThread. An OkHttp
     * body can be read only once, so only one of the two handlers can consume it.
     */
    private void sendSuccessCallbackForUI(final ResultCallback callbackforUI,final Response response){
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (callbackforUI!=null){
                    callbackforUI.onsuccessInUI(response);
                }
            }
        });
    }
    /**
     * Enqueues the call and returns at once. The direct callback then runs on an OkHttp worker
     * thread, while the posted UI callback runs whenever the main thread reaches it, so their
     * relative order is not fixed.
     */
    private void asyncResult(final ResultCallback callback,Request request){
        mokHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                sendFailCallbackForUI(callback,e);
                callback.sendFailInthisThread(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status, including a 404 or 500 reply, takes this success path. There is
                // no isSuccessful check here, unlike syncResult.
                sendSuccessCallbackForUI(callback,response);
                callback.sendSuccessInthisThread(response);
            }
        });
    }
    /**
     * Blocks the calling thread until the reply arrives. On Android's main thread, network calls
     * like this throw NetworkOnMainThreadException, so this belongs on a worker thread.
     */
    private void syncResult(ResultCallback callback,Request request){
        try {
            Response response=mokHttpClient.newCall(request).execute();
            // A non-2xx reply is closed and reported through the failure callbacks below.
            if (response.isSuccessful()){
                // Success callbacks are reached only for 2xx replies. The body is left open for
                // the callbacks to read.
                sendSuccessCallbackForUI(callback,response);
                callback.sendSuccessInthisThread(response);
            } else {
                response.close();
                // The catch block just below picks this up. For example, a 500 reply reaches both
                // failure callbacks as an IOException with the message "HTTP 500".
                throw new IOException("HTTP " + response.code());
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            sendFailCallbackForUI(callback,e);
            callback.sendFailInthisThread(e);
        }
    }
    private void getRequestAsync( String url, ResultCallback callback){
        Request request=new Request.Builder().url(url)
                .build();
        asyncResult(callback,request);
    }
    private void getRequestSync(String url, ResultCallback callback) {
        Request request=new Request.Builder().url(url).build();
        syncResult(callback,request);
    }

    /**
     * Adds each map entry as a form field. An empty map still yields an empty form body, and the
     * request stays a POST. A null map throws at entrySet.
     */
    private FormBody buildPostRequest(Map<String, String> params){
        FormBody.Builder builder=new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(),param.getValue());
        }
        FormBody body =builder.build();
        return body;
    }

    /**
     * Returns a builder that already carries the headers, so callers then only add the URL and,
     * optionally, a body.
     */
    private Request.Builder buildPostHeader(Map<String ,String> headers){
        Request.Builder builder=new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(),header.getValue());
        }
        return builder;
    }
    /**
     * Pairs files, names and types by index, so names and types must be at least as long as files.
     * For example, two files read names[0..1] and types[0..1]. If MediaType.parse can't parse a
     * type string it returns null, and that part is sent without a Content-Type.
     */
    private MultipartBody buildMultipartBodyforFilewithname(File[] files,String[] names,String[] types){
        MultipartBody.Builder builder =new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i <files.length ; i++) {
            builder.addFormDataPart(names[i],
                    files[i].getName(),RequestBody.create(MediaType.parse(types[i]),files[i]));
        }
        return builder.build();
    }
    //构建提交表单/文件请求
    private MultipartBody buildMultipartBody(Map<String,File> fileMap,
                                                    Map<String,String> stringMap,String[] types){
        MultipartBody.Builder builder =new MultipartBody.Builder();
          builder.setType(MultipartBody.FORM);//传入表单编码

        // i walks through types in the map's iteration order. With two types and three files, the
        // files get types[0], types[1], types[1]. types needs at least one entry whenever fileMap
        // is non-empty, because types[0] is read for the first file.
        int i=0;
        for (Map.Entry<String ,File> param : fileMap.entrySet()) {
            builder.addFormDataPart(param.getKey(),
                    param.getValue().getName(),RequestBody.create(MediaType.parse(types[i]),param.getValue()));
                    //多出的文件沿用最后一个类型
                    if (i<types.length-1) i++;
        }
        // Text fields are appended after all the file parts. Both maps are iterated, so neither
        // may be null; pass an empty map instead.
        for (Map.Entry<String, String> param : stringMap.entrySet()) {
            builder.addFormDataPart(param.getKey(),param.getValue());
        }
        return builder.build();
    }

    private void postRequestAsyncwithParams( String url, ResultCallback callback, Map<String,String> params){
        Request request=new Request.Builder().url(url)
                .post(buildPostRequest(params)).build();
        asyncResult(callback,request);
    }
    private void postRequestSyncwithParams(String url,ResultCallback callback,Map<String,String>params){
        Request request=new Request.Builder().url(url)
                .post(buildPostRequest(params)).build();
        syncResult(callback,request);
    }
    /**
     * No body or method is set, so despite the post prefix OkHttp sends these headers with a plain
     * GET.
     */
    private void postRequestAsyncwithHeader(String url,ResultCallback callback,Map<String ,String> headers){
        Request request=buildPostHeader(headers)
                .url(url).build();
        asyncResult(callback,request);
    }
    /**
     * Like the async version, this sends a GET that carries only the headers.
     */
    private void postRequestSyncwithHeader(String url,ResultCallback callback,Map<String ,String> headers){
        Request request=buildPostHeader(headers)
                .url(url).build();
        syncResult(callback,request);
    }

    private void postRequestAsyncwithHeaderAndParams(String url, ResultCallback callback,
                                                     Map<String ,String> headers,Map<String,String> Params){
        Request request=buildPostHeader(headers)
                .url(url)
                .post(buildPostRequest(Params)).build();
        asyncResult(callback,request);
    }
    private void postRequestSyncwithHeaderAndParams(String url, ResultCallback callback,
                                                    Map<String ,String> headers,Map<String,String> Params){
        Request request=buildPostHeader(headers)
                .url(url)
                .post(buildPostRequest(Params)).build();
        syncResult(callback,request);
    }
    private void postRequestAsyncwithMultipartBodyAndHeaderForFilewithname(String url, String[] name,
                                                                           String[] types, ResultCallback callback, File[] files, Map<String, String> headers) {
        Request request=buildPostHeader(headers)
                .url(url)
                .post(buildMultipartBodyforFilewithname(files,name,types))
                .build();
        asyncResult(callback,request);
    }
    private void postRequestSyncwithMultipartBodyAndHeaderForFilewithname(String url, String[] name,
                                                                          String[] types, ResultCallback callback, File[] files,
                                                                          Map<String, String> headers) {
        Request request=buildPostHeader(headers)
                .url(url)
                .post(buildMultipartBodyforFilewithname(files,name,types))
                .build();
        syncResult(callback,request);
    }
    private void postRequestAsyncwithMultipartBody(String url, ResultCallback callback, Map<String,
                                                    File> fileMap, Map<String, String> stringMap, String[] types) {
        Request request=new Request.Builder()
                .url(url)
                .post(buildMultipartBody(fileMap,stringMap,types))
                .build();
        asyncResult(callback,request);
    }
    private void postRequestSyncwithMultipartBody(String url, ResultCallback callback, Map<String, File> fileMap,
                                                   Map<String, String> stringMap, String[] types) {
        Request request=new Request.Builder()
                .url(url)
                .post(buildMultipartBody(fileMap,stringMap,types))
                .build();
        syncResult(callback,request);
    }
    /**
     * Each public static method just forwards to the singleton. Some of them reorder their
     * arguments on the way.
     */
    public static void getSync(String Url,ResultCallback callback){

        getmInstance().getRequestSync(Url,callback);
    }
    public static void getAsync(String url,ResultCallback callback){
        getmInstance().getRequestAsync(url,callback);
    }
    public static void postSyncWithParams(String url, ResultCallback callback, Map<String ,String> params){
        getmInstance().postRequestSyncwithParams(url,callback,params);
    }
    public static void postAsyncWithParams(String url,ResultCallback callback,Map<String,String> params){
        getmInstance().postRequestAsyncwithParams(url,callback,params);
    }
    public static void postAsyncWithHeaders(String url,ResultCallback callback,Map<String,String> headers){
        getmInstance().postRequestAsyncwithHeader(url,callback,headers);
    }
    public static void postSyncWithHeaders(String url,ResultCallback callback,Map<String,String> headers){
        getmInstance().postRequestSyncwithHeader(url,callback,headers);
    }
    public static void postAsyncWithParamsAndHeaders(String url, ResultCallback callback, Map<String ,String> params,Map<String,String> headers){
        // The public signature takes params then headers, but the private method takes headers
        // then params, so the order is swapped here.
        getmInstance().postRequestAsyncwithHeaderAndParams(url,callback,headers,params);
    }
    public static void postSyncWithParamsAndHeaders(String url, ResultCallback callback, Map<String ,String> params,Map<String,String> headers){
        getmInstance().postRequestSyncwithHeaderAndParams(url,callback,headers,params);
    }
    public static void postAsyncwithMultipartBodyAndHeaderForFilewithname(String url, ResultCallback callback,
                                                                          String[] names, String[] types, File[] file, Map<String, String> headers){
        // The public order (callback, names, types, file) is rearranged to the private order
        // (names, types, callback, files).
        getmInstance().postRequestAsyncwithMultipartBodyAndHeaderForFilewithname(url,names,types,callback,file,headers);
    }
    public static void postSyncwithMultipartBodyAndHeaderForFilewithname(String url, ResultCallback callback,
                                                                         String[] names, String[] types, File[] file, Map<String, String> headers){
        getmInstance().postRequestSyncwithMultipartBodyAndHeaderForFilewithname(url,names,types,callback,file,headers);
    }
    public static void postAsyncwithMultipartBody(String url, ResultCallback callback, String[] types, Map<String,
                                                  File> fileMap, Map<String, String> stringMap){
        getmInstance().postRequestAsyncwithMultipartBody(url,callback,fileMap,stringMap,types);
    }
    public static void postSyncwithMultipartBody(String url, ResultCallback callback, String[] types, Map<String,
                                                 File> fileMap, Map<String, String> stringMap){
        getmInstance().postRequestSyncwithMultipartBody(url,callback,fileMap,stringMap,types);
    }

    /**
     * Four hooks for implementers. The InthisThread pair runs on the thread that completed the
     * request: an OkHttp worker for async calls, the caller for sync calls. The InUI pair runs
     * afterward on the main thread.
     */
    public static abstract class ResultCallback {
        public ResultCallback() {
        }

        /**
         * Receives both network IOExceptions and, from syncResult, the IOException built for a
         * non-2xx status.
         */
        public abstract void sendFailInthisThread(Exception e);

        /**
         * For async calls this also receives non-2xx responses, because asyncResult passes every
         * reply here.
         */
        public abstract void sendSuccessInthisThread(Response response) ;

        public abstract void onFailureInUI(Exception e);

        public abstract void onsuccessInUI(Response response);

    }
}
