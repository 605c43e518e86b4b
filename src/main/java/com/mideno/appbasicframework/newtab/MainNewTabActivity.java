/*
 * Hosts four main tabs whose content is swapped by hiding and showing fragments in realtabcontent,
 * found again by tag on each change. Every tab change goes through onTabChanged, which saves the
 * previous tab. It then calls selectTab, or, for tabTag[3] with no logged-in user, posts message 3
 * to go back and open LoginActivity. Login results reach myHandler through onActivityResult and
 * the static defaultMainTabHandler. CURRENT_TAB and ODLCURRENT_TAB count from 1 while TabHost
 * indexes from 0, so the handler subtracts 1.
 */
package com.mideno.appbasicframework.newtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.LimitQueue;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.handler.DefaultMainTabHandler;
import com.mideno.appbasicframework.superactivity.StatusBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainNewTabActivity extends StatusBaseActivity {
	/**
	 * The previous tab, counted from 1 like CURRENT_TAB; message 2 returns to index ODLCURRENT_TAB
	 * - 1.
	 */
	int ODLCURRENT_TAB = 1;
	/**
	 * Set by selectTab to a value from 1 to 5; it stays 0 until a tab matching a tag is selected.
	 */
	int CURRENT_TAB = 0;
	/**
	 * Static so other code can reach the tab host; each onCreate of this activity replaces it.
	 */
	public static TabHost tabHost;
	TabWidget tabWidget;
	RelativeLayout tabIndicator;
	FragmentTransaction ft;
	private Activity context;
	public static DefaultMainTabHandler defaultMainTabHandler;
	private int position;
	/**
	 * Each tab id that selectTab handles is offered here; the queue is created with a limit of 2.
	 */
	private LimitQueue<String> list;

	Fragment1_new Fragment1_new;
	Fragment2_2 Fragment2_2;
	Fragment3 Fragment3;
	Fragment4 Fragment4;
	Fragment6 Fragment6;
	/**
	 * The fragment last shown through switchContent, and the one hidden at the next switch.
	 */
	Fragment mContent = null;
	LinearLayout bottom_layout;

	private String lastItem="";
	public List<RelativeLayout> relativeLayoutList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyAppLication.getInstance().addActivity(this, "MainNewTabActivity");
		context = MainNewTabActivity.this;
		Utility.addSharedPreferences(context, "isFirstLoad2", "false");
		Utility.addSharedPreferences(context, "isPushed", false);
		relativeLayoutList = new ArrayList<RelativeLayout>();

		list = new LimitQueue<String>(2);

		relativeLayoutList.clear();


		// findTabView must run before initTab, which reads the indicators that findTabView stores
		// in relativeLayoutList.
		findTabView();
		// A TabHost looked up by id needs setup() before tabs are added to it.
		tabHost.setup();

		OnTabChangeListener tabChange = new OnTabChangeListener() {
			public void onTabChanged(String tabid)
			{
				if(Constants.mDropDownMenu != null)
				{
					Constants.mDropDownMenu.closeMenu();

				}
				// The old tab is saved before selectTab changes CURRENT_TAB, so a redirect to
				// login can return to it.
				ODLCURRENT_TAB = CURRENT_TAB;
					if (Utility.isUserLogin(context) == 0 && tabid.equalsIgnoreCase(Constants.tabTag[3])) {
						Message msg = new Message();
						msg.what = 3;
						myHandler.sendMessage(msg);
					} else {
						selectTab(tabid);
					}

			}
		};

		// The listener is set before the tabs are added and before setCurrentTab(0), so showing
		// the first tab also goes through selectTab.
		tabHost.setOnTabChangedListener(tabChange);

		initTab();
		mContent = Fragment1_new;

		tabHost.setCurrentTab(0);
		
		// A type of 0 sends message 2, back to the previous tab; any other value sends message 1,
		// the jump to index 3.
		defaultMainTabHandler = new DefaultMainTabHandler() {
			
			@Override
			public void setType(int type) {
				Message msg = new Message();

				if (type == 0) {
					msg.what = 2;
				} else {
					msg.what = 1;
				}

				myHandler.sendMessage(msg);
				super.setType(type);
			}
		};
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newest intent.
		setIntent(intent);

	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	/**
	 * Like the other isTab methods, this only changes ft, so it must run between beginTransaction
	 * and commit in selectTab; a fragment not found under its tag is created and added under that
	 * tag.
	 */
	public void isTabONE() {
		if (Fragment1_new == null) {

			ft.add(R.id.realtabcontent, new Fragment1_new(), Constants.tabTag[0]);
		} else {
			ft.show(Fragment1_new);
		}
	}

	public void isTabTWO() {
		if (Fragment2_2 == null) {

			ft.add(R.id.realtabcontent, new Fragment2_2(), Constants.tabTag[1]);
		} else {
			ft.show(Fragment2_2);
		}
	}

	public void isTabTHREE() {
		if (Fragment3 == null) {

			ft.add(R.id.realtabcontent, new Fragment3(), Constants.tabTag[2]);
		} else {
			ft.show(Fragment3);
		}

	}

	public void isTabFOUR() {

		if (Fragment4 == null) {

			ft.add(R.id.realtabcontent, new Fragment4(), Constants.tabTag[3]);
		} else {
			ft.show(Fragment4);
		}

	}

	public void isTabFIVE() {

		if (Fragment6 == null) {

			ft.add(R.id.realtabcontent, new Fragment6(), Constants.tabTag[4]);
		} else {
			ft.show(Fragment6);
		}

	}


	/**
	 * Hides mContent and either adds the target under tabTag[index] or shows it, then commits ft;
	 * if the target is already current, only mContent is set.
	 */
	public void switchContent(Fragment to, int index) {

		if (mContent != to) {
			if (!to.isAdded()) {
				ft.hide(mContent).add(R.id.realtabcontent, to, Constants.tabTag[index])
						.commit();
			} else {
				ft.hide(mContent).show(to).commit();
			}
		}

		mContent = to;
	}

	/**
	 * Does the same as the index overload, but the tag for a newly added fragment is given
	 * directly.
	 */
	public void switchContent(Fragment to, String tag) {

		if (mContent != to) {
			if (!to.isAdded()) {
				ft.hide(mContent).add(R.id.realtabcontent, to, tag).commit();
			} else {
				ft.hide(mContent).show(to).commit();
			}

		}

		mContent = to;
	}


	public void findTabView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(1);


		// Four indicators are built, one for each tabBack and tabText entry; in tab_indicator,
		// child 0 is the icon and child 1 is the title.
		for (int i = 0; i < 4; i++) {
			tabIndicator = (RelativeLayout) LayoutInflater.from(this).inflate(
					R.layout.tab_indicator, tw, false);
			TextView title = (TextView) tabIndicator.getChildAt(1);
			ImageView img = (ImageView) tabIndicator.getChildAt(0);
			img.setImageResource(Constants.tabBack[i]);
			title.setText(Constants.tabText[i]);
			relativeLayoutList.add(tabIndicator);
		}
		
	}



	public void initTab() {

		// Each tab gets a DummyTabContent, so the TabHost only drives the indicators while the
		// fragments supply what is shown.
		for (int i = 0; i < 4; i++) {
			TabSpec tab = tabHost.newTabSpec(Constants.tabTag[i]);
			tab.setIndicator(relativeLayoutList.get(i));
			tab.setContent(new DummyTabContent(getBaseContext()));
			tabHost.addTab(tab);
		}
	}

	private void selectTab(String tabid) {
		
		list.offer(tabid);
		FragmentManager fm = getSupportFragmentManager();
		// Fragments are looked up by tag every time, so these fields match what the fragment
		// manager holds; a null field means that tab's fragment has not been added yet.
		Fragment1_new = (Fragment1_new) fm.findFragmentByTag(Constants.tabTag[0]);
		Fragment2_2 = (Fragment2_2) fm.findFragmentByTag(Constants.tabTag[1]);
		Fragment3 = (Fragment3) fm.findFragmentByTag(Constants.tabTag[2]);
		Fragment4 = (Fragment4) fm.findFragmentByTag(Constants.tabTag[3]);
		Fragment6 = (Fragment6) fm.findFragmentByTag(Constants.tabTag[4]);
		ft = fm.beginTransaction();

		if (Fragment1_new != null)
			ft.hide(Fragment1_new);
		if (Fragment2_2 != null)
			ft.hide(Fragment2_2);
		if (Fragment3 != null)
			ft.hide(Fragment3);
		if (Fragment4 != null)
			ft.hide(Fragment4);


		// For example, a tabid equal to tabTag[1] shows Fragment2_2 and sets CURRENT_TAB to 2; an
		// id matching no tag shows the tab recorded in CURRENT_TAB again.
		if (tabid.equalsIgnoreCase(Constants.tabTag[0])) {
			isTabONE();
			CURRENT_TAB = 1;
		} else if (tabid.equalsIgnoreCase(Constants.tabTag[1])) {
			isTabTWO();
			CURRENT_TAB = 2;

		} else if (tabid.equalsIgnoreCase(Constants.tabTag[2])) {
			isTabTHREE();
			CURRENT_TAB = 3;
		} else if (tabid.equalsIgnoreCase(Constants.tabTag[3])) {
			isTabFOUR();
			CURRENT_TAB = 4;
		} else if (tabid.equalsIgnoreCase(Constants.tabTag[4])) {

			isTabFIVE();
			CURRENT_TAB = 5;
		}else {

			switch (CURRENT_TAB) {
				case 1:
					isTabONE();
					break;
				case 2:
					isTabTWO();
					break;
				case 3:
					isTabTHREE();
					break;
				case 4:
					isTabFOUR();
					break;
				case 5:
					isTabFIVE();
					break;
			}
		}

		// All the hides and the one add or show are committed together in a single transaction.
		ft.commit();
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			/* 登录成功后，把当前tab设置为我的tab */
				case 1:
					// CURRENT_TAB is set to 3 first, so the onTabChanged fired by setCurrentTab(3)
					// records 3 as the old tab before selectTab sets 4.
					CURRENT_TAB = 3;
					tabHost.setCurrentTab(3);
					break;
				case 2:
					// For example, an ODLCURRENT_TAB of 2 gives index 1, the tab tagged tabTag[1].
					tabHost.setCurrentTab(
							ODLCURRENT_TAB - 1);
					break;
				case 3:
			/* 如果没有登录，回到上一个tab */
					if (Utility.isUserLogin(context) == 0) {
						tabHost.setCurrentTab(ODLCURRENT_TAB - 1);

						// 没有登录就去登录
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("dataStr", "");
						// Request code 1008 starts the login screen; onActivityResult below checks
						// for a result code of 1008.
						startActivityForResult(intent, 1008);
						context.overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
					break;
			}

			super.handleMessage(msg);
		}

	};




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 如果登录成功 */
		if (resultCode == 1008) {
			Message msg = new Message();
			// A loginType of "1" leads to tab index 3; any other value goes back to the previous
			// tab.
			String type = data.getStringExtra("loginType");
			if (type.equals("1")) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			myHandler.sendMessage(msg);
		} else if (Constants.jumpToMain) {
			// Setting ODLCURRENT_TAB to 3 makes message 2 select index 2, the tab tagged
			// tabTag[2]; the flag is then cleared, so this runs once each time it is set.
			ODLCURRENT_TAB=3;

			Message msg = new Message();
			msg.what = 2;
			myHandler.sendMessage(msg);
			Constants.jumpToMain = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed and asks the application object to
		// exit; repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MyAppLication.getInstance().exit(context);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTransparentForImageViewInFragment(this,null);

	}


}
