/*
 * Shows a tab page in a BridgeWebView that loads Constants.URL_TABFOUR, decides where each link
 * the page opens should go, and answers named calls from the page's JavaScript. initView does the
 * wiring: it registers a receiver for Constants.ISPUSH, pushes the stored coordinates to the page
 * after each load, and routes links to login, the dialer, settings or a new page. Page calls
 * arrive in getJsData and results of started activities arrive in onActivityResult; both mostly
 * reload or move the web view. The bell icon's state is shared through the static
 * Constants.pusRed, which the receiver clears, the right button sets and onResume reads.
 */
package com.mideno.appbasicframework.tab;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.view.PullToRefreshBase;
import com.handmark.pulltorefresh.view.PullToRefreshWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.UI.SetingActivity;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.beans.CameraResponse;
import com.mideno.appbasicframework.beans.MessageRequest;
import com.mideno.appbasicframework.beans.NavigationInfoRequest;
import com.mideno.appbasicframework.beans.PopToPreViewRequest;
import com.mideno.appbasicframework.common.Camera;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *  <p/>
 *  BridgeWebView:页面样式修改
 *  <p/>
 *  PullToRefreshWebView：webView刷新
 */

public class Tab_4_Fragment extends CenterBaseFragment implements PullToRefreshBase.OnRefreshListener<WebView> {
    BridgeWebView bridgeWebView;
    PullToRefreshWebView pullToRefreshWebView;
    /**
     * This receiver is registered on the host activity in initView and kept here so that onDestroy
     * can unregister the same instance.
     */
    private MyBroadcastReceiver broadcastReceiver;

    private TextView mTitle;

    public Tab_4_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mActivity = getActivity();
        inflateLaout(getActivity(), R.layout.tab_4_fragment);

        Head_hide_display(mActivity, false, true, false, true);//头部显示与隐藏

        bridgeWebView = (BridgeWebView) layouView.findViewById(R.id.bridgeWebView);
        mTitle = (TextView) layouView.findViewById(R.id.head_title);
        // The left button opens settings through head_leftBtnTow and the right button opens
        // messages through head_rightBtnTow.
        head_left_btnTow.setImageResource(R.drawable.seting);
        head_right_btnTow.setImageResource(R.drawable.lingdang);

