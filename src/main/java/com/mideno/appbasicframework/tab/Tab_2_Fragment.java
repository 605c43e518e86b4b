/*
 * Shows the page at Constants.URL_TABTWO in a BridgeWebView and links it to native screens.
 * initView builds the view and a chrome client that copies page titles into the header and sends
 * the stored longitude and latitude once a page has loaded. It also intercepts link loads so they
 * open NewPageActivity, then registers the handler names that getJsData branches on. Requests from
 * the page and results from other activities both end up changing bridgeWebView, so initView has
 * to run before any of the other callbacks.
 */
package com.mideno.appbasicframework.tab;

import android.content.Intent;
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
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.beans.CameraResponse;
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

public class Tab_2_Fragment extends CenterBaseFragment implements PullToRefreshBase.OnRefreshListener<WebView>{

    /**
     * Set in initView. getJsData, onActivityResult and imageRefresh all use it without a null
     * check.
     */
    BridgeWebView bridgeWebView ;
    /**
     * Filled in initView from shared preferences under the key "username". It stays an empty
     * string until then.
     */
    private String username = "";
    private  TextView mTitle;
    PullToRefreshWebView pullToRefreshWebView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(){
        // Captured first because the later helper calls and the handlers take mActivity as their
        // context.
        mActivity = getActivity();
        inflateLaout(getActivity(),R.layout.tab_2_fragment);
        Head_hide_display(mActivity, false, false, false, false);
        // Both lookups read layouView after inflateLaout with R.layout.tab_2_fragment, so they
        // find views in that layout.
        bridgeWebView = (BridgeWebView)layouView. findViewById(R.id.bridgeWebView);
        mTitle = (TextView) layouView.findViewById(R.id.head_title);
        username = Utility.getSharedPreferences(mActivity,"username");
        bridgeWebView.setDefaultHandler(new DefaultHandler());

        /**设置WebChromeClient和标题回调*/
        BridgeWebChromeClient chromeClient = new BridgeWebChromeClient();
        // Copies each page title into the header TextView, then lets the base handler run.
        chromeClient.setTitleHandler(new GetTitleHandler() {
            @Override
            public void handlerTitle(String title) {
                mTitle.setText(title);
                super.handlerTitle(title);
            }

            @Override
            public void htmlLoadEnd() {
               /** 把当前经纬度发给页面 */
                String msg = "{\"longitude\":"+Constants.longitude+",\"latitude\":"+Constants.latitude+"}";
                sendWebViewJs(bridgeWebView,"setCityLocation",msg);
                super.htmlLoadEnd();
            }
        });
        chromeClient.setBridgeWebChromeClient(bridgeWebView, swipe_container);

        bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler() {

            @Override
            public void shouldOverrideUrlLoading(String url) {
                Intent it = new Intent();

                /**是否是login.jsp页面*/
                if (url.contains("login.jsp")) {
                    toActivity(mActivity, NewPageActivity.class, true, Constants.URL_LOGIN, 100);
                } else {

                    /**判断是否是内部页面*/
                    if ( url.indexOf(".do") > 0 ) {

                    } else {
                        toActivity(mActivity, NewPageActivity.class, true, url, 102);
                    }
                }
                super.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s) {
                // Lets the base fragment react to a failed load before the default handler runs.
                webviewError();
                super.onReceivedError(webView, i, s);
            }
        });

        /**
         * 加载URL页面
         * */

        bridgeWebView.loadUrl(Constants.URL_TABTWO);

        /** 注册供JS调用的处理方法   */

