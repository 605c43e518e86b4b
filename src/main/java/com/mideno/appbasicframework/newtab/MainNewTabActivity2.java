/*
 * Hosts a four-tab bottom bar on a TabHost whose tabs hold dummy content, and shows each tab's
 * real page as a fragment in R.id.realtabcontent. Every tab change goes through the listener set
 * in onCreate. If no user is logged in and the fourth tab is picked, myHandler sets the bar back
 * to the previous tab and opens LoginActivity. Otherwise selectTab detaches the fragments it finds
 * and attaches or adds the chosen one in one transaction. CURRENT_TAB and ODLCURRENT_TAB hold
 * 1-based tab numbers that myHandler uses to move back, and other classes switch tabs through the
 * static defaultMainTabHandler.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.LimitQueue;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.handler.DefaultMainTabHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainNewTabActivity2 extends FragmentActivity {
	Fragment1_new Fragment1_new;
	Fragment2_2 Fragment2_2;
	Fragment3 Fragment3;
	Fragment4 Fragment4;
	Fragment6 Fragment6;
	
	/**
	 * 1-based number of the tab shown before the last change. Message 2 subtracts one to get the
	 * TabHost index, so the default 1 goes back to index 0.
	 */
	int ODLCURRENT_TAB =1;
	/**
	 * 1-based number of the shown tab, set by selectTab and by message 1. The value 0 means
	 * selectTab has not chosen a tab yet.
	 */
	int CURRENT_TAB = 0;
	/**
	 * Fragment that switchContent treats as visible and hides before it shows another one.
	 */
	Fragment mContent = null;
	public static TabHost tabHost;
	
	private Activity context;
	
	TabWidget tabWidget;
	RelativeLayout tabIndicator;
	public static DefaultMainTabHandler defaultMainTabHandler;//注册消息处理器，用于切换页面
	

	/**
	 * Transaction begun in selectTab. The isTab methods only add to it and selectTab commits it,
	 * so they must run between those two steps.
	 */
	FragmentTransaction ft;


	/**
	 * Holds at most the two most recently offered tab ids.
	 */
	private LimitQueue<String> list;
	
	LinearLayout bottom_layout;

	private int position;

	private String lastItem = "";
	

	public List<RelativeLayout> relativeLayoutList = null;
	
	/**
	 * Runs tab switches on the main thread. Message 1 forces the fourth tab, message 2 returns to
	 * the previous tab, and message 3 asks for a login when nobody is logged in.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Set before switching so the listener copies 3 into ODLCURRENT_TAB. A later
				// message 2 then returns to index 2, the third tab.
				CURRENT_TAB=3;
				tabHost.setCurrentTab(3);
				break;
			case 2:
				tabHost.setCurrentTab(ODLCURRENT_TAB-1);
				break;
			case 3:
				if(Utility.isUserLogin(context)==0){//沒有登入
					// The bar is reverted first so the fourth tab does not stay selected without a
					// login. LoginActivity's reply is handled in onActivityResult, which compares
					// resultCode with 1008.
					tabHost.setCurrentTab(ODLCURRENT_TAB-1);
					Intent intent=new Intent(context, LoginActivity.class);
					intent.putExtra("dataStr","");
					startActivityForResult(intent,1008);
					context.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}
				break;

			}

			super.handleMessage(msg);
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Registers this activity with the application object, whose exit method the back key
		// calls later.
		MyAppLication.getInstance().addActivity(this, "MainNewTabActivity");
		context = this;
		
		Utility.addSharedPreferences(context, "isFirstLoad2","false");
		Utility.addSharedPreferences(context,"isPushed",false);

		relativeLayoutList = new ArrayList<RelativeLayout>();

		list = new LimitQueue<String>(2);

		relativeLayoutList.clear();
		
		// Must run before initTab, which reads indicators 0 to 3 from relativeLayoutList.
		findTabView();

		// A TabHost found by id must be set up before tabs are added to it.
		tabHost.setup();

		TabHost.OnTabChangeListener tabListener = new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				// Saved before selecting so message 2 can go back. Example: moving from the second
				// tab (CURRENT_TAB 2) to the fourth while logged out leaves ODLCURRENT_TAB at 2,
				// and the rollback selects index 1.
				ODLCURRENT_TAB=CURRENT_TAB;
				if(Utility.isUserLogin(context)==0 && tabId.equalsIgnoreCase(Constants.tabTag[3])){
					// 未登录时切到第4个Tab需先登录
					Message msg = new Message();
					msg.what = 3;
					// The revert is posted, so it runs after this listener call returns rather
					// than inside it.
					myHandler.sendMessage(msg);
				}else{
					selectTab(tabId);
				}
			}
		};

		tabHost.setOnTabChangedListener(tabListener);


		initTab();
		// Default to first tab
		mContent=Fragment1_new;
		tabHost.setCurrentTab(0);

		// Other classes call setType on this static handler. A type of 0 sends message 2 (previous
		// tab), and any other value sends message 1 (fourth tab).
		defaultMainTabHandler = new DefaultMainTabHandler() {

			public void setType(int type) {
				Message msg = new Message();
				if(type==0){
					msg.what = 2;
				}else{
					msg.what = 1;

				}
				myHandler.sendMessage(msg);
				super.setType(type);
			}

		};
		
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one.
		setIntent(intent);
		
	}

	


	
	@Override
	protected void onPause() {
		// MobclickAgent's onPause and onResume calls are paired across the lifecycle for session
		// statistics.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	//  条目1
	public void isTabONE() {
		// The first time, this adds a new fragment under its tag. After that it reattaches the
		// instance selectTab found by tag. It writes only into ft and relies on selectTab to
		// commit.
		if (Fragment1_new == null) {
			ft.add(R.id.realtabcontent, new Fragment1_new(), Constants.tabTag[0]);
		} else {
			ft.attach(Fragment1_new);
		}
	}
	
	
    //  条目2
	public void isTabTWO() {
		if (Fragment2_2 == null) {
			ft.add(R.id.realtabcontent, new Fragment2_2(), Constants.tabTag[1]);
		} else {
			ft.attach(Fragment2_2);
		}
	}

	//  条目3
	public void isTabTHREE() {
		if (Fragment3 == null) {
			ft.add(R.id.realtabcontent, new Fragment3(), Constants.tabTag[2]);
		} else {
			ft.attach(Fragment3);
		}
	}
	
	//  条目4
	public void isTabFOUR() {
		if (Fragment4 == null) {
			ft.add(R.id.realtabcontent, new Fragment4(), Constants.tabTag[3]);
		} else {
			ft.attach(Fragment4);
		}
	}
	
	//  条目5
	public void isTabFIVE() {
		if (Fragment6 == null) {
			ft.add(R.id.realtabcontent, new Fragment6(), Constants.tabTag[4]);
		} else {
			ft.attach(Fragment6);
		} 
	}


	/**
	 * 切換fragment
	 *
	 * @param fragment
	 * @param index Constants.tabTag 的下标
	 */
	public void switchContent(Fragment fragment, int index) {
		// Hides mContent and either adds the target or shows it, then commits ft. That only works
		// while ft is a fresh, uncommitted transaction, since a transaction commits once.
		if (mContent != fragment) {
			if (!fragment.isAdded()) {

				ft.hide(mContent)
						.add(R.id.realtabcontent, fragment, Constants.tabTag[index])
						.commit();

			} else {

				ft.hide(mContent).show(fragment).commit();
			}
		}
		mContent = fragment;
	}
	
	/**
	 * Same steps as the index overload, but the caller supplies the tag.
	 */
	public void switchContent(Fragment fragment, String tag) {
		if (mContent != fragment) {
			if (!fragment.isAdded()) {

				ft.hide(mContent)
						.add(R.id.realtabcontent, fragment, tag)
						.commit();

			} else {

				ft.hide(mContent).show(fragment).commit();
			}
		}
		mContent = fragment;
	}

	/**
	 * 绑定控件：绑定Tab自定义布局
	 *
	 */
	public void findTabView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Requires the layout to place the TabWidget as the second child of the TabHost's first
		// LinearLayout child. Any other layout breaks these casts.
		LinearLayout tabWidgetLayout = (LinearLayout) tabHost.getChildAt(0);

		TabWidget secondChild = (TabWidget) tabWidgetLayout.getChildAt(1);

		 // Each inflated tab_indicator needs an ImageView at child 0 and a TextView at child 1.
		 // Constants.tabBack and tabText need at least four entries.
		 for (int i = 0; i < 4; i++) {
			tabIndicator = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, secondChild,false);


			final TextView tabBtn = (TextView) tabIndicator.getChildAt(1);


			final ImageView ivTab = (ImageView) tabIndicator.getChildAt(0);

			ivTab.setImageResource(Constants.tabBack[i]);
			tabBtn.setText(Constants.tabText[i]);


			relativeLayoutList.add(tabIndicator);
		}
	}

	/**
	 * 设置Tab标签，内容
	 */
	public void initTab() {
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec tab = tabHost.newTabSpec(Constants.tabTag[i]);
			tab.setIndicator(relativeLayoutList.get(i));
			// The dummy content only satisfies TabHost. The visible page is the fragment that
			// selectTab places.
			tab.setContent(new DummyTabContent(getBaseContext()));
			tabHost.addTab(tab);

		}
	}

	/**
	 * 切换
	 *
	 * @param tabId
	 *            Constants.tabTag 中的标签
	 */
	private void selectTab(String tabId) {
		list.offer(tabId);

		FragmentManager fm = getSupportFragmentManager();
		// Looked up by tag on every switch so fragments kept by the FragmentManager are found
		// again. A null means that tab's fragment was never added.
		Fragment1_new = (Fragment1_new) fm.findFragmentByTag(Constants.tabTag[0]);
		Fragment2_2 = (Fragment2_2) fm
				.findFragmentByTag(Constants.tabTag[1]);
		Fragment3 = (Fragment3) fm
				.findFragmentByTag(Constants.tabTag[2]);
		Fragment4 = (Fragment4) fm
				.findFragmentByTag(Constants.tabTag[3]);
		Fragment6 = (Fragment6) fm
				.findFragmentByTag(Constants.tabTag[4]);

		ft = fm.beginTransaction();

		if (Fragment1_new != null) {
			// Detach removes the views but keeps the fragment in the manager, so a later attach
			// restores it.
			ft.detach(Fragment1_new);

		}

		if (Fragment2_2 != null) {
			ft.detach(Fragment2_2);

		}

		if (Fragment3 != null) {
			ft.detach(Fragment3);

		}
		if (Fragment4 != null) {
			ft.detach(Fragment4);

		}


		if (tabId.equalsIgnoreCase(Constants.tabTag[0])) {
			isTabONE();
			CURRENT_TAB=1;

		} else if (tabId.equalsIgnoreCase(Constants.tabTag[1])) {
			isTabTWO();
			CURRENT_TAB=2;
		} else if (tabId.equalsIgnoreCase(Constants.tabTag[2])) {
			isTabTHREE();
			CURRENT_TAB=3;
		} else if (tabId.equalsIgnoreCase(Constants.tabTag[3])) {
			isTabFOUR();
			CURRENT_TAB=4;
		} else if (tabId.equalsIgnoreCase(Constants.tabTag[4])) {
			isTabFIVE();
			CURRENT_TAB=5;
		}else{
			// For an unknown tag, this reattaches the fragment for CURRENT_TAB so the page
			// detached above comes back. CURRENT_TAB 0 attaches nothing.
			switch(CURRENT_TAB){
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
				default:

			}
		}



		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. On 1008, a loginType of "1" moves to the fourth
        // tab through message 1, and any other value returns to the previous tab.
        if(resultCode==1008){
			Message msg = new Message();
			if (data.getStringExtra("loginType").equals("1")) {
			  msg.what = 1;
			} else {
			  msg.what = 2;
			}
			myHandler.sendMessage(msg);
        }else if(Constants.jumpToMain==true){
        	// 回到Tab3
        	ODLCURRENT_TAB=3;
  			Message msg = new Message();
  			msg.what = 2;
  			myHandler.sendMessage(msg);
			Constants.jumpToMain=false;
        }
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) acts. It exits through the application object
        // instead of finishing just this activity, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	MyAppLication.getInstance().exit(context);
        	
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
