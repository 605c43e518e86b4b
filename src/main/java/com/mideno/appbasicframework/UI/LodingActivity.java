/*
 * Splash screen that loads saved login and version data, runs a version check, and then routes to
 * login, the guide, or the main tab screen. Navigation waits for isToActivity to reach exactly 2:
 * one increment comes from delayRunnable, scheduled three seconds after onCreate, and the other
 * from whichever path the version check ends on. In development builds Pgyer's update callback
 * supplies that increment; in production a POST to the version endpoint is parsed and handed
 * through myHandler to appUpdateVersion, which may open an update prompt. A forced update adds no
 * increment of its own, so the splash stays.
 */
package com.mideno.appbasicframework.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.beans.UpdateVersion;
import com.mideno.appbasicframework.beans.UpdateVersionResponse;
import com.mideno.appbasicframework.beans.VersionAddList;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.SelfPermission;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.data.sqlite.DatabaseHelper;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.UpdateAppUtils;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class LodingActivity extends Activity {
    private Context context;
    // Raw preference string; only the exact value "false" sends a logged-in user straight to the
    // main screen.
    private String isFirstLoad;
    private String newVerName = "";
    // Installed versionName from getPastVersion; stays empty if the package lookup fails, and is
    // sent to the server as currentVersion.
    private String odlVerName = "";
    // Set on either forced path in appUpdateVersion before showVersionUpdate reads it.
    private boolean isForcedUpdate = false;
    // Never changed in this class, so onCreate runs the version check unconditionally.
    private boolean isPermission = true;
    // Last update time from preferences; replaced by the current time in getRequestData when
    // empty.
    private String updateTime = "";
    // Completion counter for the splash: each finished step increments it and posts message 3, and
    // case 3 navigates only at exactly 2.
    private int isToActivity = 0;
    private int TYPE = 0;
    private List<VersionAddList> cacheAddList;
    private Gson gson = new Gson();
    // Message codes: 1 carries the server's version data, 3 asks to navigate, 4 carries cached
    // records to index.
    private Handler myHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    UpdateVersionResponse.VersionResponseData dataEntity = (UpdateVersionResponse.VersionResponseData) msg.obj;
                    if (dataEntity != null) {
                        // A non-null payload defers the increment to appUpdateVersion, which adds
                        // it on each outcome except a forced update.
                        appUpdateVersion(dataEntity);
                    } else {
                        Message msgs = new Message();
                        msgs.what = 3;
                        isToActivity++;
                        myHandler.sendMessage(msgs);
                    }
                }
                break;
                case 3: {
                    // Example: delayRunnable at three seconds makes 1 and the version answer makes
                    // 2, so whichever arrives last triggers the move; a third increment would not
                    // navigate again.
                    if (isToActivity == 2) {
                        Intent intent = new Intent();
                        // No saved user name means login first; the guide is shown only to
                        // logged-in users whose isFirstLoad value is not "false".
                        if (Constants.loginName == null || Constants.loginName.equals("")) {
                            intent.putExtra("dataStr", "");
                            intent.setClass(LodingActivity.this, LoginActivity.class);
                        } else {//自动登录
                            if (isFirstLoad != null && isFirstLoad.equals("false"))
                                intent.setClass(LodingActivity.this, MainNewTabActivity.class);
                            else
                                intent.setClass(LodingActivity.this, GuideActivity.class);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                        // Finishing keeps the splash off the back stack.
                        finish();
                    }
                }
                break;
                case 4: {
                    //获取到此客户添加的所有申请图片下载
                    List<VersionAddList> addList = (List<VersionAddList>) msg.obj;
                    if (addList != null && addList.size() > 0) {
                        for (int i = 0; i < addList.size(); i++) {
                            VersionAddList addone = addList.get(i);
                            // Each path URL is stored as both key and value, so duplicate URLs
                            // collapse to one entry.
                            Constants.cacheData.put(addone.getPathurl(), addone.getPathurl());
                        }
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // Counts the splash delay as one finished step; appUpdateVersion and showVersionUpdate also
    // post it after two seconds to count the version check.
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            isToActivity++;
            Message message = new Message();
            message.what = 3;
            myHandler.sendMessage(message);
        }
    };
    private String pusToken = "";
    //TYPE 为 0 时从数据库读取缓存列表，为 1 时将缓存列表写入数据库
    Runnable dbdata = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            if (TYPE == 0) {
                if (cacheAddList == null) {
                    cacheAddList = new ArrayList<VersionAddList>();
                } else {
                    cacheAddList.clear();
                }
                // The fetched list replaces the object prepared above and is what message 4
                // carries.
                cacheAddList = (List<VersionAddList>) DatabaseHelper.getDatabaseHelper().getDatabase(VersionAddList.class);
                Message message = new Message();
                message.what = 4;
                message.obj = cacheAddList;
                myHandler.sendMessage(message);
            } else if (TYPE == 1) {
                DatabaseHelper.getDatabaseHelper().SaveToDatabase(cacheAddList, VersionAddList.class);
                isToActivity++;
                Message message = new Message();
                message.what = 3;
                myHandler.sendMessage(message);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loging);
        context = LodingActivity.this;
        // Read before routing, since case 3 chooses guide or main screen from it.
        isFirstLoad = Utility.getSharedPreferences(context, "isFirstLoad2");
        Log.e("22222222", "----------" + isFirstLoad);
        /*---------------------------------注册crash------------------------------- */
        PgyCrashManager.register(this);
        getPushId();
        //友盟统计
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        Utility.setWindowStatusBarColor(LodingActivity.this, R.color.colorPrimary);
        Constants.SDKPATH = Utility.getSDPath();
        // Must run before checkVersion, because getRequestData sends odlVerName and
        // appUpdateVersion compares against it.
        getPastVersion();
        // Login name and id go into shared Constants so later requests and the routing in case 3
        // can read them.
        Constants.loginName = Utility.getSharedPreferences(LodingActivity.this, "username");
        Constants.userId = Utility.getSharedPreferences(LodingActivity.this, "userId");
        updateTime = Utility.getSharedPreferences(LodingActivity.this, "updateTime");
        if (isPermission) {
            checkVersion();
        }
        Handler handler = new Handler();
        // First of the two increments; the version check supplies the other.
        handler.postDelayed(delayRunnable, 3000);
    }

    //自动检测版本号
    private void checkVersion() {
        // Both Pgyer callbacks count the check as finished and post message 3, whether or not an
        // update exists.
        if (!Utility.isPro()) {//开发版本使用蒲公英
            PgyUpdateManager.register(this, "", new UpdateManagerListener() {
                @Override
                public void onUpdateAvailable(String result) {
                    Message message = new Message();
                    message.what = 3;
                    isToActivity++;
                    myHandler.sendMessage(message);
                }

                @Override
                public void onNoUpdateAvailable() {
                    Message message = new Message();
                    message.what = 3;
                    isToActivity++;
                    myHandler.sendMessage(message);
                }
            });
        } else {
            // 正式版本使用本地版本管理
            getRequestData();
        }
    }

    /**
     * 请求服务器数据
     */
    private void getRequestData() {
        HttpRequest httpClientRequest = new HttpRequest(context, false);
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The server receives the last update time, or the current time on a first run.
        if (updateTime == null || updateTime.equals("")) {
            updateTime = Utility.getCurrentTime();
        }
        paramsMap.put("time", updateTime);//上次更新时间
        paramsMap.put("plateType", "0");
        paramsMap.put("currentVersion", odlVerName);
        paramsMap.put("userInfo", Constants.loginName);
        httpClientRequest.postRequest(Constants.URL_VERSION, gson.toJson(paramsMap), true, new HttpClientHandler() {

            @Override
            public void onResponse(String response) {
                UpdateVersionResponse responseData = null;
                // A parse failure shows a prompt and leaves responseData null, which falls into
                // the branch that just counts the check as finished.
                try {
                    responseData = gson.fromJson(response, UpdateVersionResponse.class);
                } catch (Exception e) {
                    Utility.activityPrompt(LodingActivity.this.context, null);
                }

                Message message = new Message();
                // Only result code "1" carries version data; any other code or a failed parse
                // counts as done and routes normally.
                if (responseData != null && responseData.getResultCode().equals("1")) {
                    message.what = 1;
                    message.obj = responseData.getResponseObject();
                } else {
                    isToActivity++;
                    message.what = 3;
                }
                myHandler.sendMessage(message);//更新数据通知
            }
        });
    }

    /**
     * 检测版本号
     *
     * @param responseData
     */
    private void appUpdateVersion(UpdateVersionResponse.VersionResponseData responseData) {
        UpdateVersion updateObject = responseData.getVersionList();
        // No version block in the payload: treat the check as finished.
        if (updateObject == null) {
            Message message = new Message();
            message.what = 3;
            isToActivity++;
            myHandler.sendMessage(message);
            return;
        }
        String minVersion = updateObject.getMinVersion();//最小支持版本
        String maxVersion = updateObject.getMaxversion();
        newVerName = maxVersion;
        String downloadUrl = updateObject.getDonwloadUrl();
        String isForceUpVersion = updateObject.getForceUpdate();
        // The download URL is saved before branching, so it is stored whichever prompt follows.
        Utility.addSharedPreferences(this, "downloadurl", downloadUrl);
        //当前安装版本小于最小版本有强制更新，强制更新的提示语，强制更新下载地址
        if (isForceUpVersion.equals("1")) {
            isForcedUpdate = true;
            String msg = "当前版本不可用，必须更新至版本：" + maxVersion;
            Utility.addSharedPreferences(this, "isNewer", false);
            showVersionUpdate(msg, downloadUrl);
        } else if (Utility.compareVersion(odlVerName, minVersion) < 0) {
            isForcedUpdate = true;
            String msg = "当前版本不可用，必须更新至版本：" + maxVersion;
            Utility.addSharedPreferences(this, "isNewer", false);
            showVersionUpdate(msg, downloadUrl);
        } else if (Utility.compareVersion(odlVerName, maxVersion) < 0) {
            String msg = "发现版本：" + maxVersion + ",是否需要更新。";
            Utility.addSharedPreferences(this, "isNewer", false);
            showVersionUpdate(msg, downloadUrl);
        } else {
            // Up to date: isNewer is stored true and the check counts as finished after a further
            // two seconds.
            Utility.addSharedPreferences(this, "isNewer", true);
            Handler handler = new Handler();
            handler.postDelayed(delayRunnable, 2000);
        }
    }

    private void showVersionUpdate(String msg, final String url) {
        // Starts the UpdateAppUtils flow with the server version name, download URL and force
        // flag.
        UpdateAppUtils.from(this).checkBy(1001).serverVersionName(newVerName).apkPath(url).downloadBy(1003).isForce(isForcedUpdate).update();
        // Only a forced update holds the splash; like Pgyer's answer, an optional one counts the check as finished.
        if (!isForcedUpdate)
            new Handler().postDelayed(delayRunnable, 2000);
    }

    //获取现在版本号
    private void getPastVersion() {
        PackageManager packageManager = getPackageManager();
        try {
            // Looks up a fixed package name; if it is not found, odlVerName stays empty and
            // nothing is saved.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.mideno.appbasicframework", 0);
            odlVerName = packageInfo.versionName;
            Utility.addSharedPreferences(this, "odlVerName", odlVerName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void extractResources() {
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPushId() {
        // 推送
        PushAgent mPushAgent = PushAgent.getInstance(context);
    }

    /**
     * 重写onRequestPermissionsResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; granting it reruns the version check, refusing it asks
        // again for storage access with an explanation.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            extractResources();
            checkVersion();
        } else
            SelfPermission.checkOrRequestPermission(LodingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "由于应用运行时需要访问设备存储，请允许设备开启存储权限。");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press exits the whole app through the application object and consumes the
        // event; held-key repeats fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyAppLication.getInstance().exit(context);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