        /**
         * 注册广播
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ISPUSH);
        broadcastReceiver = new MyBroadcastReceiver();
        mActivity.registerReceiver(broadcastReceiver, intentFilter);

        bridgeWebView.setDefaultHandler(new DefaultHandler());
        BridgeWebChromeClient bridgeWebChromeClient=new BridgeWebChromeClient();
        bridgeWebChromeClient.setTitleHandler(new GetTitleHandler() {
            @Override
            public void handlerTitle(String str) {
                mTitle.setText("");
            }

            @Override
            public void htmlLoadEnd() {
                // The JSON is built by string concatenation and the values are inserted without
                // quotes, so for example longitude 116.4 and latitude 39.9 give
                // {"longitude":116.4,"latitude":39.9}.
                String cityJson = "{\"longitude\":" + Constants.longitude + ",\"latitude\":" + Constants.latitude + "}";
                // This runs at every page-load end, reloads included, so the page gets the
                // coordinates again each time it loads.
                sendWebViewJs(bridgeWebView, "setCityLocation", cityJson);
                super.htmlLoadEnd();
            }
        });
        bridgeWebChromeClient.setBridgeWebChromeClient(bridgeWebView,swipe_container);

        bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler() {
            @Override
            public void shouldOverrideUrlLoading(String urlStr) {

                Intent intent2 = new Intent();

                // The checks run in order: a URL containing login.jsp opens login with request
                // code 100, which onActivityResult answers by reloading; tel: opens the dialer; a
                // settings URL reuses the left-button action; anything else opens NewPageActivity
                // with code 102.
                if (urlStr.contains("login.jsp")) {   // 登录
                    toActivity(mActivity, LoginActivity.class, true, Constants.URL_LOGIN, 100);
                } else if (urlStr.startsWith("tel:")) {  // 拨打电话
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(urlStr));
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // If no dialer app exists, the failure is only printed and the user sees
                        // nothing.
                        System.out.println("Error dialing " + urlStr + ": " + ex.toString());
                    }
                } else if (urlStr.contains("mideno/setting")) {
                    head_leftBtnTow();
                } else {
                    toActivity(mActivity, NewPageActivity.class, true, urlStr, 102);//跳转新页面
                }
                super.shouldOverrideUrlLoading(urlStr);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description) {
                webviewError();
                super.onReceivedError(view, errorCode, description);
            }
        });
        bridgeWebView.loadUrl(Constants.URL_TABFOUR);
        /*
          接收js传过来的方法
         */
        setWebViewRegister(bridgeWebView, "navigationInfo");
        // Each registered name reaches getJsData as funcName. loginResult and shareInsure have no
        // branch there and only reach super.getJsData.
        setWebViewRegister(bridgeWebView, "popToPreView");
        setWebViewRegister(bridgeWebView, "camera");
        setWebViewRegister(bridgeWebView, "selectTabBar");
        setWebViewRegister(bridgeWebView, "loginResult");
        setWebViewRegister(bridgeWebView, "loginOut");
        setWebViewRegister(bridgeWebView, "newMessage");
        setWebViewRegister(bridgeWebView, "metaRefresh");
        setWebViewRegister(bridgeWebView, "shareInsure");
        super.initView();
    }


    @Override
    public void onResume() {
        // The normal bell icon comes back only after the right button has set pusRed to true. A
        // push received later sets it false again and highlights the bell.
        if (Constants.pusRed) {
            head_right_btnTow.setImageResource(R.drawable.lingdang);
        }
        super.onResume();
    }

    /**
     * 接受js返回的值并处理
     *
     * @param funcName
     * @param data
     */
    @Override
    protected void getJsData(String funcName, String data) throws JSONException {

        Gson gson = new Gson();
        if (funcName.equals("navigationInfo")) {
            NavigationInfoRequest navigationInfoRequest = gson.fromJson(data, NavigationInfoRequest.class);//解析json

        } else if (funcName.equals("popToPreView")) {
            PopToPreViewRequest popToPreViewRequest = gson.fromJson(data, PopToPreViewRequest.class);
            // Gson returns null for empty input, so nothing happens then, and nothing happens
            // unless resultCode is exactly "1".
            if (popToPreViewRequest == null) return;
            if (!popToPreViewRequest.getResultCode().equals("1")) return;
            PopToPreViewRequest.ViewRequest viewRequest = popToPreViewRequest.getRequestObject();
            int popLevel = viewRequest.getPopLevel();
            String needRefresh = viewRequest.getNeedRefresh();
            String url = viewRequest.getUrl();

            // Example cases: popLevel 2 with "0" closes two activities; popLevel 0 with "1"
            // refreshes this page; popLevel 2 with "1" first sets result 1003 with jsUrl and then
            // closes two activities. Other combinations, such as 0 with "0", do nothing.
            if (popLevel > 0 && needRefresh.contentEquals("0")) {
                /**
                 * 返回上一页
                 */
                MyAppLication.getInstance().backFinishActivity(popLevel);
            } else if (popLevel == 0 && needRefresh.contentEquals("1")) {
                /**
                 * 当前页面刷新
                 */

                Message messager = new Message();
                // A non-empty url replaces the page; otherwise the current page is reloaded.
                if (url != null && !url.equals("")) {
                    bridgeWebView.loadUrl(url);
                } else {
                    bridgeWebView.reload();
                }
            } else if (popLevel > 0 && needRefresh.contentEquals("1")) {
                /**
                 * 返回上一页并且刷新
                 */
                Intent intent = new Intent();
                intent.putExtra("jsUrl", url);
                // Result code 1003 with the jsUrl extra is the pair that onActivityResult's last
                // branch expects on the receiving side.
                mActivity.setResult(1003, intent);
                MyAppLication.getInstance().backFinishActivity(popLevel);
            }
        } else if (funcName.equals("camera")) {
            JSONObject cameraData = new JSONObject(data);
            String id = cameraData.getString("id");
            Constants.cameraID = id;
            Camera camera = new Camera(mActivity);
            camera.showCameraDialog();
        } else if (funcName.equals("selectTabBar")) {
            JSONObject indexData = new JSONObject(data);
            int tabIndex = indexData.getInt("index");
            // Only indices 0 to 4 switch tabs, so 5 or -1 are ignored. A missing "index" key makes
            // getInt throw JSONException out of this method.
            if (-1 < tabIndex && tabIndex < 5) {
                // Activities above MainTabActivity are closed first so that the selected tab is
                // the one the user sees.
                MyAppLication.getInstance().Return_to_location("MainTabActivity");// 关闭Tab页之上的所有窗口
                MainTabActivity.defaultMainTabHandler.setTab(tabIndex);//切换tab
            }
        } else if (funcName.equals("loginOut")) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            startActivity(intent);
            // The stored username is set to empty after LoginActivity starts, and then two
            // activities are closed.
            Utility.addSharedPreferences(mActivity, "username", "");
            MyAppLication.getInstance().backFinishActivity(2);
        } else if (funcName.equals("newMessage")) {
            MessageRequest messageRequest = gson.fromJson(data, MessageRequest.class);//解析json
            String number = messageRequest.getNumber();
            if (number != null && !number.equals("")) {
                // For example, "3" highlights the bell and "0" restores it. Text that is not a
                // number makes parseInt throw NumberFormatException, which is not caught here.
                if (Integer.parseInt(number) > 0) {
                    head_right_btnTow.setImageResource(R.drawable.lingdang_hig);
                } else {
                    head_right_btnTow.setImageResource(R.drawable.lingdang);
                }
            }
        }else if (funcName.equals("metaRefresh")) {
            // This reloads the tab's start URL, not the page currently shown.
            new BridgeUtil().showProgressBar(mActivity, null);
            bridgeWebView.loadUrl(Constants.URL_TABFOUR);
        }

        // The early returns in the popToPreView branch skip this call.
        super.getJsData(funcName, data);
    }


    /**
     * 与js交互返回结果
     *
     * @param resquestCode 请求码
     * @param resultCode   结果码
     * @param intent       返回值
     */
    @Override
    public void onActivityResult(int resquestCode, int resultCode, Intent intent) {

        // Request code 100 comes from login and reloads the page. Codes 0 and 1 are camera
        // results, sent back to the page. Any other code acts only when resultCode is 1003.
        if (resquestCode == 100) {
            bridgeWebView.reload();
        } else if (resquestCode == 0 || resquestCode == 1) {
            Camera camera = new Camera(mActivity);
            String img = camera.getCameraIpc(resquestCode, intent);
            // Only a non-empty image is sent to the page, and its file name is always empty.
            if (img != null && !img.equals("")) {
                Gson gson = new Gson();
                CameraResponse cameraResponse = new CameraResponse();
                cameraResponse.setFileName("");
                cameraResponse.setFileString(img);
                JsCallBackFunction(gson.toJson(cameraResponse));
            }
        } else {
            if (resultCode == 1003) {
                String url = intent.getStringExtra("jsUrl");
                if (url != null && !url.equals("")) {
                    bridgeWebView.loadUrl(url);
                } else {
                    bridgeWebView.reload();
                }
            }
        }
        super.onActivityResult(resquestCode, resultCode, intent);
    }

    @Override
    protected void imageRefresh(int howRefresh) {

        // A howRefresh of 1 also shows a progress bar; every value reloads the start URL.
        if (howRefresh == 1) {
            new BridgeUtil().showProgressBar(mActivity, null);//滑块刷新
        }
        bridgeWebView.loadUrl(Constants.URL_TABFOUR);
        super.imageRefresh(howRefresh);
    }

    /**
     * 左边的按钮确定
     */
    @Override
    protected void head_leftBtnTow() {
        Intent intent = new Intent(getActivity(), SetingActivity.class);
        startActivity(intent);
        super.head_leftBtnTow();
    }

    /**
     * 右边按钮点击确定
     */
    @Override
    protected void head_rightBtnTow() {
        // Pressing the bell marks pushes as seen, so onResume keeps the normal icon, and opens the
        // message page with request code 102.
        Constants.pusRed = true;
        head_right_btnTow.setImageResource(R.drawable.lingdang);
        Intent intent = new Intent();
        intent.setClass(mActivity, NewPageActivity.class);
        intent.putExtra("url", Constants.URL_MESSAGE);
        startActivityForResult(intent, 102);
        super.head_rightBtnTow();
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // This only ends the pull-to-refresh animation and reloads nothing.
        pullToRefreshWebView.onRefreshComplete();
    }

    /**
     * 广播接收器
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ISPUSH)) {
                // Setting pusRed to false keeps onResume from restoring the normal icon until the
                // right button is pressed.
                Constants.pusRed = false;
                head_right_btnTow.setImageResource(R.drawable.lingdang_hig);
            }
        }
    }

    @Override
    public void onDestroy() {
        //取消注册广播
        mActivity.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
