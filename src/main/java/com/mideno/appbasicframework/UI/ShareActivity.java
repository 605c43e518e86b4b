/*
 * Shows the web page whose address comes in as "dataStr" and copies each page title into the
 * header. When the right header button is tapped, it shares that address with the header text.
 */
package com.mideno.appbasicframework.UI;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.UMShare;

//分享页面：显示传入的链接（"dataStr"），右上角按钮分享该链接

public class ShareActivity extends ShareBaseActivity
{
	private BridgeWebView bridgeWebView;
	private String url;

	@Override
	protected void initView()
	{
		mActivity = this;
		inflateLaout(mActivity, R.layout.activity_new_page, "ShareActivity");
		bridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);
		Head_hide_display(mActivity, false, true, false, true);
		head_right_btnTow.setImageResource(R.drawable.share);
		url = getIntent().getStringExtra("dataStr");
		bridgeWebView.setDefaultHandler(new DefaultHandler());
		BridgeWebChromeClient bridgeWebChromeClient = new BridgeWebChromeClient();
		bridgeWebChromeClient.setTitleHandler(new GetTitleHandler()
		{
			@Override
			public void handlerTitle(String title)
			{
				// The page title always replaces the header, and head_rightBtnTow shares whatever
				// text the header holds.
				head_title.setText(title);
				super.handlerTitle(title);
			}
		});
		bridgeWebChromeClient.setBridgeWebChromeClient(bridgeWebView, swipe_container);
		bridgeWebView.loadUrl(url);
		super.initView();
	}

	@Override
	protected void imageRefresh(int refreshType)
	{
		// Reloads the original dataStr address, not the page's current one; unlike
		// NewPageActivity, it shows no progress bar and does not call super.
		bridgeWebView.loadUrl(url);
	}

	@Override
	protected void head_rightBtnTow()
	{
		// Passes the app name, the current header text, the address and null to UMShare.showShare.
		new UMShare(mActivity).showShare(mActivity, getString(R.string.app_name), head_title.getText().toString(), url, null);
	}

	@Override
	protected void head_leftBtnTow()
	{
		MyAppLication.getInstance().backFinishActivity(1);
	}
}
