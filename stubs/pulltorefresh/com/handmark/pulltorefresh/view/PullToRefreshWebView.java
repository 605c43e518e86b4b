// Stand-in for the pull-to-refresh fork's PullToRefreshWebView: pull to refresh around a BridgeWebView.
package com.handmark.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;

public class PullToRefreshWebView extends PullToRefreshBase<BridgeWebView> {
    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BridgeWebView createRefreshableView(Context context) {
        return new BridgeWebView(context);
    }
}
