/*
 * Gives each TabHost tab a new, empty View built from the stored context, so the tab area itself
 * shows no content.
 */
package com.mideno.appbasicframework.tab;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class DummyTabContent implements TabHost.TabContentFactory {  
	  
    private Context context;  
  
	  public DummyTabContent(Context context) {  
	        this.context = context;  
	    }  
  
    @Override  
    public View createTabContent(String tag) {  
        return new View(context);  
    }  
}
