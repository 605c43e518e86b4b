// Stand-in for the jsbridge fork's DefaultHandler: takes messages no handler is registered for.
package com.github.lzyzsd.jsbridge.viewhandler;

import android.util.Log;

import com.github.lzyzsd.jsbridge.viewinterface.CallBackFunction;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String handlerName, String data, CallBackFunction function) {
        Log.i("DefaultHandler", "no handler for " + handlerName + ": " + data);
    }
}
