/*
 * Runs the app's main screen: a TabHost whose tabs hold empty placeholder views, while the real
 * pages are fragments swapped inside a container. onCreate inflates four custom indicators and
 * adds one tab for each. It routes every tab change through selectTab, which detaches all five
 * tagged fragments and then adds or re-attaches the chosen one. A static DefaultMainTabHandler
 * lets other code pick a tab by index, including the fifth page, which has no indicator.
 * CURRENT_TAB remembers the page on show so that activity results can be passed to its fragment,
 * and the back key exits the app.
 */
package com.mideno.appbasicframework.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.handler.DefaultMainTabHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *容器类 
 */
public class MainTabActivity extends FragmentActivity {

	/**
	 * One-based number of the page on show, equal to the tab index plus one; it stays 0 until
	 * selectTab first picks a page, and while it is 0 the fallback switch and result forwarding do
	 * nothing.
	 */
	int CURRENT_TAB = 0;
    /**
     * Page that switchContent treats as visible and hides before it shows another.
     */
    Fragment mContent = null;
	/**
	 * Static so other classes can reach the host; it is reassigned on every onCreate and let go in
	 * onDestroy.
	 */
	public static TabHost tabHost;
	TabWidget tabWidget;
	LinearLayout bottom_layout;
	RelativeLayout tabIndicator;
	/**
	 * Every selectTab call reloads these from the fragment manager by tag, so a null here means
	 * that page has not been added yet.
	 */
	Tab_1_Fragment tab_1_Fragment;
	Tab_2_Fragment tab_2_Fragment;
	Tab_3_Fragment tab_3_Fragment;
	Tab_4_Fragment tab_4_Fragment;
	Tab_5_Fragment tab_5_Fragment;
	/**
	 * Transaction opened in selectTab; the isTab methods and switchContent add their steps to it,
	 * so they need it to be open and not yet committed.
	 */
	FragmentTransaction ft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyAppLication.getInstance().addActivity(this, "MainTabActivity");
		 context=this;
		 // The list must exist before findTabView fills it.
		 relativeLayoutList = new ArrayList<RelativeLayout>();
		 relativeLayoutList.clear();
		 // findTabView assigns the static tabHost, so it must run before setup, and setup must run
		 // before any tab is added.
		 findTabView();
		 tabHost.setup();
		 TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				selectTab(tabId);
			}
		};
	
		// The listener is set before initTab, so the selection TabHost makes when the first tab is
		// added already goes through selectTab.
		tabHost.setOnTabChangedListener(listener);
		initTab();
		mContent = tab_1_Fragment;
        
		tabHost.setCurrentTab(0);
		// Reassigned on each onCreate, so code using the static reaches this screen's tabs.
		defaultMainTabHandler=new DefaultMainTabHandler()
		{
			// Example: setTab(4) fails the size check because there are four indicators, so it
			// calls selectTab with the fifth tag and shows that page while the lit indicator stays
			// the same; asking for the tab already current takes the same path, so that page is
			// detached and re-attached.
			@Override
			   public void setTab(int tab)
			   {
				   // A tab with an indicator is switched through the TabHost, so its indicator is lit too.
				   if (tab < relativeLayoutList.size() && tab != tabHost.getCurrentTab())
					   tabHost.setCurrentTab(tab);
				   else
					   selectTab(Constants.tabTag[tab]);
				   super.setTab(tab);
			   }
		};
	}
	 @Override
	  protected void onResume() {
	    	super.onResume();
	    	  
	    }
	/**
	 * Each isTab method runs inside selectTab's open transaction. A page not yet in the manager is
	 * added under its tag, so later findFragmentByTag lookups find it. A page already known is
	 * re-attached, which rebuilds the view that the earlier detach removed.
	 */
	public void isTabONE() {
		if (tab_1_Fragment == null) {
			ft.add(R.id.realtabcontent, new Tab_1_Fragment(), Constants.tabTag[0]);
		} else {
			ft.attach(tab_1_Fragment);
		}
	}

	public void isTabTWO() {
		if (tab_2_Fragment == null) {
			ft.add(R.id.realtabcontent, new Tab_2_Fragment(), Constants.tabTag[1]);
		} else {
			ft.attach(tab_2_Fragment);
		}
	}

	public void isTabTHREE() {
		if (tab_3_Fragment == null) {
			ft.add(R.id.realtabcontent, new Tab_3_Fragment(), Constants.tabTag[2]);
		} else {
			ft.attach(tab_3_Fragment);
		}
	} 
	
	public void isTabFOUR() {
		if (tab_4_Fragment == null) {
			ft.add(R.id.realtabcontent, new Tab_4_Fragment(), Constants.tabTag[3]);
		} else {
			ft.attach(tab_4_Fragment);
		}
	}
	/**
	 * Fifth page, which has no tab indicator and is reached through the handler's setTab.
	 */
	public void isTabFIVE() {
		if (tab_5_Fragment == null) {
			ft.add(R.id.realtabcontent, new Tab_5_Fragment(), Constants.tabTag[4]);
		} else {
			ft.attach(tab_5_Fragment);
		}
	}
	/**
	 * Hides the page in mContent and shows to, adding it under tabTag[lable] if the manager does
	 * not have it, then commits ft; mContent becomes to even when nothing changed.
	 */
	public void switchContent(Fragment to,int lable) {
			
		        if (mContent != to) {
		           if(!to.isAdded()){
		              ft
		                     .hide(mContent).add(R.id.realtabcontent, to, Constants.tabTag[lable]).commit();
		               
		              }else{
		            	  
		                 ft.hide(mContent).show(to).commit();
		            }
		             
		         }
		        mContent = to;
			
		}

	/**
	 * Same as the int form, except that the tag is used as given instead of being read from
	 * Constants.tabTag.
	 */
	public void switchContent(Fragment to,String lable) {
			
		        if (mContent != to) {
		           if(!to.isAdded()){
		              ft
		                     .hide(mContent).add(R.id.realtabcontent, to, lable).commit();
		              }else{
		            	  
		                 ft.hide(mContent).show(to).commit();
		            }
		             
		         }
		        mContent = to;
			
		}
	
	
	 /**
	  * Indicator views in tab order, built by findTabView and used by initTab; setTab tests
	  * against its size of four to decide whether a tab has an indicator.
	  */
	 public List<RelativeLayout> relativeLayoutList=null;
	    public void findTabView()
	    {
	    	 tabHost = (TabHost) findViewById(android.R.id.tabhost);
	    	 tabWidget= (TabWidget) findViewById(android.R.id.tabs);
	    	TabWidget tabWidgetView;
	    	// This relies on activity_main placing a LinearLayout first inside the TabHost, with
	    	// the TabWidget as that layout's second child.
	    	LinearLayout tabHostLayout=(LinearLayout) tabHost.getChildAt(0);
	        tabWidgetView=(TabWidget) tabHostLayout.getChildAt(1);
	        LayoutInflater layoutInflater = LayoutInflater.from(this);
	        for (int i = 0; i < 4; i++) {
	            // Inflated against the widget without attaching, so it gets that parent's layout
	            // params while TabHost adds it later through the tab spec.
	            tabIndicator = (RelativeLayout) layoutInflater.inflate(
	                    R.layout.tab_indicator, tabWidgetView, false);
	            // The indicator layout is read by position: child 0 is the icon and child 1 is the
	            // label.
	            TextView title = (TextView) tabIndicator.getChildAt(1);
	            ImageView img = (ImageView) tabIndicator.getChildAt(0);
	            img.setImageResource(Constants.tabBack[i]);
	            title.setText(Constants.tabText[i]);
	            relativeLayoutList.add(tabIndicator);
	        }
	    }
	    
   public void initTab()
   {
	   // One tab per indicator; the TabHost content is an empty view because the visible page is a
	   // fragment that selectTab places in R.id.realtabcontent.
	   for (int i = 0; i < 4; i++) {
		  TabHost.TabSpec tabSpec =tabHost.newTabSpec(Constants.tabTag[i]);
		  tabSpec.setIndicator(relativeLayoutList.get(i));
		  tabSpec.setContent(new DummyTabContent(getBaseContext()));
          tabHost.addTab(tabSpec); 
          
    }
   }
   
    /**
     * Rebuilds the page for tabId in one transaction: every tagged page present is detached, which
     * keeps it in the manager, and then the chosen page is added or attached. Example: a tabId
     * equal to tabTag[2] runs isTabTHREE and sets CURRENT_TAB to 3, which onActivityResult turns
     * back into tabTag[2].
     */
    private void selectTab(String tabId) {
        
    	FragmentManager fm = getSupportFragmentManager();
        // Looked up fresh on each call so the isTab methods know whether each page is already
        // managed.
        tab_1_Fragment = (Tab_1_Fragment)fm.findFragmentByTag(Constants.tabTag[0]);
        tab_2_Fragment = (Tab_2_Fragment)fm.findFragmentByTag(Constants.tabTag[1]);
        tab_3_Fragment = (Tab_3_Fragment)fm.findFragmentByTag(Constants.tabTag[2]);
        tab_4_Fragment = (Tab_4_Fragment)fm.findFragmentByTag(Constants.tabTag[3]);
        tab_5_Fragment = (Tab_5_Fragment)fm.findFragmentByTag(Constants.tabTag[4]);
        ft = fm.beginTransaction();
      if (tab_1_Fragment != null) 
         ft.detach(tab_1_Fragment);
      if (tab_2_Fragment != null) 
        	 ft.detach(tab_2_Fragment);
      if (tab_3_Fragment != null) 
        	 ft.detach(tab_3_Fragment);
      if (tab_4_Fragment != null) 
       	 ft.detach(tab_4_Fragment);
      if (tab_5_Fragment != null)
         ft.detach(tab_5_Fragment);
        if (tabId.equalsIgnoreCase(Constants.tabTag[0])) {
            isTabONE();
            CURRENT_TAB = 1;
        } else if (tabId.equalsIgnoreCase(Constants.tabTag[1])) {
            isTabTWO();
            CURRENT_TAB = 2;
        } else if (tabId.equalsIgnoreCase(Constants.tabTag[2])) {
        	isTabTHREE();
            CURRENT_TAB = 3;
        } else if (tabId.equalsIgnoreCase(Constants.tabTag[3])) {
        	isTabFOUR();
            CURRENT_TAB = 4;
        } else if (tabId.equalsIgnoreCase(Constants.tabTag[4])) {
        	isTabFIVE();
            CURRENT_TAB = 5;
        }   
        else {
            // An unknown tag shows again the page recorded in CURRENT_TAB; while that value is 0,
            // no case matches and only the detaches are committed.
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
        ft.commit();
    }
    
    
    // Tab_5 and the camera start their screens from this activity: their results go on to the tab shown.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library delivers results for a fragment's own requests itself, since their
        // codes carry bits above the low 16. Only lower codes, which come from starts made at
        // activity level, are forwarded here. A CURRENT_TAB of 0 means there is no page to receive
        // them.
        if (requestCode < 0x10000 && CURRENT_TAB > 0)
            getSupportFragmentManager().findFragmentByTag(Constants.tabTag[CURRENT_TAB - 1]).onActivityResult(requestCode, resultCode, data);
    }

    // The statics let go of this screen's views when it is destroyed, unless a newer screen has taken them.
    @Override
    protected void onDestroy() {
        if (tabHost == findViewById(android.R.id.tabhost)) {
            tabHost = null;
            defaultMainTabHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press event is acted on, so holding the back key does not call exit again
        // and again; returning true stops the default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {     
            MyAppLication.getInstance().exit(context);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    /**
     * Static so fragments can reach it; it is null until onCreate runs and after onDestroy.
     */
    public static DefaultMainTabHandler defaultMainTabHandler;
    /**
     * Set to this in onCreate and passed to the app-wide exit.
     */
    private Context context;
  
}
