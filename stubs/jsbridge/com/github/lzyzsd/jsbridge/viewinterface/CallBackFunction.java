// Stand-in for the jsbridge fork's CallBackFunction: one answer to the page or from it.
package com.github.lzyzsd.jsbridge.viewinterface;

public interface CallBackFunction {
    void onCallBack(String data);
}
