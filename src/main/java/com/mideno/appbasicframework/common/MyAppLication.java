/*
 * Sets up the app process at start: crash reporting, share and analytics settings, a local
 * database, Umeng push, the X5 web engine, an image cache, WeChat pay and a utility library, in
 * that order inside onCreate. It also keeps a static ordered list of open activities and a map
 * from a caller-given class name to an activity, which the back, exit and return-to-page methods
 * read and shrink from the end. Push handling stores the device token and push flags in shared
 * preferences and broadcasts status changes. Opening a notification leads to a web page screen or
 * to the loading screen, depending on whether the app is in front. Static getters expose the push
 * agent, the database helper and a scheduled thread pool; all three stay null until onCreate has
 * run.
 */
package com.mideno.appbasicframework.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pgyersdk.crash.PgyCrashManager;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewLodingActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.beans.LoginResult;
import com.mideno.appbasicframework.beans.LoginResultObject;
import com.mideno.appbasicframework.beans.PageFreshItem;
import com.mideno.appbasicframework.dialog.MyAlertDialog;
import com.mideno.appbasicframework.interfac.DialogHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义MyApplication，用于app初始化操作
 */
public class MyAppLication extends Application
{
    /**
     * Set by initPush and read from the push callbacks and getPushAgent; because it is static, the
     * callbacks and other classes reach the same agent.
     */
    private static PushAgent mPushAgent;
    /**
     * 推送注册状态更新时发送的广播action
     */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    private static MyAppLication instance;
    private PageFreshItem item = null;
    public int ST_OP_ACTYNUM = 0;
    /**
     * Holds activities in the order addActivity recorded them, newest last. It is static, so every
     * MyAppLication object shares it, and the back and return methods treat the end of the list as
     * the top of the stack.
     */
    private static List<Activity> mList = new LinkedList<>();
    /**
     * Keyed by the className passed to addActivity. A second add under the same name replaces the
     * entry here, while mList keeps both activities.
     */
    private Map<String, Activity> mapList = new HashMap<>();
    public static Context applicationContext;
    private static ScheduledExecutorService executorService;
    private static DbUtils mDbUtils;
    private IWXAPI api;   //微信支付
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must be set before initPush and initX5Webview below, because their code reads it.
        applicationContext=getApplicationContext();
        // 线程池，传入核心线程数
        executorService = Executors.newScheduledThreadPool(5);
        PgyCrashManager.register(this);//蒲公英app的崩溃收集程序
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");//微信appid
        MobclickAgent.openActivityDurationTrack(false);//页面SDK自动统计
        initDatabse();//初始化数据库
        initPush();//初始化友盟的推送
        initX5Webview(applicationContext);//初始化X5内核
        initImageLoader(applicationContext);//初始化imageLoader缓存工具
        initWXPay();//初始化微信支付
        Utils.init(this);//初始化utilcode工具库

    }

    /**
     * Creates the WeChat API object with no app id and then supplies the id through registerApp.
     */
    private void initWXPay(){
        api = WXAPIFactory.createWXAPI(this,null);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public synchronized static MyAppLication getInstance()
    {
        if (instance == null)
        {
            instance = new MyAppLication();
        }
        return instance;
    }

    /**
     * 启用MultiDex，解决方法数超过65535的问题
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base)
    {
        // MultiDex.install has to run here, before onCreate, so that classes in the secondary dex
        // files can be loaded by the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    //添加自定义缓存目录
    public static void initImageLoader(Context context)
    {
        // Resolves a named subfolder of the app's own cache directory to hold the image files.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "Lianchuang/Cache");
        // Worker threads run at priority NORM_PRIORITY - 2 = 3, and only one size of each image is
        // kept in memory. Files on disk are named by the MD5 of the image URL, the disk cache has
        // no size limit, and the newest queued requests load first (LIFO). This must run before
        // ImageLoader.getInstance() is used elsewhere.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reads appconfig.properties from the assets folder. If the file is missing or unreadable, the
     * error message is logged and an empty Properties is returned, so callers see missing keys
     * rather than an exception. Try-with-resources closes the stream in both cases.
     */
    static Properties getProperties(Context context)
    {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("appconfig.properties"))
        {
            properties.load(in);
        } catch (Exception e)
        {
            Utility.outPutLog(e.getMessage());
        }
        return properties;
    }

    /**
     * 向list中添加activity
     * @param act
     * @param className 类名，用于退回到指定页面时使用
     */
    public void addActivity(Activity act,String className)
    {
        // Both collections receive the activity. Nothing here checks for duplicates, so adding the
        // same activity twice puts it in mList twice.
        mList.add(act);
        mapList.put(className, act);
    }
    /**
     * mList only shrinks through the methods of this class, so the count includes any recorded
     * activity that was finished some other way.
     */
    public int getActivityNum(){
        return mList.size();
    }
    //退出程序，在主页点击返回弹出确定取消窗口
    public void exit(Context context)
    {
        // The confirm label "确定" is wired to the negative button and "取消" to the positive one. The
        // confirm handler finishes every recorded activity and then ends the process with
        // System.exit(0) from the finally block, so the exit runs even if a finish call throws.
        new MyAlertDialog(context).builder().setCancelable(false)
                .setTitle("提示").setMsg("您确定要退出应用吗？")
                .setNegativeButton("确定", new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        try
                        {
                            for (Activity activity : mList)
                            {
                                if (activity != null)
                                    activity.finish();
                            }
                        } catch (Exception e)
                        {

                        } finally
                        {
                            System.exit(0);
                        }
                        mList.clear();
                    }
                }).setPositiveButton("取消", new View.OnClickListener()
        {
            // The cancel handler is empty, so no activity is touched.
            @Override
            public void onClick(View v)
            {
            }
        }).show();
    }
    /**
     * Shows a non-cancelable "not verified" prompt and forwards the two button taps to
     * dialogHandler, which must not be null. This method does no navigation itself.
     */
    public void showCertification(Context context,
                                  final DialogHandler dialogHandler){
        new MyAlertDialog(context).builder().setCancelable(false)
                .setTitle("温馨提示").setMsg("您尚未认证，请前往认证！")
                .setNegativeButton("前往认证", new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialogHandler.confirmClick();
                    }
                }).setPositiveButton("暂不认证", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogHandler.cancelClick();
            }
        }).show();
    }
    /**
     * 前往登录，在有些没有登录记录的页面进入前往登录的提示
     * @param context
     * @param dialogHandler
     */
    public void showToLogin(Context context,
                            final DialogHandler dialogHandler){
        // Same dialog shape as showCertification, but with the login prompt: the confirm tap calls
        // confirmClick and the cancel tap calls cancelClick.
        new MyAlertDialog(context).builder().setCancelable(false)
                .setTitle("温馨提示").setMsg("您尚未登录，请前往登录")
                .setNegativeButton("前往登录", new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialogHandler.confirmClick();
            }
        }).setPositiveButton("取消", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogHandler.cancelClick();
            }
        }).show();
    }
    /**
     * 关闭所有已记录的activity
     */
    public void closeApplication()
    {
        // Finishes every non-null recorded activity, then empties mList; mapList entries are left
        // as they are. Unlike exit, this keeps the process running.
        for (Activity activity : mList)
        {
            if (activity != null)
            {
               activity.finish();
            }
        }
        mList.clear();
    }




    /**
     * Pops num activities off the end of mList and finishes each one with a slide-out animation.
     * fromData is the size the list must shrink to and is fixed before the loop: with 5 recorded
     * and num 2 it is 3, so the loop finishes the 5th and then the 4th and stops at size 3. If num
     * is larger than the list size nothing happens, and num 0 finishes nothing.
     */
    public void backFinishActivity(int num)
    {
        if (mList.size() >= num)
        {
            int fromData = mList.size()-num;
            while (fromData < mList.size())
            {
                Activity act = mList.get(mList.size() - 1);
                mList.remove(mList.size() - 1);
                act.finish();
                // The transition is set on the activity just finished, so its exit uses the slide
                // animations.
                act.overridePendingTransition(R.anim.slide_right_out, R.anim.slide_mr);
            }
        }
    }

    /**
     * Handles back from a web page. If the page currently shown in wv has the URL backableUrl, the
     * top recorded activity is finished; otherwise the web view goes back one step. With no
     * current history item, the top activity is also finished. backFinishActivity(1) acts on
     * mList, so act is expected to be its last entry.
     */
    public void webBack(WebView wv, String backableUrl, Activity act)
    {
        WebHistoryItem historyItem = wv.copyBackForwardList().getCurrentItem();
        if (null != historyItem)
        {
            String lastUrl = historyItem.getUrl();
            if (null != lastUrl && lastUrl.equals(backableUrl))
            {
                backFinishActivity(1);
                // Sets the exit animation on act again, after backFinishActivity has already set
                // it on the popped activity.
                act.overridePendingTransition(R.anim.slide_right_out, R.anim.slide_mr);
            }
            else
            {
                wv.goBack();
            }
        }
        else
        {
            backFinishActivity(1);
        }
    }
    /**
     * 退回到指定的页面，关闭其上的所有activity
     *
     * @param class_name
     *            类名
     */
    public void Return_to_location(String class_name)
    {
        // A name that was never added gives null from the map, and mList.contains(null) is false
        // for a list without null entries, so the method returns and does nothing. It also returns
        // when the target was already removed from mList.
        Activity target = mapList.get(class_name);
        if (!mList.contains(target))
            return;
        // Walks from the top down, removing and finishing each activity until it reaches the
        // target. With [A, B, C, D] and target B, D and then C are finished and the list ends as
        // [A, B]. The loop stops at index 1, so the entry at index 0 is never finished here.
        for (int i = mList.size() - 1; i > 0; i--)
        {
            Activity act = mList.get(i);
            if (act == target)
                return;
            mList.remove(act);
            act.finish();

        }
    }
    /**
     * 关闭并移除指定类名的activity
     * @param class_name 类名
     */
    public void removeactivity(String class_name){
        // Finishes the activity mapped to class_name and drops it from mList if it is there; the
        // mapList entry itself stays.
        Activity activity = mapList.get(class_name);
        activity.finish();
        if (mList.contains(activity))
            mList.remove(activity);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Only asks the runtime to collect garbage; the call does not free memory by itself.
        System.gc();
    }
    /**
     * Configures the Umeng push agent and its handlers, then applies the stored push switch
     * (isOpenPush) and registers the device. Debug mode is turned on in every case.
     */
    public void initPush(){
        boolean isOpenPush = Utility.getSharedPreferences(this,"isOpenPush",true);
        //获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(this);
        //开启调试模式
        mPushAgent.setDebugMode(true);

        //注册推送服务 每次调用register都会回调该接口，也用于注册设备。
        IUmengRegisterCallback callback = new IUmengRegisterCallback() {
            // A successful registration saves the device token under deviceidToken and broadcasts
            // UPDATE_STATUS_ACTION. A failure broadcasts the same action without saving, and the
            // intent carries no extras, so receivers must read the stored token to tell the two
            // cases apart.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("devicetoken",deviceToken);
                Utility.addSharedPreferences(applicationContext, "deviceidToken",deviceToken);
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        };

        // Handles custom (non-notification) messages and builds the notification shown for pushed
        // messages.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The Handler is bound to the looper of the thread that delivered the message, so
                // the click tracking runs later on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    }
                });
                //重新注册推送服务
                mPushAgent.register(new IUmengRegisterCallback() {
                    // Same token saving and broadcast as the registration callback in initPush.
                    @Override
                    public void onSuccess(final String deviceToken) {
                        //注册成功会返回device token
                        Log.e("devicetoken",deviceToken);
                        Utility.addSharedPreferences(applicationContext, "deviceidToken",deviceToken);
                        sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
                    }
                });
            }
            //自定义通知栏获取通知的回调方法
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Before the notification is built, this broadcasts Constants.ISPUSH with msg "收到"
                // and sets the Pushed preference to "1". dealWithCustomAction sets it back to "0"
                // when a notification is opened.
                Intent intent = new Intent();
                intent.setAction(Constants.ISPUSH);
                intent.putExtra("msg","收到");
                sendBroadcast(intent);
                Log.d("MyAppLication","收到消息: msg:"+msg);
                Utility.addSharedPreferences(context, "Pushed","1");
                // builder_id picks the layout: 1 builds a custom RemoteViews notification, while
                // 2, 3 and any other value fall back to the SDK's default notification.
                switch (msg.builder_id)
                {
                    case 1:
                        //使用自定义的布局进行处理
                        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        // The custom view shows the title, the text and the large and small icons
                        // from the SDK. The same title, text, ticker and small icon are also set
                        // on the builder.
                        final RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setTicker(msg.ticker)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setAutoCancel(true);

                        Notification mNotification = builder.build();
                        // Assigning contentView after build makes the custom layout the one that
                        // is shown, replacing whatever build put there.
                        mNotification.contentView = myNotificationView;
                        return mNotification;
                    case 2:
                        return super.getNotification(context, msg);
                    case 3:
                        return super.getNotification(context, msg);

                    default:
                        return super.getNotification(context, msg);
                }

            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        //设置消息的回调方法
        final UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //消息的自定义操作方法
                Utility.addSharedPreferences(context,"Pushed","0");
                // skipUrl stays empty when msg.custom is empty, is not valid JSON, or lacks
                // messageType or skipUrl. getString throws JSONException for a missing key, and
                // messageType is read first, so a payload without it never reaches skipUrl.
                String skipUrl  = "";
                if(!Utility.isEmpty(msg.custom)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.custom);
                        jsonObject.getString("messageType");
                        skipUrl = jsonObject.getString("skipUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every "<" in the URL becomes "&"; for example, "page?a=1<b=2" turns into
                // "page?a=1&b=2".
                String skipUrls = skipUrl.replaceAll("<","&");
                if (!Utility.isEmpty(skipUrls)) {
                    // If there is a URL and the app is in front, NewPageActivity opens it directly
                    // through the dataStr extra. In the background, the URL is stored under
                    // pushData and NewLodingActivity is started instead.
                    if (isRunningForeground(context)) {
                        Log.e("MyReceiver", isRunningForeground(context) + "ACTION_NOTIFICATION_OPENED1111");
                        Intent intent1 = new Intent(context, NewPageActivity.class);
                        intent1.putExtra("dataStr", skipUrls);
                        // NEW_TASK lets startActivity run from a non-activity context. CLEAR_TOP
                        // reuses an existing instance of the screen in the task by finishing the
                        // activities above it.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else {
                        Log.e("MyReceiver", isRunningForeground(context) + "ACTION_NOTIFICATION_OPENED222");
                        Intent intent1 = new Intent(context, NewLodingActivity.class);
                        Utility.addSharedPreferences(context, "pushData", skipUrls);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }
                } else {
                    // With no URL, the loading screen is started only when the app is not in
                    // front; if the app is in front, opening the notification does nothing more
                    // here.
                    if(!isRunningForeground(context)){
                        Intent intent1 = new Intent(context, NewLodingActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }
                }
            }
        };
