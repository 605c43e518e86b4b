/*
 * Hosts a JS-bridge web page. initView takes the address from the intent, adds the customer extras
 * as query parameters and loads it, and the page then calls back through three registered actions
 * that getJsData handles. A link to the login page opens LoginActivity with request 100, and that
 * result reloads the page. The camera action opens Camera, whose results for requests 0 and 1 go
 * back to the page as a Base64 picture in JSON. The header takes the intent's title when one is
 * given, and the page's own title otherwise.
 */
package com.mideno.appbasicframework.UI;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.beans.CameraResponse;
import com.mideno.appbasicframework.beans.PopToPreViewRequest;
import com.mideno.appbasicframework.common.Camera;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

//通用网页页面：加载传入的url（"dataStr"或"url"），标题可由"title"传入

public class NewPageActivity extends CenterBaseActivity
{
	private BridgeWebView bridgeWebView;
	/**
	 * The address built in initView, query parameters included; imageRefresh reloads this one, not
	 * whatever page the view has moved to since.
	 */
	private String url = "";
	/**
	 * When non-null, this intent title is kept and the page's own title never replaces it.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		mActivity = this;
		inflateLaout(mActivity, R.layout.activity_new_page, "NewPageActivity");
		bridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);
		Head_hide_display(mActivity, false, true, false, false);
		// "dataStr" wins; "url" is read only when dataStr is missing or empty.
		url = getIntent().getStringExtra("dataStr");
		if(url == null || url.equals(""))
			url = getIntent().getStringExtra("url");
		// A customer's details (the customer list's extras) reach the page as query parameters.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for(String key : new String[]{"name", "idNo", "idType", "birthday", "sex", "id", "type"})
			if(getIntent().getStringExtra(key) != null)
				builder.appendQueryParameter(key, getIntent().getStringExtra(key));
		url = builder.build().toString();
		title = getIntent().getStringExtra("title");
		if(title != null)
			head_title.setText(title);
		setWebview();
		super.initView();
	}

	void setWebview()
	{
		bridgeWebView.setDefaultHandler(new DefaultHandler());
		BridgeWebChromeClient bridgeWebChromeClient = new BridgeWebChromeClient();
		bridgeWebChromeClient.setTitleHandler(new GetTitleHandler()
		{
			@Override
			public void handlerTitle(String pageTitle)
			{
				if(title == null)
					head_title.setText(pageTitle);
				super.handlerTitle(pageTitle);
			}
		});
		// Given the swipe container, the chrome client stops its refresh spinner once loading
		// reaches 100 percent.
		bridgeWebChromeClient.setBridgeWebChromeClient(bridgeWebView, swipe_container);
		bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler()
		{
			@Override
			public void shouldOverrideUrlLoading(String url)
			{
				// The login page opens the login screen, tel: links the dialer, and every other link
				// loads in this page.
				if(url.indexOf(Constants.URL_LOGIN) != -1)
				{
					// Request code 100 ties back to onActivityResult, which reloads this page
					// after login.
					toActivity(mActivity, LoginActivity.class, true, Constants.URL_LOGIN, 100);
				} else if(url.startsWith("tel:"))
				{
					try
					{
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					} catch(ActivityNotFoundException ex)
					{
						// With no dialer to handle the link, the error is only printed and the
						// page stays as it is.
						System.out.println("Error dialing " + url + ": " + ex.toString());
					}
				} else
				{
					bridgeWebView.loadUrl(url);
				}
				super.shouldOverrideUrlLoading(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description)
			{
				webviewError();
				super.onReceivedError(view, errorCode, description);
			}
		});
		bridgeWebView.loadUrl(url);
		// Each registered name matches one branch in getJsData.
		setWebViewRegister(bridgeWebView, "popToPreView");
		setWebViewRegister(bridgeWebView, "camera");
		setWebViewRegister(bridgeWebView, "metaRefresh");
	}

	@Override
	protected void getJsData(String action, String data) throws JSONException
	{
		if(action.equals("popToPreView"))
		{
			PopToPreViewRequest popToPreViewRequest = new Gson().fromJson(data, PopToPreViewRequest.class);
			// A missing request, or any resultCode other than "1", is ignored.
			if(popToPreViewRequest == null || !"1".equals(popToPreViewRequest.getResultCode()))
				return;
			PopToPreViewRequest.ViewRequest viewRequest = popToPreViewRequest.getRequestObject();
			int popLevel = viewRequest.getPopLevel();
			String jsUrl = viewRequest.getUrl();
			// A popLevel above 0 leaves this page. At 0 or below the page stays and loads jsUrl
			// when it is non-empty, and reloads otherwise.
			if(popLevel > 0)
			{
				// Going back with a refresh hands the URL to the screen below as result 1003.
				if("1".equals(viewRequest.getNeedRefresh()))
					setResult(1003, new Intent().putExtra("jsUrl", jsUrl));
				MyAppLication.getInstance().backFinishActivity(popLevel);
			} else if(jsUrl != null && !jsUrl.equals(""))
			{
				bridgeWebView.loadUrl(jsUrl);
			} else
			{
				bridgeWebView.reload();
			}
		} else if(action.equals("camera"))
		{
			// The page's "id" is kept in Constants.cameraID. Data without "id" throws
			// JSONException out of this method before the dialog opens.
			Constants.cameraID = new JSONObject(data).getString("id");
			new Camera(mActivity).showCameraDialog();
		} else if(action.equals("metaRefresh"))
		{
			imageRefresh(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 100 is the login request from shouldOverrideUrlLoading; 0 and 1 are Camera's camera and
		// gallery requests.
		if(requestCode == 100)
		{
			bridgeWebView.reload();
		} else if(requestCode == 0 || requestCode == 1)
		{
			// A cancelled capture or pick gives null here, so nothing is sent to the page.
			String imageStr = new Camera(mActivity).getCameraIpc(requestCode, data);
			if(imageStr != null && !imageStr.equals(""))
			{
				CameraResponse cameraResponse = new CameraResponse();
				// Only the Base64 string is filled in; the file name goes out empty.
				cameraResponse.setFileName("");
				cameraResponse.setFileString(imageStr);
				JsCallBackFunction(new Gson().toJson(cameraResponse));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void imageRefresh(int type)
	{
		// Only type 1 shows the progress bar, but every type reloads url.
		if(type == 1)
			new BridgeUtil().showProgressBar(mActivity, null);
		bridgeWebView.loadUrl(url);
		super.imageRefresh(type);
	}

	@Override
	protected void head_leftBtnTow()
	{
		MyAppLication.getInstance().backFinishActivity(1);
	}

	@Override
	protected void onDestroy()
	{
		// The web view is destroyed before the activity's own teardown in super.onDestroy.
		if(bridgeWebView != null)
			bridgeWebView.destroy();
		super.onDestroy();
	}
}
