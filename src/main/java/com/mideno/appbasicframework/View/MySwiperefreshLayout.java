/*
 * A SwipeRefreshLayout with only the XML constructor; BridgeWebChromeClient takes it and stops the
 * spinner when a page finishes loading.
 */
package com.mideno.appbasicframework.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class MySwiperefreshLayout extends SwipeRefreshLayout {

    public MySwiperefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
