/*
 * Hosts the login web page in a bridge WebView and turns the page's bridge messages into stored
 * session data and screen changes. initView inflates the layout, asks for location permissions and
 * reads the optional "dataStr" extra, then setWebview loads the login URL and registers the bridge
 * action names. getJsData reacts to those actions: "loginResult" and "registResult" save login
 * details to shared preferences and send a push-registration payload back to the page.
 * "binddevice" then either returns a result or moves on, depending on isLoginResult and path,
 * which the earlier action set. onActivityResult reloads the page, relays camera images, or opens
 * the main tab screen once a login name is known.
 */
package com.mideno.appbasicframework.UI;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.beans.CameraResponse;
import com.mideno.appbasicframework.beans.LoginResult;
import com.mideno.appbasicframework.beans.LoginResultObject;
import com.mideno.appbasicframework.beans.LoginSetPushResponse;
import com.mideno.appbasicframework.common.Camera;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.GetLocation;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.SelfPermission;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

//登录页面

public class LoginActivity extends CenterBaseActivity implements View.OnClickListener
{

	private BridgeWebView bridgeWebView; //加载的webview

	private String url = ""; // 传入的数据
	/**
	 * Set in initView to 1 when a non-empty "dataStr" extra arrived, otherwise 0.
	 */
	private int logoType = 0;// 是否带有传入数据

	/**
	 * Created only while fine location permission is held, either in initView or later in
	 * onRequestPermissionsResult.
	 */
	private GetLocation getLocation = null;
	//是否基本登录
	private boolean isLoginResult = true;

	private ImageView imageView_back;

	//返回url

	private String path = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@SuppressLint("NewApi")
	@Override
	protected void initView()
	{
		mActivity = this;
		// The "LoginActivity" name given here is the same one passed to removeactivity in the
		// binddevice branch of getJsData.
		inflateLaout(mActivity, R.layout.activity_login, "LoginActivity");

		bridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);//webView
		imageView_back = (ImageView)findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		Head_hide_display(mActivity, false, true, false, false);//设置头部布局

		//动态权限申请

		if(SelfPermission.checkOrRequestPermission(LoginActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION,
				new String[]{
						android.Manifest.permission.ACCESS_FINE_LOCATION,
						android.Manifest.permission.ACCESS_COARSE_LOCATION,
						android.Manifest.permission.ACCESS_WIFI_STATE,
						android.Manifest.permission.ACCESS_NETWORK_STATE,
						android.Manifest.permission.CHANGE_WIFI_STATE,
						android.Manifest.permission.READ_PHONE_STATE,
						android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,

				}))
			getLocation = new GetLocation(mActivity);