        setWebViewRegister(bridgeWebView, "navigationInfo");
        // These names must match the string checks in getJsData. "loginResult" has no branch there
        // and only reaches super.getJsData.
        setWebViewRegister(bridgeWebView, "popToPreView");
        setWebViewRegister(bridgeWebView, "camera");
        setWebViewRegister(bridgeWebView, "selectTabBar");
        setWebViewRegister(bridgeWebView, "loginResult");
        setWebViewRegister(bridgeWebView, "metaRefresh");
        // Called after the web view is fully configured and loading has started.
        super.initView();
    }

    @Override
    protected void getJsData(String handlerName, String data) throws JSONException {

        Gson gson = new Gson();
        JSONObject jsonObject = null;
        if(handlerName.equals("navigationInfo")){
            NavigationInfoRequest navigationInfoRequest = gson.fromJson(data,
                    NavigationInfoRequest.class);
        } else if(handlerName.equals("popToPreView")){
            PopToPreViewRequest popToPreViewRequest = gson.fromJson(data,
                    PopToPreViewRequest.class);
            // Gson returns null for null or empty data, so an empty request stops here. Only a
            // resultCode of "1" goes on.
            if(popToPreViewRequest == null){
                return;
            }
            if(!popToPreViewRequest.getResultCode().equals("1")){
                return;
            }
            PopToPreViewRequest.ViewRequest viewRequest = popToPreViewRequest.getRequestObject();
            int popLevel = viewRequest.getPopLevel();
            String needRefresh = viewRequest.getNeedRefresh();
            String jsUrl = viewRequest.getUrl();
            // popLevel above 0 with "0" closes that many activities without a refresh. popLevel 0
            // with "1" refreshes this page in place. Above 0 with "1" hands the URL back with
            // result 1003, then closes. Other pairs, such as 0 with "0", do nothing.
            if(popLevel > 0 && needRefresh.contentEquals("0")){
                MyAppLication.getInstance().backFinishActivity(popLevel);
            }else if(popLevel == 0 && needRefresh.contentEquals("1")){
                Message message = new Message();

                if(jsUrl != null&& !jsUrl.equals("")){
                   // A non-empty URL replaces the page. Otherwise the current page is reloaded.
                   bridgeWebView.loadUrl(jsUrl);
                }else{
                    bridgeWebView.reload();
                }

            }else if(popLevel > 0 && needRefresh.contentEquals("1")){
                Intent intent = new Intent();
                intent.putExtra("jsUrl", jsUrl);
                // Result code 1003 and the "jsUrl" extra are what the 1003 branch of
                // onActivityResult reads.
                mActivity.setResult(1003, intent);
                MyAppLication.getInstance().backFinishActivity(popLevel);
            }
        } else if(handlerName.equals("camera")){
            jsonObject = new JSONObject(data);
            String id = jsonObject.getString("id");
            // Kept in the static Constants.cameraID rather than a local, so the id outlives this
            // call.
            Constants.cameraID = id;
            new Camera(mActivity).showCameraDialog();
        } else if(handlerName.equals("selectTabBar")){
            jsonObject = new JSONObject(data);
            int index = jsonObject.getInt("index");
            // Only indexes 0 to 4 are accepted, so 5 or -1 is ignored. The app first returns to
            // MainTabActivity, then switches its tab.
            if(-1 < index && index < 5){
                MyAppLication.getInstance().Return_to_location("MainTabActivity");
                MainTabActivity.defaultMainTabHandler.setTab(index);
            }

        } else if (handlerName.equals("metaRefresh")){
            BridgeUtil util = new BridgeUtil();
            util.showProgressBar(mActivity,null);
            // loadUrl with the tab's start URL, rather than reload, drops any page the user had
            // moved to within the tab.
            bridgeWebView.loadUrl(Constants.URL_TABTWO);
        }
        // Runs for every handler name, after whichever branch matched.
        super.getJsData(handlerName, data);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is checked before resultCode, so a 1003 result arriving with request code
        // 100, 0 or 1 takes the earlier branch instead.
        if(requestCode == 100){
            bridgeWebView.reload();
        } else if ( requestCode == 0 || requestCode == 1 ){
            /** 拍照或相册返回的结果 */
            String str = new Camera(mActivity).getCameraIpc(requestCode, data);
            // Only a non-empty string is wrapped in a CameraResponse with an empty file name and
            // passed back to the page as JSON.
            if(str != null&& !str.equals("")){
                Gson gson = new Gson();
                CameraResponse response = new CameraResponse();
                response.setFileName("");
                response.setFileString(str);
                String json = gson.toJson(response);
                JsCallBackFunction(json);
            }
        }else if(resultCode == 1003){
            String jsUrl = data.getStringExtra("jsUrl");
            // A missing or empty "jsUrl" falls back to reloading, the same as the in-place case in
            // getJsData.
            if(jsUrl != null&& !jsUrl.equals("")){
                bridgeWebView.loadUrl(jsUrl);
            }else{
               bridgeWebView.reload();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void imageRefresh(int what) {

        // what == 1 shows a progress bar first. Any other value reloads the start page without
        // one.
        if (what == 1){
            BridgeUtil bridgeUtil = new BridgeUtil();
            bridgeUtil.showProgressBar(mActivity,null);
        }
        bridgeWebView.loadUrl(Constants.URL_TABTWO);
        super.imageRefresh(what);
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // Ends the pull gesture at once. No page is loaded here.
        pullToRefreshWebView.onRefreshComplete();
    }
}
