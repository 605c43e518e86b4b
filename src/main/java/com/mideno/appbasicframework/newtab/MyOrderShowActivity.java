/*
 * Shows the "my orders" screen on CenterBaseActivity's shared header layout. initView inflates the
 * content, sets header visibility and the title, and only then calls the base initView. Both left
 * header buttons go back through the application object's backFinishActivity(1).
 */
package com.mideno.appbasicframework.newtab;

import android.os.Bundle;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;

/**
 * 我的订单
 *
 */
public class MyOrderShowActivity extends  CenterBaseActivity {

	@Override
	protected void initView() {
		mActivity=this;
		inflateLaout(this, R.layout.activity_my_order_show, "MyOrderShowActivity");
		Head_hide_display(mActivity, false, true, false, false);
		head_title.setText("我的订单");
		
		super.initView();
	}

	// 頭部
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
	protected void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

	}

}
