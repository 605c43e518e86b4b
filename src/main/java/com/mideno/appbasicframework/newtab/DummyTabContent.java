/*
 * TabHost content factory that answers every tag with a new empty View built from the context
 * given at construction.
 */
package com.mideno.appbasicframework.newtab;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 
 * @description TabContent
 */
public class DummyTabContent implements TabHost.TabContentFactory {

	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(mContext);
	}

}