		// The extra may be absent, so both the null and the empty-string checks below are needed
		// before it counts as passed-in data.
		url = getIntent().getStringExtra("dataStr");
		// Passed-in data clears any stored username, so a previous account name is not carried
		// over.
		if(url!=null&&!url.equals(""))
			Utility.addSharedPreferences(mActivity,"username","");
		logoType = url!=null&&!url.equals("")?1:0;
		// The web view is set up before super.initView, so its handlers are registered before the
		// base class continues.
		setWebview();
		super.initView();
	}

	/**
	 * webview加载
	 */

	void setWebview()
	{
		bridgeWebView.setDefaultHandler(new DefaultHandler());
		BridgeWebChromeClient bridgeWebChromeClient = new BridgeWebChromeClient();
		bridgeWebChromeClient.setTitleHandler(new GetTitleHandler()
		{
			@Override
			public void handlerTitle(String title)
			{
				head_title.setText(title);
				super.handlerTitle(title);
			}

			/**
			 * 页面加载完后调用接口传经纬度
			 */

			@Override
			public void htmlLoadEnd()
			{
				// Built by string concatenation, so the coordinates go in as raw JSON numbers; for
				// longitude 120.1 and latitude 30.2 the page receives
				// {"longitude":120.1,"latitude":30.2}.
				String senDate = "{\"longitude\":" + Constants.longitude + ",\"latitude\":" + Constants.latitude + "}";
				sendWebViewJs(bridgeWebView, "setCityLocation", senDate);
				super.htmlLoadEnd();
			}
		});
		// swipe_container comes from the base activity, so the chrome client can drive its refresh
		// indicator.
		bridgeWebChromeClient.setBridgeWebChromeClient(bridgeWebView, swipe_container);
		bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler()
		{
			/**
			 * 页面跳转时调用
			 * @param url
			 */

			@Override
			public void shouldOverrideUrlLoading(String url)
			{
				// The login check runs first: any URL containing the login address reopens this
				// screen with code 100, which onActivityResult answers with a reload; tel: links
				// go to the dialer, and every other URL opens NewPageActivity with code 102.
				if(url.indexOf(Constants.URL_LOGIN)!=-1)
				{
					toActivity(mActivity, LoginActivity.class, true, Constants.URL_LOGIN, 100);
				} else if(url.startsWith("tel:"))
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(url));
						mActivity.startActivity(intent);
					} catch(ActivityNotFoundException ex)
					{
						// A device without a dialer only gets a printed message; the web view
						// stays where it is.
						System.out.println("Error dialing " + url + ": " + ex.toString());
					}
				} else
				{
					toActivity(mActivity, NewPageActivity.class, true, url, 102);
				}
				super.shouldOverrideUrlLoading(url);
			}

			/**
			 * 监听错误
			 * @param view
			 * @param errorCode
			 * @param description
			 */

			@Override
			public void onReceivedError(WebView view, int errorCode, String description)
			{
				// webviewError runs before the base handler, so the error view is shown first.
				webviewError();
				super.onReceivedError(view, errorCode, description);
			}
		});
		// Each name registered below must match an action string checked in getJsData for the
		// page's call to have an effect here.
		bridgeWebView.loadUrl(Constants.URL_LOGIN);
		setWebViewRegister(bridgeWebView, "registResult");
		setWebViewRegister(bridgeWebView, "binddevice");
		setWebViewRegister(bridgeWebView, "loginResult");
		setWebViewRegister(bridgeWebView, "agentInfor");
		setWebViewRegister(bridgeWebView, "navigationInfo");
		setWebViewRegister(bridgeWebView,"metaRefresh");
	}

	/**
	 * webview供页面调用的通信方法
	 * 接收方法
	 * 登录成功返回信息
	 *
	 * @param action
	 * @param data
	 * @throws JSONException
	 */

	@Override
	protected void getJsData(String action, String data) throws JSONException
	{
		Gson gson = new Gson();
		//登录结果

		if(action.equals("loginResult"))
		{
			// The raw JSON is also stored unchanged as "loginData" when the result is "yes".
			LoginResult loginResult = gson.fromJson(data, LoginResult.class);
			if(loginResult.getResult().equals("yes"))
			{
				// Marks a plain login, so a later "binddevice" call returns to the caller instead
				// of routing onwards.
				isLoginResult = true;
				//登录成功返回
				Utility.addSharedPreferences(mActivity, "loginData", data);
				Constants.loginName = loginResult.getRequestObject().getLoginName();
				Utility.addSharedPreferences(mActivity, "username", Constants.loginName);
				Log.e("------------",Constants.loginName+"---3333");
				Utility.addSharedPreferences(mActivity, "userId", loginResult.getRequestObject().getId());
				Utility.addSharedPreferences(mActivity, "certification", loginResult.getRequestObject().getCertification());
				// The same push-registration payload is built in the registResult branch; both
				// send it to the page through JsCallBackFunction.
				LoginSetPushResponse loginSetPushResponse = new LoginSetPushResponse();
				loginSetPushResponse.setSystemtype("android");
				loginSetPushResponse.setAppkey("YOUR_APP_KEY");
				loginSetPushResponse.setAppserte("YOUR_APP_SECRET");
				loginSetPushResponse.setDeviceid(Utility.getSharedPreferences(mActivity, "deviceidToken"));
				JsCallBackFunction(gson.toJson(loginSetPushResponse));
			}
		}
		else if(action.equals("navigationInfo"))
		{
			// The navigation action switches the header to show the right-hand button with the
			// share icon.
			Head_hide_display(mActivity, false, false, false, true);
			head_right_btnTow.setBackgroundResource(R.drawable.share);
		}
		//登录中返回
		else if(action.equals("registResult"))
		{
			Log.e("2222222","registResult"+data);
			JSONObject dataObject = new JSONObject(data);
			// getString throws JSONException if "result" is missing, which leaves this method; a
			// value other than "yes" stops here and changes no state.
			String result = dataObject.getString("result");
			if(result == null || !result.equals("yes"))
			{
				return;
			}
			// Marks a registration login, so a later "binddevice" repeats the routing below
			// instead of finishing.
			isLoginResult = false;
			try
			{
				// "path" is optional: a missing key leaves path empty, and the contains check
				// further down then sends the user to the main tab screen.
				path = dataObject.getString("path");
				path = Constants.URL_HTTP + path;
			} catch(Exception e)
			{
				path = "";
				Log.e("2222222","Exception--"+e.toString());
			}
			// Unlike loginResult, the stored object is rebuilt from individual fields, with result
			// "0" rather than the page's "yes".
			LoginResult loginResult = new LoginResult();
			loginResult.setResult("0");
			LoginResultObject loginResultObject = new LoginResultObject();
			// These four keys are required; any missing one throws JSONException before anything
			// is saved, while businesslocation below falls back to an empty string.
			Constants.loginName = dataObject.getString("loginName");
			String id = dataObject.getString("id");
			String uerName = dataObject.getString("userName");
			String userType = dataObject.getString("userType");
			String jobNumber = dataObject.getString("jobNumber");
			String businesslocation = "";
			try
			{
				businesslocation = dataObject.getString("businesslocation");
			} catch(Exception e)
			{

			}
			Utility.addSharedPreferences(mActivity, "username", Constants.loginName);
			Utility.addSharedPreferences(mActivity, "userId", id);
			loginResultObject.setLoginName(Constants.loginName);
			loginResultObject.setUserName(uerName);
			loginResultObject.setUserType(userType);
			loginResultObject.setJobNumber(jobNumber);
			// The login name doubles as the phone number in the stored object.
			loginResultObject.setPhone(Constants.loginName);
			loginResultObject.setId(id);
			loginResultObject.setBusinesslocation(businesslocation);
			LoginSetPushResponse loginSetPushResponse = new LoginSetPushResponse();
			loginSetPushResponse.setSystemtype("android");
			loginSetPushResponse.setAppkey("YOUR_APP_KEY");
			loginSetPushResponse.setAppserte("YOUR_APP_SECRET");
			loginSetPushResponse.setDeviceid(Utility.getSharedPreferences(mActivity, "deviceidToken"));
			JsCallBackFunction(gson.toJson(loginSetPushResponse));

			// For example, a path ending in "qualification-confirm.html" stores certification "0"
			// and opens that page in NewPageActivity; any other path stores "1" and opens
			// MainNewTabActivity.
			if(path.contains("qualification-confirm.html"))
			{
				//未同意

				loginResultObject.setCertification("0");
				Utility.addSharedPreferences(mActivity, "certification", "0");
				loginResult.setRequestObject(loginResultObject);
				Utility.addSharedPreferences(mActivity, "loginData", gson.toJson(loginResult));
				toActivity(mActivity, NewPageActivity.class, true, path, 102);
			}
			else
			{
				//同意
				loginResultObject.setCertification("1");
				Utility.addSharedPreferences(mActivity, "certification", "1");
				loginResult.setRequestObject(loginResultObject);
				Utility.addSharedPreferences(mActivity, "loginData", gson.toJson(loginResult));
				toActivity(mActivity, MainNewTabActivity.class, true, 102);
			}
		}
		else if(action.equals("binddevice"))
		{
			//基本登录
			if(isLoginResult)
			{
				// A plain login hands back result code 1008 with loginType "1" and then removes
				// this screen through the application's activity list.
				Intent intent = new Intent();
				intent.putExtra("loginType", "1");
				setResult(1008, intent);
				MyAppLication.getInstance().removeactivity("LoginActivity");

			} else //注册登录
			{
				// Uses the path saved by the earlier registResult call; if that never ran, path is
				// still empty and the main tab screen opens.
				if(path.contains("qualification-confirm.html"))
				{
					Utility.addSharedPreferences(mActivity, "certification", "0");
					toActivity(mActivity, NewPageActivity.class, true, path, 102);
				} else
				{
					Utility.addSharedPreferences(mActivity, "certification", "1");
					toActivity(mActivity, MainNewTabActivity.class, true, 102);
				}
			}
		}
	}

	/**
	 * 调用webview供页面调用的方法
	 * @param action
	 * @param data
	 */
	@Override
	protected void getSendJsResponse(String action, String data)
	{
		Gson gson = new Gson();

		if(action.equals("setCityLocation"))
		{

		}
		super.getSendJsResponse(action, data);
	}

	/**
	 * Creates the locator after the user answers the permission prompt, unless initView already
	 * made one; the null check keeps a second instance from being created.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The location permission just granted: locate now.
		if(getLocation==null&&checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)
			getLocation = new GetLocation(mActivity);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void head_rightBtnTow()
	{
			// The second right-hand button, shown with the share icon, reuses the base class's
			// first right-button action.
			super.head_rightBtnOne();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 100 comes from reopening the login page, 0 and 1 are camera requests, and 102 comes
		// from the pages opened by navigation or registration.
		if(requestCode== 100)
		{
			bridgeWebView.reload();
		}else if(requestCode==0||requestCode==1)
		{
			Camera takePhoto = new Camera(LoginActivity.this);
			String imageStr = takePhoto.getCameraIpc(requestCode,data);
			// An empty or null image string is dropped, so the page is only called back with a
			// real image.
			if(imageStr!=null&&!imageStr.equals(""))
			{
				Gson gson = new Gson();
				CameraResponse cameraResponse = new CameraResponse();
				cameraResponse.setFileName("");
				cameraResponse.setFileString(imageStr);
				JsCallBackFunction(gson.toJson(cameraResponse));
			}
		} else if(requestCode == 102)
		{
			// Returning from a page opened with code 102 only moves on to the main tab screen if a
			// login has set Constants.loginName.
			if(Constants.loginName != null && !Constants.loginName.equals(""))
				toActivity(mActivity, MainNewTabActivity.class, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 *
	 * @param type  为1时显示加载进度
	 */
	@Override
	protected void imageRefresh(int type)
	{
		// Only type 1 shows the progress bar, but every type loads the tab URL rather than the
		// login URL.
		if(type==1)
		{
			BridgeUtil bridgeUtil = new BridgeUtil();
			bridgeUtil.showProgressBar(mActivity,null);
		}
		bridgeWebView.loadUrl(Constants.URL_TABONE);
		super.imageRefresh(type);
	}

	@Override
	protected void head_leftBtnTow()
	{
		// The back action goes through the application's activity list instead of calling finish
		// directly.
		MyAppLication.getInstance().backFinishActivity(1);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// The web view is destroyed before super.onDestroy, while the activity still holds it.
		if(bridgeWebView!=null)
			bridgeWebView.destroy();
		super.onDestroy();
	}

	//点击返回

	@Override
	public void onClick(View v)
	{
		// Only the back image is checked, since it is the only view given this listener.
		if(v.getId()==R.id.imageView_back)
		{
			back();
		}
	}
}
