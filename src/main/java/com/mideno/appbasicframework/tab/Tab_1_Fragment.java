/*
 * Runs the first tab's page: a BridgeWebView inside a pull-to-refresh wrapper that loads
 * Constants.URL_TABONE and passes each registered JavaScript call to getJsData by name. Those
 * calls can open pages, pick a main tab, start the camera or a player, set the city label and
 * light the bell icon. Results from the screens it starts come back through onActivityResult,
 * which reloads the page, sends a photo back to the script or changes the city. The bell depends
 * on the shared flag Constants.pusRed, which the push broadcast receiver clears and opening the
 * message page sets again.
 */
package com.mideno.appbasicframework.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.view.PullToRefreshBase;
import com.handmark.pulltorefresh.view.PullToRefreshWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.MediaPlayerActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.beans.CameraResponse;
import com.mideno.appbasicframework.beans.MessageRequest;
import com.mideno.appbasicframework.beans.NavigationInfoRequest;
import com.mideno.appbasicframework.beans.PopToPreViewRequest;
import com.mideno.appbasicframework.common.Camera;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class Tab_1_Fragment extends CenterBaseFragment implements
		PullToRefreshBase.OnRefreshListener<BridgeWebView> {
	BridgeWebView bridgeWebView;
	PullToRefreshWebView pullToRefreshWebView;
	private TextView mTitle;
	private MyBroadcastReceiver broadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

	};

	@Override
	protected void initView() {
		mActivity = getActivity();
		inflateLaout(getActivity(), R.layout.tab_1_fragment);
		Head_hide_display(mActivity, false, false, false, true);
		pullToRefreshWebView = (PullToRefreshWebView) layouView
				.findViewById(R.id.pullToRefreshWebView);
		pullToRefreshWebView.setOnRefreshListener(this);
		bridgeWebView = pullToRefreshWebView.getRefreshableView();
		mTitle = (TextView) layouView.findViewById(R.id.head_title);
		// 广播接受
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ISPUSH);
		broadcastReceiver = new MyBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so onDestroy relies on initView having
		// run.
		mActivity.registerReceiver(broadcastReceiver, filter);

		head_right_btnTow.setImageResource(R.drawable.lingdang);
		head_left_btnOne.setBackgroundColor(Color.TRANSPARENT);
		head_left_btnOne.setText("杭州 ");
		// setCompoundDrawables draws nothing without bounds, so the size is set here from the
		// drawable's minimum dimensions.
		Drawable drawable = getResources().getDrawable(R.drawable.city_butt);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		head_left_btnOne.setCompoundDrawables(null, null, drawable, null);
		head_left_btnOne.setPadding(30, 0, 0, 0);
		head_title.setBackgroundResource(R.drawable.home_title_pic);
		bridgeWebView.setDefaultHandler(new DefaultHandler());
		BridgeWebChromeClient bridgeWebChromeClient = new BridgeWebChromeClient();
		bridgeWebChromeClient
				.setTitleHandler(new GetTitleHandler() {
					// Keeps the header text empty so that only the background image set above
					// shows.
					@Override
					public void handlerTitle(String title) {
						head_title.setText("");
						super.handlerTitle(title);
					}

					@Override
					public void htmlLoadEnd() {
						// The coordinates go in without quotes; example: 120.1 and 30.2 produce a
						// JSON object with longitude 120.1 and latitude 30.2.
						String data = "{\"longitude\":" + Constants.longitude
								+ ",\"latitude\":" + Constants.latitude + "}";
						sendWebViewJs(bridgeWebView, "setCityLocation", data);
						super.htmlLoadEnd();
					}
				});
		bridgeWebChromeClient
				.setBridgeWebChromeClient(bridgeWebView);
		bridgeWebChromeClient.setBridgeWebChromeClient(
				bridgeWebView, pullToRefreshWebView);
		bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler() {
			// Routes a clicked URL. One containing login.jsp opens the login screen with request
			// code 100, which onActivityResult answers with a reload. A URL with .do after its
			// first character opens nothing. Any other URL opens in NewPageActivity with code 102.
			@Override
			public void shouldOverrideUrlLoading(String url) {

				Intent intent = new Intent();
				if (url.contains("login.jsp")) {
					toActivity(mActivity, LoginActivity.class, true,
							Constants.URL_LOGIN, 100);
				} else {
					if (url.indexOf(".do") > 0) {

					} else {
						toActivity(mActivity, NewPageActivity.class, true, url,
								102);
					}
				}
				super.shouldOverrideUrlLoading(url);
			};

			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2) {
				webviewError();
				super.onReceivedError(arg0, arg1, arg2);
			}
		});

		bridgeWebView.loadUrl(Constants.URL_TABONE);
		// Each name registered here arrives in getJsData as callbackHandle.
		this.setWebViewRegister(bridgeWebView, "navigationInfo");
		this.setWebViewRegister(bridgeWebView, "popToPreView");
		this.setWebViewRegister(bridgeWebView, "camera");
		this.setWebViewRegister(bridgeWebView, "selectTabBar");
		this.setWebViewRegister(bridgeWebView, "loginResult");
		this.setWebViewRegister(bridgeWebView, "setCity");
		this.setWebViewRegister(bridgeWebView, "newMessage");
		this.setWebViewRegister(bridgeWebView, "metaRefresh");
		this.setWebViewRegister(bridgeWebView, "mediaPlayer");
		this.setWebViewRegister(bridgeWebView, "setRequestData");
		this.setWebViewRegister(bridgeWebView, "getRequestData");
		super.initView();
	}

	@Override
	public void onResume() {
		// pusRed goes false when a push broadcast arrives, so the highlighted bell is kept on
		// resume until head_rightBtnTow sets the flag true again.
		if (Constants.pusRed) {
			head_right_btnTow.setImageResource(R.drawable.lingdang);
		}
		super.onResume();
	}

	@Override
	protected void getJsData(String callbackHandle, String data)
			throws JSONException {
		// Dispatches on the registered name; each branch parses data in its own shape, and every
		// call ends in the base getJsData.
		Gson gson = new Gson();
		if (callbackHandle.equals("navigationInfo")) {

			NavigationInfoRequest info = gson.fromJson(data,
					NavigationInfoRequest.class);
		} else if (callbackHandle.equals("popToPreView")) {

			PopToPreViewRequest viewRequest = gson.fromJson(data,
					PopToPreViewRequest.class);
			// A missing body, or a resultCode other than 1, ends the call without popping or
			// reloading.
			if (viewRequest == null) {
				return;
			}
			if (!viewRequest.getResultCode().equals("1")) {
				return;
			}
			PopToPreViewRequest.ViewRequest request = viewRequest
					.getRequestObject();
			// Any pair the branches below do not match, such as popLevel 0 with needRefresh 0,
			// does nothing.
			int popLevel = request.getPopLevel();
			String needRefresh = request.getNeedRefresh();
			String url = request.getUrl();
			// popLevel above 0 with needRefresh "0" pops that many pages. popLevel 0 with "1"
			// reloads here, using url when one is given. Above 0 with "1" also pops, handing url to the
			// screen below as result 1003.
			if (popLevel > 0 && needRefresh.contentEquals("0")) {
				MyAppLication.getInstance().backFinishActivity(popLevel);
			} else if (popLevel == 0 && needRefresh.contentEquals("1")) {
				Message message = new Message();
				if ((url != null) && !url.equals("")) {
					bridgeWebView.loadUrl(url);
				} else {
					bridgeWebView.reload();
				}
			} else if (popLevel > 0 && needRefresh.contentEquals("1")) {
				Intent lintent = new Intent();
				lintent.putExtra("jsUrl", url);
				mActivity.setResult(1003, lintent);
				MyAppLication.getInstance().backFinishActivity(popLevel);
			}

		} else if (callbackHandle.equals("camera")) {

			// The id is stored in the shared Constants.cameraID before the dialog opens; the image
			// comes back through onActivityResult with request code 0 or 1.
			JSONObject jsonObject = new JSONObject(data);
			Constants.cameraID = jsonObject.getString("id");
			new Camera(mActivity).showCameraDialog();

		} else if (callbackHandle.equals("selectTabBar")) {
			JSONObject jsonObject = new JSONObject(data);
			int position = jsonObject.getInt("index");
			// Indexes 0 to 4 map to the five main pages; the handler's setTab shows index 4
			// without a tab indicator.
			if (position > -1 && position < 5) {
				MyAppLication.getInstance().Return_to_location("MainTabActivity");
				MainTabActivity.defaultMainTabHandler.setTab(position);
			}
		} else if (callbackHandle.equals("setCity")) {
			JSONObject jsonObject = new JSONObject(data);
			String city = jsonObject.getString("city");
			// The trailing space matches the label set in initView, next to the drawable on the
			// right.
			head_left_btnOne.setText(setCityString(city) + " ");
		} else if (callbackHandle.equals("newMessage")) {
			MessageRequest request = gson.fromJson(data, MessageRequest.class);
			String number = request.getNumber();
			// A missing or empty count leaves the bell as it is; example: 3 lights it and 0 resets
			// it.
			if ((number != null) && !number.equals("")) {
				int newMessageCount = Integer.parseInt(number);
				if (newMessageCount > 0) {
					head_right_btnTow
							.setImageResource(R.drawable.lingdang_hig);
				} else {
					head_right_btnTow.setImageResource(R.drawable.lingdang);
				}
			}
		} else if (callbackHandle.equals("metaRefresh")) {
			// Reloads the start URL, not the current page.
			new BridgeUtil().showProgressBar(mActivity, null);
			bridgeWebView.loadUrl(Constants.URL_TABONE);
		} else if ("mediaPlayer".equals(callbackHandle)) {
			JSONObject jsonObject = new JSONObject(data);
			String url = jsonObject.getString("url");
			Intent lInent = new Intent();
			lInent.setClass(mActivity, MediaPlayerActivity.class);
			lInent.putExtra("url", url);
			// Started from the activity with code 103, so the result reaches MainTabActivity,
			// which forwards it to the tab on show.
			mActivity.startActivityForResult(lInent, 103);
		} else if ("setRequestData".equals(callbackHandle)) {
			String strData[] = data.split("\\|");
			if (strData != null && strData.length == 2) {
				String graphyParam = strData[1];
			}
		} else if ("getRequestData".equals(callbackHandle)) {
			// Answers the script with an empty string.
			JsCallBackFunction("");
		}
		super.getJsData(callbackHandle, data);
	}

	/**
	 * Reloads the start URL; type 1 also shows the bridge progress bar, while the pull-to-refresh
	 * path passes 2 and skips it.
	 */
	protected void imageRefresh(int type) {
		switch (type) {
		case 1:
			new BridgeUtil().showProgressBar(mActivity, null);
			break;
		default:
			break;
		}
		bridgeWebView.loadUrl(Constants.URL_TABONE);
		super.imageRefresh(type);
	}

	@Override
	protected void head_leftBtnOne() {
		super.head_leftBtnOne();
	}

	@Override
	protected void head_rightBtnTow() {
		// The flag is set true and the bell reset before the message page opens, so onResume keeps
		// the bell plain.
		Constants.pusRed = true;
		head_right_btnTow.setImageResource(R.drawable.lingdang);
		Intent intent = new Intent();
		intent.setClass(mActivity, NewPageActivity.class);
		intent.putExtra("url", Constants.URL_MESSAGE);
		// Started from the fragment, so the support library returns the result here directly
		// rather than through MainTabActivity's forwarding.
		startActivityForResult(intent, 102);
		super.head_rightBtnTow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are checked before result codes. A login result reloads the page, and
		// camera codes 0 and 1 return a photo. Otherwise, result 1003 loads jsUrl or reloads, and
		// 1004 sets the city.
		if (requestCode == 100) {// 登录
			bridgeWebView.reload();
		} else if ((requestCode == 0)
				|| (requestCode == 1)) {
			Camera camera = new Camera(mActivity);
			String fileString = camera.getCameraIpc(requestCode, data);
			// A null or empty string means there is no image, and nothing is sent to the script.
			if ((fileString != null) && !fileString.equals("")) {
				Gson gson = new Gson();
				// The photo goes back as a Gson-built JSON object with an empty file name and the
				// image string.
				CameraResponse cameraResponse = new CameraResponse();
				cameraResponse.setFileName("");
				cameraResponse.setFileString(fileString);
				String jsonString = gson.toJson(cameraResponse);
				JsCallBackFunction(jsonString);
			}

		} else if (resultCode == 1003) {

			// For results 1003 and 1004, data must not be null.
			String jsUrl = data.getStringExtra("jsUrl");
			if ((jsUrl != null) && !jsUrl.equals("")) {
				bridgeWebView.loadUrl(jsUrl);
			} else {
				bridgeWebView.reload();
			}

		} else if (resultCode == 1004) {
			String city = data.getStringExtra("city");
			head_left_btnOne.setText(setCityString(city) + " ");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shortens names longer than four characters; example: a six-character name returns its first
	 * four characters plus two dots, while a four-character name comes back unchanged. city must
	 * not be null.
	 */
	public String setCityString(String city) {
		if (city.length() > 4) {
			return city.substring(0, 4) + "..";
		}
		return city;
	}

	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshBase<BridgeWebView> arg0) {
		// Pull-to-refresh passes 2, so no bridge progress bar is added on top of the wrapper's own
		// indicator.
		imageRefresh(2);
	}

	// 广播接收者Receiver
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A non-static inner class, so it can set the fragment's bell button; the ISPUSH check
			// matches the filter built in initView.
			if (intent.getAction().equals(Constants.ISPUSH)) {
				// Clearing the flag stops onResume from resetting the highlighted bell.
				Constants.pusRed = false;
				head_right_btnTow.setImageResource(R.drawable.lingdang_hig);
			}
		}
	}

}
