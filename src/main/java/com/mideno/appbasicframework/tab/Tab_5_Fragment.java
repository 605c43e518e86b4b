/*
 * Shows a tab page in a BridgeWebView that loads Constants.URL_TABFIVE and copies each page title
 * the page reports into the header. Every link the page opens is handed to a new activity: the
 * login screen when the URL contains Constants.URL_LOGIN, otherwise NewPageActivity. Calls from
 * the page's JavaScript for the registered names arrive in getJsData. There, going back,
 * refreshing, opening the camera and switching tabs work as on the fourth tab. onActivityResult
 * reloads after login, returns camera images to the page, or loads a URL passed back with result
 * code 1003.
 */
package com.mideno.appbasicframework.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewhandler.GetTitleHandler;
import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.beans.CameraResponse;
import com.mideno.appbasicframework.beans.NavigationInfoRequest;
import com.mideno.appbasicframework.beans.PopToPreViewRequest;
import com.mideno.appbasicframework.common.Camera;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务
 */

public class Tab_5_Fragment extends CenterBaseFragment {

    /**
     * This view is created in initView, and every handler below reloads or moves it.
     */
    BridgeWebView bridgeWebView;

    public Tab_5_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mActivity = getActivity();
        inflateLaout(getActivity(), R.layout.tab_5_fragment);
        bridgeWebView = (BridgeWebView) layouView.findViewById(R.id.bridgeWebView);
        Head_hide_display(mActivity, false, false, false, false);

        BridgeWebChromeClient bridgeWebChromeClient = new BridgeWebChromeClient();
        bridgeWebChromeClient.setTitleHandler(new GetTitleHandler() {
            @Override
            public void handlerTitle(String str) {
                head_title.setText(str);
                super.handlerTitle(str);
            }
        });
        bridgeWebChromeClient.setBridgeWebChromeClient(bridgeWebView);// 重写Js事件

        bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler() {
            @Override
            public void shouldOverrideUrlLoading(String urlStr) {
                Intent intent2 = new Intent();
                // Both branches call startActivityForResult on the host activity, so the result is
                // delivered to the activity first. It reaches this fragment's onActivityResult
                // only if the activity passes it on.
                if (urlStr.indexOf(Constants.URL_LOGIN) != -1) {  //webview未登录，跳入登录界面
                    intent2.setClass(mActivity, LoginActivity.class);
                    // The full intercepted URL is passed to the login screen as dataStr.
                    intent2.putExtra("dataStr", urlStr);//添加传值
                    mActivity.startActivityForResult(intent2, 100);
                } else {  //webview 其他url页面加载，跳入新界面
                    intent2.setClass(mActivity, NewPageActivity.class);
                    intent2.putExtra("url", urlStr);
                    mActivity.startActivityForResult(intent2, 102);
                }
                super.shouldOverrideUrlLoading(urlStr);
            }
        });
        bridgeWebView.loadUrl(Constants.URL_TABFIVE);
        /*
          接收js传过来的方法
         */
        setWebViewRegister(bridgeWebView, "navigationInfo");
        // loginResult is registered but has no branch in getJsData, so it only reaches
        // super.getJsData.
        setWebViewRegister(bridgeWebView, "popToPreView");
        setWebViewRegister(bridgeWebView, "camera");
        setWebViewRegister(bridgeWebView, "selectTabBar");
        setWebViewRegister(bridgeWebView, "loginResult");
        super.initView();
    }


    /**
     * 接受js数据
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
            if (popToPreViewRequest == null) return;
            // Gson returns null for empty input; in that case, or when resultCode is not "1",
            // nothing happens.
            if (!popToPreViewRequest.getResultCode().equals("1")) return;
            PopToPreViewRequest.ViewRequest viewRequest = popToPreViewRequest.getRequestObject();
            int popLevel = viewRequest.getPopLevel();
            String needRefresh = viewRequest.getNeedRefresh();
            String url = viewRequest.getUrl();

            // Example: popLevel 1 with "0" closes one activity; popLevel 0 with "1" refreshes this
            // page; popLevel 1 with "1" sets result 1003 and then closes one activity. Other
            // combinations do nothing.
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
                // Code 1003 and the jsUrl extra are what onActivityResult's last branch reads on
                // the receiving side.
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
            // Only indices 0 to 4 switch tabs, and activities above MainTabActivity are closed
            // first.
            if (-1 < tabIndex && tabIndex < 5) {
                MyAppLication.getInstance().Return_to_location("MainTabActivity");// 关闭Tab页之上的所有窗口
                MainTabActivity.defaultMainTabHandler.setTab(tabIndex);//切换tab
            }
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
        // Code 100 reloads after login, codes 0 and 1 carry camera results, and any other code
        // acts only on resultCode 1003.
        if (resquestCode == 100) {
            bridgeWebView.reload();
        } else if (resquestCode == 0 || resquestCode == 1) {
            Camera camera = new Camera(mActivity);
            String img = camera.getCameraIpc(resquestCode, intent);
            Gson gson = new Gson();
            CameraResponse cameraResponse = new CameraResponse();
            cameraResponse.setFileName("");
            // The response is sent whatever getCameraIpc returns. Gson leaves out null fields by
            // default, so a null image gives JSON without fileString.
            cameraResponse.setFileString(img);
            JsCallBackFunction(gson.toJson(cameraResponse));
        } else {
            if (resultCode == 1003) {
                String url = intent.getStringExtra("jsUrl");
                // A non-empty jsUrl replaces the page; a missing or empty one reloads the current
                // page.
                if (url != null && !url.equals("")) {
                    bridgeWebView.loadUrl(url);
                } else {
                    bridgeWebView.reload();
                }
            }
        }
        super.onActivityResult(resquestCode, resultCode, intent);
    }
}
