/*
 * Splash screen that starts crash, push and analytics services, reads saved login and version
 * state, and, when Utility.isPro() holds, posts the installed version to Constants.URL_VERSION.
 * The HTTP callback only builds a Message and hands it to myHandler. The handler then runs
 * appUpdateVersion, stores returned user info, or navigates. appUpdateVersion chooses between a
 * forced update, an optional update or none, and records "downloadurl" and "isNewer" for the
 * settings screen. Navigation code 3 opens MainNewTabActivity when the "isFirstLoad2" preference
 * is "false", otherwise GuideActivity, and then finishes this screen.
 */
package com.mideno.appbasicframework.UI;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.pgyersdk.crash.PgyCrashManager;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.FlakeView;
import com.mideno.appbasicframework.beans.LoginResult;
import com.mideno.appbasicframework.beans.LoginResultObject;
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
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.UpdateAppUtils;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class NewLodingActivity extends Activity{
	private String newVerName = "";
	// Installed version name, filled by getPastVersion. It is sent as currentVersion and compared
	// against the server's minimum and newest versions.
	private String odlVerName = "";
	// Set once an update is mandatory. showVersionUpdate passes it to the dialog and, when it is
	// true, schedules no automatic navigation afterwards.
	private boolean isForcedUpdate = false;
	private boolean isPermission = true;
	// Last saved "updateTime" preference, sent as the time parameter of the version request.
	private String updateTime = "";
	private Gson gson = new Gson();
	// Counter raised by each step on the way to navigation: +2 when the version response fails, +1
	// on the other paths.
	private int isToActivity = 0;
	private List<VersionAddList> cacheAddList;
	// Selects dbdata's branch: 0 loads the cached VersionAddList rows, 1 saves cacheAddList and
	// reloads it.
	private int TYPE = 0;
	private Context context;
	// Raw "isFirstLoad2" preference. Only the exact string "false" sends navigation to the main
	// tab; null or any other value opens the guide.
	private String isFirstLoad;
	private ImageView imageView2;
	// A single FlakeView instance, reused by showPopWindows and paused in onPause.
	private FlakeView flakeView;
	// Broadcast once push registration ends, whether it succeeded or failed.
	public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
	private PopupWindow pop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loging);
		context=this;
		flakeView=new FlakeView(this);
		imageView2=(ImageView) findViewById(R.id.imageView2);
		// Read before any navigation message can arrive, because cases 2 and 3 of myHandler branch
		// on it.
		isFirstLoad=Utility.getSharedPreferences(context, "isFirstLoad2");
		PgyCrashManager.register(this);
		getPushId();
		MobclickAgent.setDebugMode( true );
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setCatchUncaughtExceptions(true);
		Constants.SDKPATH=Utility.getSDPath();
		// getPastVersion, the user preferences and updateTime must be loaded before checkVersion.
		// getRequestData reads odlVerName, Constants.loginName and updateTime when it builds the
		// request.
		getPastVersion();
		Constants.loginName=Utility.getSharedPreferences(this, "username");
		Constants.userId=Utility.getSharedPreferences(this, "userId");
		updateTime=Utility.getSharedPreferences(this, "updateTime");
		if(isPermission){
			checkVersion();
		}

		Log.e("6666666", "55555555");

	}
	/**
	 * 放大动画
	 */
	private void animZoom() {
		// Scales imageView2 from 1x to 1.2x about its centre while fading alpha from 1 to 0.2,
		// both over 4000 ms. setFillAfter keeps the enlarged, faded frame instead of snapping
		// back.
		AnimationSet animSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1, 1.2f, 1, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(4000);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0.2f);
		alpha.setDuration(4000);
		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		animSet.setFillAfter(true);
		animSet.setFillEnabled(true);
		imageView2.setAnimation(animSet);
		animSet.start();
	}
	/**
	 * 实时监测APP是否有新的版本
	 */
	private void  checkVersion() {
		Log.e("checkVersion", "蒲公英版本控制");
		// A request is sent only when Utility.isPro() returns true; otherwise this method returns
		// without posting any message.
		if (Utility.isPro()) {
			Log.e("checkVersion", "checkVersion33333");
			getRequestData();
		}
	}

	private void getRequestData() {
		HttpRequest request = new HttpRequest(context, false);
		Map<String, String> paramsMap = new HashMap<String, String>();
		// A null time becomes an empty string, so the JSON never carries a null value. An already
		// empty value is left as it is.
		if (updateTime == null || updateTime.equals(""))
			updateTime = "";
		paramsMap.put("time", updateTime);
		paramsMap.put("plateType", "0");
		paramsMap.put("currentVersion", odlVerName);
		paramsMap.put("userInfo", Constants.loginName);
		// The map is serialised by Gson into a JSON body with the four keys time, plateType,
		// currentVersion and userInfo.
		request.postRequest(Constants.URL_VERSION, gson.toJson(paramsMap),
				true, new HttpClientHandler() {

					@Override
					public void onResponse(String response) {
						UpdateVersionResponse responseData = null;
						Log.e("1111111", response);
						try{
							// Malformed JSON shows activityPrompt and leaves responseData null,
							// which then takes the failure branch below.
							responseData = gson.fromJson(response, UpdateVersionResponse.class);
						}catch(Exception e){
							Utility.activityPrompt(context, null);
						}

						Message message = new Message();

						// A null body or any resultCode other than "1" counts as failure and
						// navigates straight on with code 3. Success passes the response object on
						// with code 1.
						if (responseData == null
								|| !responseData.getResultCode().equals("1")) {
							isToActivity += 2;
							message.what = 3;
						} else {
							message.what = 1;
							isToActivity += 1;
							message.obj=responseData.getResponseObject();
						}
						// The outcome goes through myHandler, so dialogs, preference writes and
						// startActivity run on the thread that created the handler, the one that
						// built this activity.
						myHandler.sendMessage(message);
					}
				});
	}
	/**
	 * APP最新版本检查
	 *
	 * @param responseObject
	 */
	private void appUpdateVersion(UpdateVersionResponse.VersionResponseData responseObject) {
		UpdateVersion updateVersion = responseObject.getVersionList();
		// With no version info, all update logic is skipped and navigation proceeds with code 3.
		if(updateVersion == null) {
			Message message = new Message();
			message.what = 3;
			isToActivity += 1;
			myHandler.sendMessage(message);
			return;
		}
		String version_min = updateVersion.getMinVersion();			//最低可用版本
		String version_new = updateVersion.getMaxversion();			//最新版本
		String downloadurl=updateVersion.getDonwloadUrl();			//下载路径
		String forceUpdate=updateVersion.getForceUpdate();			//是否强制更新
		// Saved for SetingActivity, which starts UpdateService with this URL while "isNewer" is
		// false.
		Utility.addSharedPreferences(this,"downloadurl",downloadurl);
		String message="";
		// There are three outcomes. forceUpdate "1" forces an update. Otherwise a negative
		// Utility.compareVersion against the minimum also forces it, e.g. installed 1.0 against
		// minimum 1.2. A negative result against the newest version only offers the update. In
		// every other case the app is current, "isNewer" becomes true and navigation follows after
		// 2000 ms.
		if (forceUpdate.equals("1")) {
			isForcedUpdate = true;
			message="当前版本不可用，必须更新至版本："+version_new;
			Utility.addSharedPreferences(this, "isNewer", false);
			showVersionUpdate(message, downloadurl, version_new);

		}else {
			if(Utility.compareVersion(odlVerName, version_min) < 0){
				isForcedUpdate = true;
				message ="当前版本不可用，必须更新至版本："+version_new;
				Utility.addSharedPreferences(this, "isNewer", false);
				showVersionUpdate(message, downloadurl, version_new);
			} else {
				if (Utility.compareVersion(odlVerName, version_new) < 0) {
					message ="发现版本："+version_new+",是否需要更新。";
					Utility.addSharedPreferences(this, "isNewer", false);
					showVersionUpdate(message, downloadurl, version_new);
				} else {
					Utility.addSharedPreferences(this, "isNewer", true);
					(new Handler()).postDelayed(toMainRunnable, 2000);
				}
			}
		}
	}
	/**
	 * 获取本地版本号
	 */
	private void getPastVersion() {
		odlVerName = AppUtils.getAppVersionName();
	}

	/**
	 * 弹出更新对话框
	 *
	 * @param message
	 * @param apkUrl
	 * @param versionName
	 */
	private void showVersionUpdate(String message, String apkUrl, String versionName) {
		// The checkBy and downloadBy values are passed straight to UpdateAppUtils. apkPath is the
		// server's download URL and isForce carries the mandatory flag.
		UpdateAppUtils
				.from(this)
				.checkBy(1001)                   //检查更新的方式
				.serverVersionName(versionName)
				.apkPath(apkUrl)
				.downloadBy(1003)                         //下载方式
				.isForce(isForcedUpdate)                        //是否强制更新
				.update();
		// An optional update lets the splash continue after 2000 ms while the dialog is shown. A
		// forced update schedules no navigation here.
		if (!isForcedUpdate)
			(new Handler()).postDelayed(toMainRunnable, 2000);
	}

	/**
	 * Runnable跳转
	 */
	Runnable toMainRunnable = new Runnable() {
		@Override
		public void run() {
			// Counts this step and asks myHandler for code 3, the navigation that honours the
			// first-load flag.
			isToActivity += 1;
			Message message = new Message();
			message.what = 3;
			myHandler.sendMessage(message);
			Log.e("checkVersion", "checkVersion444-----"+isToActivity);
		}
	};

	/**
	 * Runnable 显示弹窗
	 */
	Runnable showPopRunnable = new Runnable() {
		@Override
		public void run() {
			// Code 5 opens the reward popup anchored on imageView2.
			Message message = new Message();
			message.what = 5;
			myHandler.sendMessage(message);
		}
	};
	/**
	 * Runnable 跳转到主页
	 */
	Runnable toMainTabRunnable = new Runnable() {
		@Override
		public void run() {
			// Code 6 always opens MainNewTabActivity, whatever the first-load flag says.
			Message message = new Message();
			message.what = 6;
			myHandler.sendMessage(message);
		}
	};
	/**
	 * Runnable读取或录入数据
	 */
	Runnable dbdata = new Runnable() {

		@Override
		public void run() {
			if (TYPE == 0) {
				if (cacheAddList == null) {
					cacheAddList = new ArrayList<VersionAddList>();
				}else
					cacheAddList.clear();
				cacheAddList = (List<VersionAddList>) DatabaseHelper
						.getDatabaseHelper().getDatabase(VersionAddList.class);
				Message message = new Message();
				message.what = 4;
				message.obj = cacheAddList;
				// Code 4 hands the loaded rows to myHandler, which records each row's pathurl in
				// Constants.cacheData.
				myHandler.sendMessage(message);
			} else if (TYPE == 1) {
				DatabaseHelper.getDatabaseHelper().SaveToDatabase(
						cacheAddList, VersionAddList.class);
				// After saving, the list is reloaded from the database and navigation proceeds
				// with code 3.
				cacheAddList = (List<VersionAddList>) DatabaseHelper
						.getDatabaseHelper().getDatabase(VersionAddList.class);
				isToActivity += 1;
				Message message = new Message();
				message.what = 3;
				myHandler.sendMessage(message);
			}
		}
	};



	// Dispatches by msg.what: 1 is the version response, 2 and 3 navigate while honouring the
	// first-load flag, 4 carries cache rows, 5 opens the popup, 6 goes directly to the main tab
	// and 8 starts the zoom animation. Other codes are ignored.
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
					UpdateVersionResponse.VersionResponseData responseObject= (UpdateVersionResponse.VersionResponseData)msg.obj;
					if (responseObject != null) {
						// The update decision runs first. Any returned user info is then wrapped
						// in a LoginResult with result "yes" and stored as JSON under "loginData".
						appUpdateVersion(responseObject);
						LoginResultObject requestObject=responseObject.getUserInfo();
						if(requestObject!=null){
							LoginResult loginResult=new LoginResult();
							loginResult.setResult("yes");
							loginResult.setRequestObject(requestObject);
							Log.e("222", gson.toJson(loginResult));
							Utility.addSharedPreferences(context, "loginData", gson.toJson(loginResult));
						}
					}else{
						// A success code with no response object still moves on with code 3.
						Message message=new Message();
						message.what=3;
						isToActivity += 1;
						myHandler.sendMessage(message);
					}
					break;
				case 8:
					animZoom();
					break;
				case 2:
					Intent intent= new Intent();
					if(isFirstLoad!=null&&isFirstLoad.equals("false")){
						intent.setClass(NewLodingActivity.this,MainNewTabActivity.class);
					}else {
						intent.setClass(NewLodingActivity.this, GuideActivity.class);
					}
					// A slide-left transition is applied, and the splash is finished so that back
					// does not return to it.
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					finish();
					break;
				case 3:
					Intent intent1= new Intent();
					if(isFirstLoad!=null&&isFirstLoad.equals("false")){
						intent1.setClass(NewLodingActivity.this,MainNewTabActivity.class);
					}else {
						intent1.setClass(NewLodingActivity.this, GuideActivity.class);
					}
					startActivity(intent1);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					finish();
					break;
				case 4:
					List<VersionAddList> list = (List<VersionAddList>) msg.obj;
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							VersionAddList addone = list.get(i);
							// pathurl is stored as both key and value, so the map acts as a set of
							// cached paths and duplicates collapse into one entry.
							Constants.cacheData.put(addone.getPathurl(),
									addone.getPathurl());
						}
					}
					break;
				case 5:
					showPopWindows(imageView2,"10",true);
					break;
				case 6:
					Intent intent2=new Intent(NewLodingActivity.this,MainNewTabActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					finish();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void extractResources(){

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first permission result is checked. If it was denied, storage access is
		// requested again with an explanation. An empty result array does nothing.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			SelfPermission.checkOrRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE",new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" },
					"由于应用运行时需要访问设备存储，请允许设备开启存储权限。");
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press exits the whole app through MyAppLication and is consumed.
		// Auto-repeat events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MyAppLication.getInstance().exit(context);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private PopupWindow showPopWindows(View parent, String id,
									   boolean cancelable) {
		// Inflates view_login_reward as a full-screen popup over a half_color background, puts
		// flakeView into its container with 8 flakes, and shows it centred on parent.
		View view = getLayoutInflater().inflate(
				R.layout.view_login_reward, null);
		LinearLayout container=(LinearLayout) view.findViewById(R.id.container);
		container.addView(flakeView);
		flakeView.addFlakes(8);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		pop= new PopupWindow(view,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources()
				.getColor(R.color.half_color));
		pop.setBackgroundDrawable(dw);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// After 2000 ms, a background thread removes the flakes on the UI thread. flakeView must
		// leave its parent before the same instance can be added to another container. The popup
		// itself stays open.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							container.removeAllViews();
						}

					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}).start();
		return pop;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the flake animation while the screen is not in the foreground.
		flakeView.pause();
	}
	@TargetApi(Build.VERSION_CODES.M)
	private void getPushId() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		// Push is enabled only when "isOpenPush" is true, which is also the default when it is
		// unset, the same default SetingActivity uses. Registration below runs either way.
		if (Utility.getSharedPreferences(context, "isOpenPush", true))
		mPushAgent.enable(new IUmengCallback() {

			@Override
			public void onSuccess() {
			}

			@SuppressLint("NewApi")
			@Override
			public void onFailure(String s, String s1) {

			}
		});
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				// 注册成功会返回device token
				Log.e("devicetoken",deviceToken);
				// The device token is stored as "deviceidToken". The status broadcast goes out on
				// success and failure alike.
				Utility.addSharedPreferences(context, "deviceidToken", deviceToken);
				sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
			}

			@Override
			public void onFailure(String s, String s1) {
				sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
			}
		});
	}
}
