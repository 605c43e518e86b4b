// Stand-in for the jsbridge fork's BridgeHandler: handles one message from the page.
package com.github.lzyzsd.jsbridge.viewhandler;

import com.github.lzyzsd.jsbridge.viewinterface.CallBackFunction;

public interface BridgeHandler {
    void handler(String handlerName, String data, CallBackFunction function);
}
