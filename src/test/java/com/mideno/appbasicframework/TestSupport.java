package com.mideno.appbasicframework;

import android.app.AlertDialog;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;

import org.robolectric.shadows.ShadowAlertDialog;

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

    /** The update prompt when it is the latest dialog shown, else null (a request's progress dialog is an AlertDialog too). */
    public static AlertDialog updatePrompt()
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && String.valueOf(shadowOf(dialog).getTitle()).startsWith("发现新版本") ? dialog : null;
    }
}
