// Stand-in for the jsbridge fork's BridgeWebView: X5 WebView with the native half of the yy:// bridge; a finished or failed page closes BridgeUtil's progress dialogs.
package com.github.lzyzsd.jsbridge.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.github.lzyzsd.jsbridge.viewhandler.BridgeHandler;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewinterface.CallBackFunction;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler;
    private DefaultClientHandler clientHandler;
    private int lastId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("yy://")) {
                    receive(url);
                    return true;
                }
                if (clientHandler == null) {
                    return false;
                }
                clientHandler.shouldOverrideUrlLoading(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BridgeUtil.dismissProgressBars(getContext());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                BridgeUtil.dismissProgressBars(getContext());
                if (clientHandler != null) {
                    clientHandler.onReceivedError(view, errorCode, description);
                }
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setdDefaultClientHandler(DefaultClientHandler handler) {
        clientHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++lastId);
        callbacks.put(id, callBack);
        send("handlerName", handlerName, "data", data, "callbackId", id);
    }

    private void receive(String url) {
        Map<String, String> query = new HashMap<String, String>();
        int start = url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        final String id = query.get("callbackId");
        if (url.startsWith("yy://response")) {
            CallBackFunction callBack = callbacks.remove(id);
            if (callBack != null) {
                callBack.onCallBack(query.get("data"));
            }
            return;
        }
        String name = query.get("handlerName");
        BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        if (handler == null) {
            return;
        }
        handler.handler(name, query.get("data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (id != null) {
                    send("responseId", id, "data", data);
                }
            }
        });
    }

    private void send(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        final String js = "javascript:bridge.receive(" + json + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(js);
                }
            });
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
