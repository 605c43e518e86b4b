/*
 * Shows a web page in a bridge web view inside the shared shell. The URL comes from the "dataStr"
 * intent extra, the page title is copied into the title bar, and the pull-to-refresh container is
 * tied to the web view. Link loads are intercepted: URLs that match certain app schemes go to the
 * system as VIEW intents, and every other URL loads in the same web view. The left icon steps back
 * through web history and, on the first page, closes POLICYMUN2 + 1 activities and resets the
 * shared flow counters; the right text button does that close at once.
 */
package com.mideno.appbasicframework.UI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.dialog.MyAlertDialog;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;

public class YongAnCountActivity extends CenterBaseActivity {
    BridgeWebView bridgeWebView;
    String pahtUrl; //页面加载

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        pahtUrl = getIntent().getStringExtra("dataStr");
        inflateLaout(this, R.layout.activity_yong_an, "YongAnCountActivity");
        bridgeWebView = (BridgeWebView) findViewById(R.id.bridgeWebView);
        head_right_btnOne.setText("关闭");
        // Shows only the left icon and the right text button, whose label is set on the line
        // above.
        Head_hide_display(mActivity, false, true, true, false);
        final BridgeWebChromeClient webChromeClient = new BridgeWebChromeClient();
        webChromeClient.setTitleHandler(new GetTitleHandler() {
            @Override
            public void handlerTitle(String title) {
                head_title.setText(title);
                super.handlerTitle(title);
            }

            @Override
            public void htmlLoadEnd() {
                super.htmlLoadEnd();
            }
        });
        // Connects the chrome client to both the web view and the refresh container, so page loads
        // can drive the refresh indicator.
        webChromeClient.setBridgeWebChromeClient(bridgeWebView,swipe_container);
        bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler() {
            @Override
            public void shouldOverrideUrlLoading(String url) {
                Log.e("shouldOverrideUrlLoading-----", url);
                // The branches are checked in order and the first match wins. The generic
                // "platformapi" plus "startapp" case applies only above API level M.
                if (url.contains("alipays://platformapi")) {
                    try {
                        Log.e("mclient----alipay", url);
                        Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(mIntent);
                    } catch (Exception e) {
                        System.out.println("shouldOverrideUrlLoading---Exception--" + e.getMessage());

                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                    Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(mIntent);

                } else if (url.contains("weixin://wap/pay?")) {
                    Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(mIntent);
                } else {
                    // Any other URL is loaded explicitly in this same web view.
                    bridgeWebView.loadUrl(url);
                }

                // The superclass handler runs after every branch, including after an external
                // intent has started.
                super.shouldOverrideUrlLoading(url);
            }
        });
        Log.e("bridgeWebView--1111", pahtUrl);
        bridgeWebView.loadUrl(pahtUrl);
        // The superclass initView runs only after the web view is set up and loading.
        super.initView();
    }

    @Override
    protected void head_leftBtnTow() {
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();// 返回前一个页面
        } else {
            Log.e("111111", Constants.POLICYMUN2 + "");
            // For example, POLICYMUN2 = 2 passes 3 to backFinishActivity. Both shared counters are
            // then cleared so that the next flow starts from zero.
            MyAppLication.getInstance().backFinishActivity(Constants.POLICYMUN2 + 1);
            Constants.POLICYMUN2 = 0;
            Constants.startCal = false;
        }

    }

    @Override
    protected void head_rightBtnOne() {
        Log.e("111111", Constants.POLICYMUN2 + "");
        MyAppLication.getInstance().backFinishActivity(Constants.POLICYMUN2 + 1);
        Constants.POLICYMUN2 = 0;
        Constants.startCal = false;
        super.head_rightBtnOne();
    }

    /**
     * The negative button ends the flow the same way the close button does; the positive button
     * only logs the counters.
     */
    public void exit(Context context) {
        new MyAlertDialog(context).builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMsg("您确定要结束投保流程么？")
                .setNegativeButton("残忍放弃",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("111111", Constants.POLICYMUN2 + "");
                                MyAppLication.getInstance().backFinishActivity(Constants.POLICYMUN2 + 1);
                                Constants.POLICYMUN2 = 0;
                                Constants.startCal = false;
                            }
                        }).setPositiveButton("我再想想",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("111111", Constants.POLICYMUN2 + "");
                        Log.e("111111总的：", MyAppLication.getInstance().getActivityNum() + "");

                    }
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, including back, so this page can be left only through the title bar
        // buttons or the exit dialog.
        return true;
    }
}
