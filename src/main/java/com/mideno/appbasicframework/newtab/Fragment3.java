/*
 * Shows an orders screen with five rows: three lead to order pages and two only show a coming-soon
 * toast. Each tap on a working row checks Utility.isUserLogin. A result of 0 offers a login
 * dialog, 2 opens that row's order URL in NewPageActivity, and any other value offers a
 * certification dialog whose confirm opens the certification URL for the stored userId. initView
 * inflates the layout, sets the header, wires the rows in findviews and forces the title bar
 * visible after the base setup. The right header button opens a search page for the current
 * userId, and onResume and onPause bracket the page for Umeng analytics.
 */
package com.mideno.appbasicframework.newtab;

import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.interfac.DialogHandler;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.umeng.analytics.MobclickAgent;

public class Fragment3 extends CenterBaseFragment implements View.OnClickListener{
	
	private RelativeLayout rl_order_no,rl_order_short,rl_order_car,rl_order_xueping,rl_order_caixian;
	
	/**
	 * Read in findviews and again at each search tap, so the search URL has the current userId.
	 */
	private String userId = "";
	
	@Override
	protected void initView() {
		mActivity = getActivity();
		inflateLaout(getActivity(),R.layout.fragment_3);
		Head_hide_display(mActivity, false, false, false, false);
		head_right_btnTow.setBackgroundResource(R.drawable.search_butt);
		head_title.setText("我的订单");
		// Looks views up in layouView, so it must follow inflateLaout.
		findviews();
		
		super.initView();
		
		//每次进来强制显示标题
		showTitleBar();
	}

	private void findviews() {
		rl_order_no = (RelativeLayout) layouView.findViewById(R.id.rl_order_no);
		rl_order_short = (RelativeLayout) layouView.findViewById(R.id.rl_order_short);
		rl_order_car = (RelativeLayout) layouView.findViewById(R.id.rl_order_car);
		rl_order_no.setOnClickListener(this);
		rl_order_car.setOnClickListener(this);
		rl_order_short.setOnClickListener(this);
		rl_order_xueping = (RelativeLayout) layouView.findViewById(R.id.rl_order_xueping);
		rl_order_xueping.setOnClickListener(this);
		rl_order_caixian= (RelativeLayout) layouView.findViewById(R.id.rl_order_caixian);
		rl_order_caixian.setOnClickListener(this);
		userId = Utility.getSharedPreferences(mActivity, "userId");
		
	}

	@Override
	public void onClick(View v) {
		
	    // Read once per tap, before the switch, so a change in login state counts from the next
	    // tap on.
	    int islogin = Utility.isUserLogin(mActivity);
		switch (v.getId()) {
		//************非车险***********//
		case R.id.rl_order_no:
			//未登录时先登录
			if(islogin==0){
				// Confirm opens LoginActivity, and cancel leaves the screen as it is.
				MyAppLication.getInstance().showToLogin(mActivity,
						new DialogHandler() {
							@Override
							public void confirmClick() {
								toActivity(mActivity, LoginActivity.class, true,"");
							}
						
							@Override
							public void cancelClick() {
							}
						});
			}else if(islogin==2){
				// The non-auto policy page passes 1009, while the auto and short-term pages below
				// pass 1010.
				toActivity(mActivity, NewPageActivity.class, true, Constants.URL_NOCARPOLICY,1009);
			}else{
				MyAppLication.getInstance().showCertification(mActivity,
						new DialogHandler() {
							@Override
							public void confirmClick() {
								// The URL is built only when confirm is tapped, so it reads the
								// stored userId at that moment rather than the field.
								String url = Constants.URL_RENZHENG+Utility.getSharedPreferences(mActivity, "userId");
								toActivity(mActivity, NewPageActivity.class, true, url,1008);
							}
						
							@Override
							public void cancelClick() {
							}
						});
			}
			break;
		//************车险***********//
		case R.id.rl_order_car:
			// Same three-way split on islogin as the row above; only the URL differs.
			if(islogin==0){
				MyAppLication.getInstance().showToLogin(mActivity,
						new DialogHandler() {
							@Override
							public void confirmClick() {
								toActivity(mActivity, LoginActivity.class, true,"");
							}
						
							@Override
							public void cancelClick() {
							}
						});
			}else if(islogin==2){
				toActivity(mActivity, NewPageActivity.class, true, Constants.URL_CARPOLICY,1010);
			}else{
				MyAppLication.getInstance().showCertification(mActivity,
						new DialogHandler() {
							@Override
							public void confirmClick() {
								String url = Constants.URL_RENZHENG+Utility.getSharedPreferences(mActivity, "userId");
								toActivity(mActivity, NewPageActivity.class, true, url,1008);
							}
						
							@Override
							public void cancelClick() {
							}
						});
			}
			break;
		//*********短期险***********//
		case R.id.rl_order_short:
			// Same three-way split again, with the short-term URL and 1010 for a certified user.
			if(islogin==0){
				MyAppLication.getInstance().showToLogin(mActivity,
						new DialogHandler() {
							@Override
							public void confirmClick() {
								toActivity(mActivity, LoginActivity.class, true,"");
							}
						
							@Override
							public void cancelClick() {
							}
						});
			}else if(islogin==2){
				toActivity(mActivity, NewPageActivity.class, true, Constants.URL_SHORT,1010);
			}else{
				MyAppLication.getInstance().showCertification(mActivity,
						new DialogHandler() {
							@Override
							public void confirmClick() {
								String url = Constants.URL_RENZHENG+Utility.getSharedPreferences(mActivity, "userId");
								toActivity(mActivity, NewPageActivity.class, true, url,1008);
							}
						
							@Override
							public void cancelClick() {
							}
						});
			}
			break;
		//*********学平险***********//
		case R.id.rl_order_xueping:
			// No login check: this row and the next only show a toast.
			ToastUtils.showShort("敬请期待");
			break;
		//*********彩险***********//
		case R.id.rl_order_caixian:
			ToastUtils.showShort("敬请期待");
			break;
		}
		
	}

	@Override
	protected void head_rightBtnTow() {
		// Read again at the tap, so a login made after the view was built is searched.
		userId = Utility.getSharedPreferences(mActivity, "userId");
		// The search URL is the fixed prefix with the userId appended.
		toActivity(mActivity, NewPageActivity.class, true, Constants.URL_SEARCH+userId,1010);
		super.head_rightBtnTow();
	}
	
	 /**友盟**/
	  @Override
		public void onResume() {
			// The page name matches onPageEnd, so Umeng can pair the two calls.
			MobclickAgent.onPageStart("订单");
			super.onResume();
		}

		@Override
		public void onPause() {
			MobclickAgent.onPageEnd("订单");
			super.onPause();
		}

	
}
