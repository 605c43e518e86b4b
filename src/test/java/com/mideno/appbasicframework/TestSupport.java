package com.mideno.appbasicframework;

import android.os.Looper;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for answers that come from other threads, and playing a web page's part. */
public final class TestSupport
{
    /** Idles the main looper until the condition holds, for up to 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 300; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** The page sends a bridge message: handlerName with data, asking for an answer. */
    public static void pageSends(BridgeWebView view, String handlerName, String data) throws Exception
    {
        view.getWebViewClient().shouldOverrideUrlLoading(view, "yy://call?handlerName=" + handlerName
                + "&callbackId=page_1&data=" + URLEncoder.encode(data, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page follows a link. */
    public static void pageOpens(BridgeWebView view, String url)
    {
        view.getWebViewClient().shouldOverrideUrlLoading(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last URL the view loaded: a page, or a javascript: answer to the page. */
    public static String lastLoaded(BridgeWebView view)
    {
        return shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }
}
