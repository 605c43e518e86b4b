/*
 * Settings screen built in the initView override. It shows the installed version as "V x", the
 * cache size, and an update marker when the loading screen saved "isNewer" as false. The push
 * toggle writes "isOpenPush" and enables or disables the app's PushAgent. The rows clear the cache
 * and refresh its size, open the about page, start UpdateService with the saved download URL, or
 * open the feedback page. The quit button sends a WeChat payment request built in WXtoPay.
 */
package com.mideno.appbasicframework.UI;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.AppUtils;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.DataCleanManager;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.service.UpdateService;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class SetingActivity extends CenterBaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private ToggleButton toggleButton_send, toggleButton_wifi;
	private TextView textview_size, textview_banbencode;
	private RelativeLayout guanyuwomen, clean_save, banbenxinxi,wentifankui;
	private String size, odlVerName,downloadurl;
	/**
	 * isNewer is read once in initView. It both hides the update marker and stops the version row
	 * from starting a download.
	 */
	private boolean isOpenPush,isNewer;
	private Button quit_login2;
	private ImageView imageView6;

	@Override
	protected void initView() {
		mActivity = this;
		inflateLaout(this, R.layout.activity_seting, "SetingActivity");
		Head_hide_display(mActivity, false, true, false, false);
		head_title.setText("设置");
		toggleButton_send = (ToggleButton) findViewById(R.id.toggleButton_send);
		toggleButton_wifi = (ToggleButton) findViewById(R.id.toggleButton_wifi);
		clean_save = (RelativeLayout) findViewById(R.id.clean_save);
		textview_size = (TextView) findViewById(R.id.textview_size);
		guanyuwomen = (RelativeLayout) findViewById(R.id.guanyuwomen);
		banbenxinxi = (RelativeLayout) findViewById(R.id.banbenxinxi);
		quit_login2 = (Button)findViewById(R.id.quit_login2);
		quit_login2.setOnClickListener(this);
		textview_banbencode = (TextView)findViewById(R.id.textview_banbencode);
		imageView6 = (ImageView)findViewById(R.id.imageView6);
		wentifankui = (RelativeLayout)findViewById(R.id.wentifankui);
		wentifankui.setOnClickListener(this);
		odlVerName = AppUtils.getAppVersionName();

		textview_banbencode.setText("V "+ odlVerName);
		guanyuwomen.setOnClickListener(this);
		downloadurl=Utility.getSharedPreferences(this,"downloadurl");
		// Defaults to true, so with no saved value the marker stays hidden and tapping the version
		// row does nothing.
		isNewer = Utility.getSharedPreferences(this,"isNewer",true);
		if (isNewer){
			imageView6.setVisibility(View.GONE);
		}else {
			imageView6.setVisibility(View.VISIBLE);
		}
		banbenxinxi.setOnClickListener(this);
		try {
			// getTotalCacheSize may throw. On failure the size label keeps the text from its
			// layout.
			size = DataCleanManager.getTotalCacheSize(this);
			textview_size.setText(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		guanyuwomen.setOnClickListener(this);
		clean_save.setOnClickListener(this);
		toggleButton_send.setOnCheckedChangeListener(this);
		toggleButton_wifi.setOnCheckedChangeListener(this);
		// The listener is attached before this runs. A setChecked call that changes the state
		// fires onCheckedChanged, which rewrites the preference and calls enable or disable again.
		// Setting the state the toggle already has fires nothing.
		if (Utility.getSharedPreferences(this, "isOpenPush", true)) {
			toggleButton_send.setChecked(true);
		} else {
			toggleButton_send.setChecked(false);
		}
		super.initView();
	}

	@Override
	protected void head_leftBtnOne() {
		MyAppLication.getInstance().backFinishActivity(1);
	}

	@Override
	protected void head_leftBtnTow() {
		MyAppLication.getInstance().backFinishActivity(1);
		super.head_leftBtnTow();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only toggleButton_send is handled. Changes to toggleButton_wifi also reach this method
		// but match no case.
		PushAgent mPushAgent = MyAppLication.getPushAgent();
		switch (buttonView.getId()) {
		case R.id.toggleButton_send:
			// The preference is saved before the SDK call, so the stored choice holds even if
			// enable or disable reports a failure to its empty callbacks.
			if (isChecked) {
				isOpenPush = true;
				Utility.addSharedPreferences(this, "isOpenPush", isOpenPush);
				mPushAgent.enable(new IUmengCallback() {

					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure(String s, String s1) {

					}
				});
				// Leaves the switch, so the disable path below runs only when the toggle is
				// unchecked.
				break;
			}
			isOpenPush = false;
			Utility.addSharedPreferences(this, "isOpenPush", isOpenPush);
			mPushAgent.disable(new IUmengCallback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure(String s, String s1) {

				}
			});

			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_login2:
			WXtoPay();

			break;
		case R.id.clean_save:
			// The size is recomputed after clearing, so the label shows what remains.
			DataCleanManager.clearAllCache(this);
			try {
				size = DataCleanManager.getTotalCacheSize(this);
				textview_size.setText(size);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.guanyuwomen:
			startActivity(new Intent(this,AboutUseActivity.class));
			break;

		case R.id.banbenxinxi:
			// A download starts only when the last version check found a newer version. The URL is
			// the one appUpdateVersion saved.
			if(!isNewer){
				Intent intent = new Intent(this, UpdateService.class);
				intent.putExtra("apkUrl",downloadurl);
				startService(intent);
			}
			break;

		case R.id.wentifankui:
			Intent intent = new Intent();
			intent.setClass(mActivity, NewPageActivity.class);
			// The feedback page is the suggestions page under Constants.URL, loaded in
			// NewPageActivity with request code 102.
			intent.putExtra("url", Constants.URL + "app/setting/suggestions.jsp");
			mActivity.startActivityForResult(intent, 102);
			break;

		}
	}

	public void WXtoPay() {
		// The IWXAPI client is created for the app id, and sendReq hands the filled PayReq to
		// WeChat.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		Log.e("sign", "1111");
		PayReq request = new PayReq(); //调起微信支付的对象
		//商家注册具体的appid：
		request.appId = "YOUR_WX_APP_ID";
		//商家注册的商户id
		request.partnerId ="YOUR_PARTNER_ID";
		//此次交易的id
		request.prepayId= "wx20170901121209aef8cd83610032514856";
		//固定值Sign=WXPay
		request.packageValue = "Sign=WXPay";
		//此次交易的随机字符串
		request.nonceStr= "201709011212091504239129692831";
		//单位，秒，从1970年1月1日0点至今
		request.timeStamp= "1504239129";
		//签名结果
		request.sign= "YOUR_PAY_SIGN";

		api.sendReq(request);//发起支付请求

	}


}
