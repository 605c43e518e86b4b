/*
 * A web chrome client that each setBridgeWebChromeClient overload installs on a BridgeWebView,
 * optionally keeping a swipe layout or a pull-to-refresh view. Page titles go to the title handler
 * after the default handling. At 100 percent progress the handler gets htmlLoadEnd, and any kept
 * refresh view is told to stop.
 */
package com.mideno.appbasicframework.View;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.handmark.pulltorefresh.view.PullToRefreshWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把网页标题交给GetTitleHandler，加载完成时通知它并停止下拉刷新
 */
public class BridgeWebChromeClient extends WebChromeClient {
    private GetTitleHandler titleHandler;
    private MySwiperefreshLayout swipeRefreshLayout;
    private PullToRefreshWebView pullToRefreshWebView;

    public void setTitleHandler(GetTitleHandler titleHandler) {
        this.titleHandler = titleHandler;
    }

    public void setBridgeWebChromeClient(BridgeWebView webView) {
        webView.setWebChromeClient(this);
    }

    /**
     * Each overload sets only its own refresh field, then registers this client.
     */
    public void setBridgeWebChromeClient(BridgeWebView webView, MySwiperefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        webView.setWebChromeClient(this);
    }

    public void setBridgeWebChromeClient(BridgeWebView webView, PullToRefreshWebView pullToRefreshWebView) {
        this.pullToRefreshWebView = pullToRefreshWebView;
        webView.setWebChromeClient(this);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (titleHandler != null) {
            titleHandler.handlerTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Only the final progress value runs the end-of-load steps, and each handler or view that
        // is null is skipped.
        if (progress == 100) {
            if (titleHandler != null) {
                titleHandler.htmlLoadEnd();
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (pullToRefreshWebView != null) {
                pullToRefreshWebView.onRefreshComplete();
            }
        }
    }
}