//使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        mPushAgent.setNotificationClickHandler(clickHandler);

            // Both callback methods are empty, so the results of enable and disable are ignored.
            IUmengCallback pushCallback = new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            };
        // The push switch in the settings holds at start.
        if (isOpenPush)
            mPushAgent.enable(pushCallback);
        else
            mPushAgent.disable(pushCallback);
        // Registers on the calling thread; the thread below then registers a second time with its
        // own callback. Each success overwrites the stored deviceidToken.
        mPushAgent.register(callback);
        new Thread(){
            @Override
            public void run() {
                mPushAgent.register(new IUmengRegisterCallback() {

                    @Override
                    public void onSuccess(final String deviceToken) {
                        //注册成功会返回device token
                        Log.e("devicetoken",deviceToken);
                        Utility.addSharedPreferences(applicationContext,"deviceidToken",deviceToken);
                        sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
                    }
                });
            }
        }.start();
    }
    /**
     * Returns null until initPush has run.
     */
    public static PushAgent getPushAgent(){
        return mPushAgent;
    }
    private void getNoticeData(String type) {
        Gson gson  = new Gson();
        LoginResult loginResult = null;
        //当用户登录后获取用户数据

        String loginData = Utility.getSharedPreferences(applicationContext,"loginData");

        if (loginData!=null&&!loginData.equals(""))
            loginResult = gson.fromJson(loginData,LoginResult.class);
        if (loginResult!=null){
            LoginResultObject requestObject = loginResult.getRequestObject();
            String userName = requestObject.getUserName();
            String loginName = requestObject.getLoginName();
            String pushid = requestObject.getId();
            String personJobNumber = requestObject.getJobNumber();
            String personPhoneNumber = requestObject.getPhone();
            String userType = requestObject.getUserType();
            Log.e("loadWebData",userName+"------------"+requestObject.getBusinesslocation());
        }
        switch (type) {
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
                break;
            case "5":
                break;
            case "6":
                break;
            default:
                break;
        }
    }
    /**
     * Returns the five-thread scheduled pool created in onCreate, or null before onCreate has run.
     */
    public static synchronized ScheduledExecutorService getTaskPool(){
        if(instance == null){
            instance = new MyAppLication();
        }
        // 返回一个线程池
        return executorService;
    }

    /**
     * A single shared slot: each call replaces the previous item, and getRefreshPageItem returns
     * null until one is set.
     */
    public void setRefreshPageItem(PageFreshItem item) {
        this.item = item;

    }
    public PageFreshItem getRefreshPageItem() {
        return item;
    }

    /**
     * Static counterpart of getActivityNum; both read the same static list.
     */
    public static int getActivityListCount(){
        return mList.size();
    }
    /**
     * 初始化数据库
     */
    private void initDatabse(){
        // The database name and schema version 4 are fixed here. DbUtils.create builds the helper
        // from this config, and getDbUtilsInstance hands it out.
        DbUtils.DaoConfig daoConfig;
        daoConfig = new DbUtils.DaoConfig(this.getApplicationContext());
        daoConfig.setDbName("zs_xintai");
        daoConfig.setDbVersion(4);
        mDbUtils = DbUtils.create(daoConfig);
    }

    public static DbUtils getDbUtilsInstance(){
        return mDbUtils;
    }

    /**
     * Starts X5 engine initialization. The callbacks only log, and nothing waits for them, so the
     * rest of onCreate carries on.
     */
    public void initX5Webview(Context context){
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app"," onViewInitFinished is "+arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * app是否在前台
     * @param context
     * @return
     */
    private boolean isRunningForeground(Context context) {
        // getRunningTasks(1) asks for at most one task, the most recent one.
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Compares the package of the most recent task's top activity with this app's package.
        // With no running task (the process was started only for the push) the app is not in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty())
            return false;
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        Log.e("MyReceiver",currentPackageName+"----------"+context.getPackageName());
        // TextUtils.isEmpty guards against a null or empty package name before the comparison.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }
}
