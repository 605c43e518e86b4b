/*
 * Shows the about screen: it inflates activity_about_use, titles the header 关于我们 and fills
 * about_version with the app's version name, and the header's back button closes this screen
 * through backFinishActivity(1).
 */
package com.mideno.appbasicframework.UI;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;

//关于我们：应用名称与版本

public class AboutUseActivity extends CenterBaseActivity
{
	@Override
	protected void initView()
	{
		mActivity = this;
		inflateLaout(mActivity, R.layout.activity_about_use, "AboutUseActivity");
		Head_hide_display(mActivity, false, true, false, false);
		head_title.setText("关于我们");
		((TextView) findViewById(R.id.about_version)).setText("版本 " + AppUtils.getAppVersionName());
		super.initView();
	}

	@Override
	protected void head_leftBtnTow()
	{
		MyAppLication.getInstance().backFinishActivity(1);
	}
}
