/*
 * Main screen of the app: a two-page ViewPager whose header icons show and switch the current
 * page, a grid of buttons that open feature screens, an update check started from onCreate, and a
 * reaction to login-related messages. Every screen is opened through IntentActivity, which passes
 * one string under "title". The update path is ifNeedUpdate, then a dialog when the server version
 * is higher, then downloadApk. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. LoginEvent messages, such as those posted by PersonFragment, are received in
 * onEventMainThread, which may clear stored login data and always refreshes the pager pages.
 */
package com.raldevio.etips.View;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.raldevio.etips.App;
import com.raldevio.etips.R;
import com.raldevio.etips.Version;
import com.raldevio.etips.View.Login.LoginEvent;
import com.raldevio.etips.util.SharePerferenceUtil;
import com.raldevio.etips.util.StatusBarUtils;
import com.raldevio.etips.util.okhttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMainActivity extends AppCompatActivity implements MainView{
    MainPagerAdapter mainPagerAdapter ;
    Context context;
    ViewPager viewPager;
    ImageView home,topperson;
    /**
     * The installed and server versions are held as doubles. versioncode stays 0.0 if the
     * installed versionName cannot be read, so any positive server version then counts as newer.
     */
    private double newversioncode,versioncode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getContext().addActivity(this);
        //沉浸式状态栏：
        StatusBarUtils.compat(this,getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.newmainactivity);
        context = this;
        // Registration must come before any LoginEvent is posted, and it is paired with the
        // unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        home = (ImageView) findViewById(R.id.home);
        topperson = (ImageView)findViewById(R.id.topperson);
        viewPager = (ViewPager) findViewById(R.id.mainpager);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(mainPagerAdapter);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only pages 0 and 1 are handled. The pressed icon marks the selected
                        // page: page 0 lights home and page 1 lights topperson. Both bitmaps are
                        // decoded again on every selection.
                        if(position==0){
                            Bitmap homebitmap =BitmapFactory.decodeResource(getResources(),R.mipmap.homepress);
                            Bitmap toppersonbitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.person);
                            home.setImageBitmap(homebitmap);
                            topperson.setImageBitmap(toppersonbitmap);
                        }else if(position==1){
                            Bitmap homebitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.home);
                            Bitmap toppersonbitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.personpress);
                            home.setImageBitmap(homebitmap);
                            topperson.setImageBitmap(toppersonbitmap);
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check skips a redundant setCurrentItem when the page is already showing, so
                // onPageSelected does not fire again.
                if (viewPager.getCurrentItem()!=0)
                    viewPager.setCurrentItem(0);
            }
        });
        topperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != 1){
                    viewPager.setCurrentItem(1);
                }
            }
        });
        // Runs on every onCreate, so the version request is sent each time the activity is
        // created.
        ifNeedUpdate();
    }
    /**
     * Dispatches grid button clicks by view id. For course and GPA, the stored "Session" value is
     * compared with the literal "默认值". When it is equal, the title gets a "登陆-" prefix, so
     * SingleFragmentActivity receives a login variant of the page. Web entries pass a URL in place
     * of a title.
     */
    public void click(View v) {
        String islogin = SharePerferenceUtil.getInstance(context).getString("Login", "Session");
        // Each case body is a braced block, and its break follows the block, so no case falls
        // through.
        switch (v.getId()) {
            case R.id.coursebutton: {
                if (!TextUtils.equals(islogin, "默认值"))
                    IntentActivity(SingleFragmentActivity.class, "课表");
                else IntentActivity(SingleFragmentActivity.class, "登陆-课表");
            }
            break;

            case R.id.calculatebutton: {
                if (!TextUtils.equals(islogin, "默认值"))
                    IntentActivity(SingleFragmentActivity.class, "绩点计算器");
                else IntentActivity(SingleFragmentActivity.class, "登陆-绩点");
            }
            break;

            case R.id.librarybutton: {
                IntentActivity(SingleFragmentActivity.class, "图书馆检索");
            }
            break;

            case R.id.stuCommunity:{
                IntentActivity(WebViewActivity.class,"http://campus.example/Public/Home/topic/readTopic.html");
            }
            break;

            case R.id.classroombutton: {
                IntentActivity(SingleFragmentActivity.class, "查空教室");
            }
            break;

            case R.id.lostfoundbutton: {
                IntentActivity(SingleFragmentActivity.class, "失物招领");
            }
            break;

            case R.id.greatme:{
                IntentActivity(WebViewActivity.class,"http://m.shop.example/index.jsp");
            }
            break;

            case R.id.shop:{
                IntentActivity(WebViewActivity.class,"http://campus.example/Public/Home/topic/shopActivity.html");
            }
            break;
            case R.id.share:{
                IntentActivity(WebViewActivity.class,"http://article.campus.example");
            }
            break;
            case R.id.aboutbutton: {

                IntentActivity(SingleFragmentActivity.class, "袂卓工作室");
            }
            break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //打开界面，标题通过bundle传递
    @Override
    public void IntentActivity(Class<?> cls, String keys) {
        // The string travels in the bundle under key "title". For SingleFragmentActivity it names
        // the page to show, and for WebViewActivity the same key carries the URL to load.
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putString("title", keys);
        intent.putExtras(bundle);
        startActivity(intent);
        // Must be called right after startActivity to replace the default transition with these
        // animations.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);
    }

    @Override
    public void showDialog() {

    }

    /**
     * Sends an async GET for version info. The callback works on the UI thread: it reads the
     * installed versionName as a double, parses the body with Gson into Version, and compares the
     * two values. For example, installed 1.2 and server 1.3 gives 1.3 > 1.2, so the dialog
     * appears; equal or lower values only log.
     */
    public void ifNeedUpdate() {
        okhttpUtils.ResultCallback getversion = new okhttpUtils.ResultCallback() {
            @Override
            public void onsuccessInUI(Response response) {
                try {
                    versioncode = Double.parseDouble(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String json = null;
                try {
                    // A body can be read only once. If reading fails, the method returns before
                    // Gson runs, so no dialog is shown.
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Gson gson = new Gson();
                Version version = gson.fromJson(json, Version.class);
                newversioncode = version.getVersion().getVersion();
                String detail = version.getDetail().getDetail();
                double size = version.getSize().getSize();
                if (newversioncode > versioncode) {
                    Log.i("Myrefresh", "当前版本！！!!" + versioncode);
                    Log.i("Myrefresh", "有新版本！！!!" + newversioncode);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("发现新版本" + newversioncode);
                    // The message joins the server's change text with the size in megabytes, for
                    // example "修复问题 大小5.2M".
                    builder.setMessage(detail + " 大小" + size + "M");
                    // The update action sits on the negative button and cancel on the positive
                    // one. Only the update button starts downloadApk.
                    builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            downloadApk();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.create().show();
                } else {
                    Log.i("Myrefresh", "没有新版本！！" + versioncode);
                }
            }
            @Override
            public void onFailureInUI(Exception e) {
            }
            @Override
            public void sendSuccessInthisThread(Response response) {
            }
            @Override
            public void sendFailInthisThread(Exception e) {
                // Failures that surface on the network thread are only logged, and the UI-thread
                // failure callback does nothing, so a failed check is silent to the user.
                Log.i("fail", e.toString());
            }
        };
        okhttpUtils.getAsync("http://update.example/version", getversion);
    }
    /**
     * Prepares an Etips folder on external storage, then hands the APK download to the system
     * DownloadManager. The download runs outside this activity, with a notification that stays
     * after completion.
     */
    private void downloadApk() {

        SharedPreferences downloadID = getSharedPreferences("downloadID", MODE_PRIVATE); //获取自定义SharedPreferences。 downloadID.xml
        String path = Environment.getExternalStorageDirectory() + File.separator + "Etips";
        File file = new File(path);        // 创建目录
        if (!file.exists()) {
            file.mkdirs();
        }
        File apk = new File(path + File.separator + "etips.apk");    // 创建文件
        // Any earlier etips.apk is deleted first, so the new download is written to that exact
        // path and not renamed by the download manager.
        if (apk.exists()) {
            apk.delete();
        }

        //文件下载
        DownloadManager dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://update.example/release/app-xiaomi-release.apk"));
        //添加下载请求
        request.setDestinationUri(Uri.fromFile(apk));        // 设置下载文件路径
        request.setDescription("新版本下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  //在通知栏显示
        // The APK MIME type lets the finished file be opened as an installable package from the
        // notification or the Downloads list.
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // enqueue returns at once with the id of the queued download. The transfer itself
        // continues in the system service.
        long refernece = dManager.enqueue(request);

        SharedPreferences.Editor sPreferences = downloadID.edit();  //获取编辑器
        sPreferences.putLong("downloadID", refernece);      //保存下载编号（下载id），这里保存为Long
        // commit writes synchronously, so the id is on disk by the time this method returns.
        sPreferences.commit();                                          //提交修改
    }

    public void NotifyPersonInfo() {
        // Asks the pager adapter to refresh, so the pages can reflect changed login data, for
        // example after logout clears it.
        mainPagerAdapter.notifyDataSetChanged();
    }

    //订阅者方法：
    @Subscribe
    public void onEventMainThread(LoginEvent event){
        // The expiry message clears the "Login" preferences before notifying. The subsystem-error
        // message only shows a Snackbar. Any other message, such as "退出登录", is only logged, and
        // every message ends with a pager refresh.
        if(TextUtils.equals(event.getMsg(),"登陆过期，请重新登陆！")){
            SharePerferenceUtil.getInstance(this).clear("Login");
            Snackbar.make(topperson,"登陆过期，请重新登陆！",Snackbar.LENGTH_LONG).show();
        }else if(TextUtils.equals(event.getMsg(),"子系统异常，获取课表失败，稍后再试")){
            Snackbar.make(topperson,event.getMsg(),Snackbar.LENGTH_LONG).show();
        }
        Log.i("eventbus",event.getMsg());
        NotifyPersonInfo();
    }
}
