// Stand-in for the jsbridge fork's DefaultClientHandler: gets the page's links and load errors.
package com.github.lzyzsd.jsbridge.viewhandler;

import com.tencent.smtt.sdk.WebView;

public class DefaultClientHandler {
    public void shouldOverrideUrlLoading(String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description) {
    }
}
