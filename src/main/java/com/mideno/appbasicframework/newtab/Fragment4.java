/*
 * Runs the "我的" tab: a user header filled from stored login data, two menu lists and an icon grid
 * built from a server reply, plus logout and payment buttons. initView inflates the layout,
 * registers a push receiver and calls getRequestData. The HTTP callback parses the reply into
 * buttonListDatas and posts a message to myHandler, which ends the pull-to-refresh animation and
 * calls initData to sort entries by type into three adapters. Item clicks choose a target page
 * from the entry's URL and certification level, checked against login and certification values
 * read from shared preferences. A "Pushed" preference, set by the receiver and cleared when the
 * bell is opened, decides which bell icon is shown.
 */
package com.mideno.appbasicframework.newtab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.view.MyListView;
import com.handmark.pulltorefresh.view.extras.PullToRefreshLayout;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.UI.SetingActivity;
import com.mideno.appbasicframework.UI.ShareActivity;
import com.mideno.appbasicframework.View.AvatarImageView;
import com.mideno.appbasicframework.View.GifView;
import com.mideno.appbasicframework.beans.LoginResult;
import com.mideno.appbasicframework.beans.MyListResponse;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.LoaderImage;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.common.WXPayUtil;
import com.mideno.appbasicframework.data.adapter.MySimpleAdapter;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.interfac.DialogHandler;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 新版的第四个页面
 */
public class Fragment4 extends CenterBaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * 隐藏手机，未认证
     */
    private TextView tv_confirm, tv_phone;
    /**
     * 用户头像
     */
    private AvatarImageView imageview;
    /**
     * Shows the stored userName, or loginName when userName is null or empty.
     */
    private TextView tv_name;
    /**
     * 列表菜单
     */
    private MyListView myListView1;
    private MyListView myListView2;
    /**
     * gridview菜单
     */
    private GridView gridview_menu;
    /**
     * The three adapters are built again on every initData call, so each successful load swaps in
     * new adapters rather than updating old ones.
     */
    private MySimpleAdapter mySimpleAdapter1 = null;
    private MySimpleAdapter mySimpleAdapter2 = null;
    private MySimpleAdapter mySimpleAdapter3;
    /**
     * 退出登录
     **/
    private Button quit_login,quit_login2;
    /**
     * 用户id
     **/
    private String loginName = "", userID = "";

    /**
     * Read again from stored login info on every onResume; the avatar reload branch there also
     * uses it.
     */
    private LoginResult loginResult;
    /**
     * 用户信息
     */
    private LinearLayout user_info;
    private Gson gson = new Gson();
    /**
     * Only the value "1" shows 已认证; null or any other value shows 未认证.
     */
    private String certification = "";
    /**
     * 改版列表
     */
    private PullToRefreshLayout PullToRe;
    private ArrayList<MyListResponse.ButtonListData> gridList;
    /**
     * Written by the HTTP callback and read by myHandler when a success message arrives.
     */
    private List<MyListResponse.ButtonListData> buttonListDatas;
    /**
     * Gates pull-to-refresh: onRefresh sends a request only while this is true, and myHandler sets
     * it back to true once a reply (success or failure) is handled.
     */
    private Boolean isRefresh = false;
    private Boolean firstRefresh = true;
    /**
     * Rows for my_listview1 (type "1"); list2 feeds my_listview2 (type "2") and list3 feeds the
     * grid (type "0"). onItemClick indexes them by click position.
     */
    private ArrayList<Map<String, Object>> list1;
    private ArrayList<Map<String, Object>> list2;
    private ArrayList<Map<String, Object>> list3;
    /**
     * 暂时为空
     */
    private GifView gifView;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private UPushBroadcastReceiver uPushBroadcastReceiver;

    @Override
    protected void initView() {
        mActivity = getActivity();
        inflateLaout(getActivity(), R.layout.fragment_4);
        Head_hide_display(mActivity, false, true, false, false);
        head_title.setText("我的");
        head_left_btnTow.setImageResource(R.drawable.lingdang);
        // Only the push action is listened for; UPushBroadcastReceiver reacts to nothing else.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ISPUSH);
        uPushBroadcastReceiver = new UPushBroadcastReceiver();
        mActivity.registerReceiver(uPushBroadcastReceiver, filter);
        findviews();
        // Passing true sends the first load at once, without going through the isRefresh gate.
        getRequestData(true);
        hidefakeStatusBar();
        super.initView();
    }

    private void findviews() {
        PullToRe = (PullToRefreshLayout) layouView.findViewById(R.id.refresh_view);
        PullToRe.setOnRefreshListener(this);

        imageview = (AvatarImageView) layouView.findViewById(R.id.imageview);
        tv_name = (TextView) layouView.findViewById(R.id.tv_name);
        tv_confirm = (TextView) layouView.findViewById(R.id.tv_confirm);
        tv_phone = (TextView) layouView.findViewById(R.id.tv_phone);

        gridview_menu = (GridView) layouView.findViewById(R.id.gridview_menu);
        quit_login = (Button) layouView.findViewById(R.id.quit_login);
        quit_login2 = (Button) layouView.findViewById(R.id.quit_login2);

        myListView1 = (MyListView) layouView.findViewById(R.id.my_listview1);
        myListView2 = (MyListView) layouView.findViewById(R.id.my_listview2);
        user_info = (LinearLayout) layouView.findViewById(R.id.user_info);
        user_info.setOnClickListener(this);
        quit_login2.setOnClickListener(this);

    }

    @Override
    protected void onFragmentCreateView() {
        super.onFragmentCreateView();
    }


    @Override
    public void onDestroy() {
        // initView runs once for this fragment (its view is kept), so its receiver goes with it.
        if (uPushBroadcastReceiver != null) {
            mActivity.unregisterReceiver(uPushBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("个人中心");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("onresume", Utility.getSharedPreferences(mActivity, "Pushed") + "--");
        // "1" means a push arrived since the bell was last opened, so the badged bell icon is
        // shown.
        if (Utility.getSharedPreferences(mActivity, "Pushed").equals("1")) {
            head_left_btnTow.setImageResource(R.drawable.lingdang_msg);
        } else {
            head_left_btnTow.setImageResource(R.drawable.lingdang);
        }

        MobclickAgent.onPageStart("个人中心");
        Log.e("onResume", "onResume" + Constants.USERINFO);
        loginResult = Utility.getLoginInfo(mActivity);
        // Constants.USERINFO is a static flag, so the header is filled only on the first resume
        // after login; logout sets it back to false so the next resume fills it again.
        if (!Constants.USERINFO && loginResult != null) {
            LoaderImage instance = LoaderImage.getInstance();
            instance.imageLoader.displayImage(Constants.URL_USERIMAG + loginResult.getRequestObject().getUserProfile(), imageview, instance.getDisplayImageOptions_NoCache(R.drawable.head_icon, R.drawable.head_icon, R.drawable.head_icon), null);
            Log.e("onResume", loginName + "loginName");
            tv_phone.setText(loginResult.getRequestObject().getPhone());
            loginName = loginResult.getRequestObject().getLoginName();
            userID = loginResult.getRequestObject().getId();
            String userName = loginResult.getRequestObject().getUserName();
            if (userName != null && !userName.equals("")) {
                tv_name.setText(userName);
            } else {
                tv_name.setText(loginName);
            }
            certification = loginResult.getRequestObject().getCertification();
            if (certification != null && certification.equals("1")) {
                tv_confirm.setText("已认证");
            } else {
                tv_confirm.setText("未认证");
            }
            // Set only after every header field has been written.
            Constants.USERINFO = true;
        }
        //重新设置用户头像
        if (Constants.USERIMAG) {
            Log.e("onResume", "onResume3");
            // Constants.USERIMAG asks for a single avatar reload; it is cleared right after so
            // later resumes do not reload again.
            LoaderImage instance = LoaderImage.getInstance();
            instance.imageLoader.displayImage(Constants.URL_USERIMAG + loginResult.getRequestObject().getUserProfile(), imageview, instance.getDisplayImageOptions_NoCache(R.drawable.head_icon, R.drawable.head_icon, R.drawable.head_icon), null);
            Constants.USERIMAG = false;
            Log.e("onResume", "onResume" + Constants.URL_USERIMAG + loginResult.getRequestObject().getUserProfile());
        }

        super.onResume();
    }


    /**
     * Posts a JSON body {"id": userID, "loginName": loginName} to the menu URL when isRefresh is
     * true, and does nothing when it is false. The reply is handed to myHandler as message 1
     * (success) or 2 (failure).
     */
    private void getRequestData(Boolean isRefresh) {
        if (isRefresh) {
            HttpRequest httpRequest = new HttpRequest(mActivity);
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", userID);
            map.put("loginName", loginName);
            String jsonMap = gson.toJson(map);
            httpRequest.postRequest(Constants.URL_MYLIST, jsonMap, true, new HttpClientHandler() {
                @Override
                public void onResponse(String result) {
                    // Defaults to the failure code, so a null parse result or a resultCode other
                    // than "1" also reaches the handler as message 2.
                    Message message = new Message();
                    message.what = 2;
                    try {
                        MyListResponse myListResponse = gson.fromJson(result, MyListResponse.class);
                        if (null != myListResponse) {
                            String resultCode = myListResponse.getResultCode();
                            // Only resultCode "1" counts as success; buttonListDatas is left
                            // untouched on every other path.
                            if (resultCode.equals("1")) {
                                buttonListDatas = myListResponse.getResponseObject().getButtonList();
                                message.what = 1;
                            }
                        }

                    } catch (Exception e) {
                        message.what = 2;
                        message.obj = "";
                    }
                    // Results go through myHandler instead of touching views here, so adapters and
                    // the refresh layout are updated on the handler's thread.
                    myHandler.sendMessage(message);
                }
            });
        }
    }

    /***
     * 数据处理
     *
     * @param buttonListDatas
     */
    private void initData(List<MyListResponse.ButtonListData> buttonListDatas) {

        // The three lists are reused and cleared rather than replaced, so old rows never mix with
        // new ones.
        if (list1 == null) {
            list1 = new ArrayList<>();
        } else {
            list1.clear();
        }
        if (list2 == null) {
            list2 = new ArrayList<>();
        } else {
            list2.clear();
        }
        if (list3 == null) {
            list3 = new ArrayList<>();
        } else {
            list3.clear();
        }
        // Entries are split by type: "1" to list1, "2" to list2, "0" to list3; any other type is
        // dropped. Type "0" rows carry no title, and type "2" rows carry no certification level.
        for (int i = 0; i < buttonListDatas.size(); i++) {
            MyListResponse.ButtonListData buttonListData = buttonListDatas.get(i);
            String type = buttonListData.getType();
            Map<String, Object> map = new HashMap<>();
            if (type.equals("1")) {
                map.put("buttTitle", buttonListData.getButtontitle());
                map.put("icon", Constants.URL + buttonListData.getImgurl());
                // A toUrl that already contains "http" is kept as is; otherwise Constants.URL_HTTP
                // is put in front, e.g. "page/a.html" becomes URL_HTTP + "page/a.html".
                if(buttonListData.getTourl().contains("http")){
                    map.put("toUrl", buttonListData.getTourl());
                }else{
                    map.put("toUrl", Constants.URL_HTTP + buttonListData.getTourl());
                }
                map.put("isCertification", buttonListData.getIsCertification());
                list1.add(map);
            } else if (type.equals("2")) {
                map.put("buttTitle", buttonListData.getButtontitle());
                map.put("icon", Constants.URL + buttonListData.getImgurl());
                if(buttonListData.getTourl().contains("http")){
                    map.put("toUrl", buttonListData.getTourl());
                }else{
                    map.put("toUrl", Constants.URL_HTTP + buttonListData.getTourl());
                }
                list2.add(map);
            } else if (type.equals("0")) {
                map.put("icon", Constants.URL + buttonListData.getImgurl());
                if(buttonListData.getTourl().contains("http")){
                    map.put("toUrl", buttonListData.getTourl());
                }else{
                    map.put("toUrl", Constants.URL_HTTP + buttonListData.getTourl());
                }
                map.put("isCertification", buttonListData.getIsCertification());
                list3.add(map);
            }
        }
        // The first two adapters bind title and icon into fragment_person_item; the grid adapter
        // binds icon and a "line" key that no row map contains, with an extra "myList_menu"
        // argument.
        mySimpleAdapter1 = new MySimpleAdapter(mActivity, list1, R.layout.fragment_person_item, new String[]{"buttTitle", "icon"}, new int[]{R.id.tv_title, R.id.imageview});
        mySimpleAdapter2 = new MySimpleAdapter(mActivity, list2, R.layout.fragment_person_item, new String[]{"buttTitle", "icon"}, new int[]{R.id.tv_title, R.id.imageview});
        mySimpleAdapter3 = new MySimpleAdapter(mActivity, list3, R.layout.person_center_item, new String[]{"icon", "line"}, new int[]{R.id.iv_tag, R.id.textView1}, "myList_menu");
        myListView1.setAdapter(mySimpleAdapter1);
        myListView1.setOnItemClickListener(this);
        myListView1.setDivider(null);

        myListView2.setAdapter(mySimpleAdapter2);
        myListView2.setOnItemClickListener(this);
        myListView2.setDivider(null);

        gridview_menu.setAdapter(mySimpleAdapter3);
        gridview_menu.setOnItemClickListener(this);
        // The logout button is shown, and its click listener attached, only after a menu has
        // loaded successfully.
        quit_login.setVisibility(View.VISIBLE);
        quit_login.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Map<String, Object> imap = null;
        String url = null;
        String buttTitle = "";
        String isCertification = "";
        // Request codes are the click position plus 100, e.g. position 3 gives 103.
        String tag = "100";
        // An empty loginData is treated as logged out; the certification value is checked only
        // when an entry needs level "2".
        String ren_zheng = Utility.getSharedPreferences(mActivity, "certification");
        String loginData = Utility.getSharedPreferences(mActivity, "loginData");
        int parentId = parent.getId();
       // Each parent view has its own list, URL rules and gating, so the branches below are not
       // interchangeable.
       switch (parentId){
           case R.id.gridview_menu:
               imap = list3.get(position);
               url = imap.get("toUrl").toString();
               // Entries whose URL contains "my-xuqi" only show a toast and open nothing.
               if(url.contains("my-xuqi")){
                   Toast.makeText(mActivity,"敬请期待，开发中",Toast.LENGTH_SHORT).show();
                   return;
               }
               // The user id is added as a query parameter: "a.html" becomes "a.html?id=42" and
               // "a.html?x=1" becomes "a.html?x=1&id=42".
               if(url.contains("?")){
                   url = url + "&id=" + userID;
               }else{
                   url = url + "?id=" + userID;
               }
               isCertification = imap.get("isCertification").toString();
               // When either value is null, nothing is opened.
               if (ren_zheng != null && isCertification != null) {
                   //0不限制 1只要登录 2完全认证
                   if (isCertification.equals("0")) {
                       //无需正查情况下
                       toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
                   } else if (isCertification.equals("1")) {
                       if (loginData != null && !loginData.equals("")) {
                           toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
                       } else {
                           toActivity(mActivity, LoginActivity.class, true, "", position + Integer.parseInt(tag));
                       }
                   } else if (isCertification.equals("2")) {
                       if (loginData != null && !loginData.equals("")) {
                           // In the grid, level "2" needs a certification value that is neither
                           // "0" nor empty; the my_listview1 branch below only rejects "0".
                           if (!ren_zheng.equals("0") && !ren_zheng.equals("")) {
                               if(url.contains("my-orders.html")){
                                   // A URL containing "my-orders.html" opens the native order
                                   // screen instead of a web page.
                                   toActivity(mActivity, MyOrderShowActivity.class, true);
                               }else{
                                   toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
                               }
                           } else {
                               // On confirm, the certification page is opened for the stored
                               // userId with request code 1008; cancel does nothing.
                               MyAppLication.getInstance().showCertification(mActivity, new DialogHandler() {

                                   @Override
                                   public void confirmClick() {
                                       String userId = Utility.getSharedPreferences(mActivity, "userId");
                                       String url = Constants.URL_RENZHENG + userId;
                                       toActivity(mActivity, NewPageActivity.class, true, url, 1008);
                                   }

                                   @Override
                                   public void cancelClick() {

                                   }
                               });
                           }
                       } else {
                           toActivity(mActivity, LoginActivity.class, true, "", position + Integer.parseInt(tag));
                       }
                   }
               }
               break;
           case R.id.my_listview1:
               imap = list1.get(position);
               url = imap.get("toUrl").toString();
               buttTitle = imap.get("buttTitle").toString();
               isCertification = imap.get("isCertification").toString();

                    // Same id-appending rule as the grid.
                    if(url.contains("?")){
                        url = url + "&id=" + userID;
                    }else{
                        url = url + "?id=" + userID;
                    }
                    if (ren_zheng != null && isCertification != null) {
                        //0不限制 1只要登录 2完全认证
                        if (isCertification.equals("0")) {
                            //无需正查情况下
                            toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
                        } else if (isCertification.equals("1")) {
                            if (loginData != null && !loginData.equals("")) {
                                // For logged-in users, a URL containing "inviteFriends" opens
                                // ShareActivity instead of the web page.
                                if(url.contains("inviteFriends")){
                                    toActivity(mActivity, ShareActivity.class, true, url, position + Integer.parseInt(tag));
                                }else{
                                    toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
                                }
                            } else {
                                toActivity(mActivity, LoginActivity.class, true, "", position + Integer.parseInt(tag));
                            }
                        } else if (isCertification.equals("2")) {
                            if (loginData != null && !loginData.equals("")) {
                                if (!ren_zheng.equals("0")) {
                                    toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
                                } else {
                                    MyAppLication.getInstance().showCertification(mActivity, new DialogHandler() {

                                        @Override
                                        public void confirmClick() {
                                            String userId = Utility.getSharedPreferences(mActivity, "userId");
                                            String url = Constants.URL_RENZHENG + userId;
                                            toActivity(mActivity, NewPageActivity.class, true, url, 1008);
                                        }

                                        @Override
                                        public void cancelClick() {

                                        }
                                    });
                                }
                            } else {
                                toActivity(mActivity, LoginActivity.class, true, "", position + Integer.parseInt(tag));
                            }
                        }
                    }
               break;
           case R.id.my_listview2:
               imap = list2.get(position);
               url = imap.get("toUrl").toString();
               // This list always appends "?id=", even when the URL already has a query string,
               // and it has no certification gate.
               url = url + "?id=" + userID;
               if(url.contains("my-xuqi")){
                   Toast.makeText(mActivity,"敬请期待，开发中",Toast.LENGTH_SHORT).show();
                   return;
               }
               buttTitle = imap.get("buttTitle").toString();
               // The row titled "设置" opens the native settings screen; every other row opens its
               // URL.
               if(buttTitle.equals("设置")){
                   toActivity(mActivity, SetingActivity.class, true);
               }else{
                   toActivity(mActivity, NewPageActivity.class, true, url, position + Integer.parseInt(tag));
               }
               break;
       }
    }

    /**
     * 回调方法，当下拉刷新被触发的时候回调
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The first pull forces a request; after that a request goes out only when the last reply
        // has been handled. Example: pull, request sent, isRefresh false; a second pull before the
        // reply sends nothing; the reply sets isRefresh true, so the next pull sends again.
        if (firstRefresh) {
            isRefresh = true;
            firstRefresh = false;
        }
        getRequestData(isRefresh);
        isRefresh = false;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    protected void head_leftBtnTow() {
        // Opening the message centre clears the push flag so onResume shows the plain bell again.
        Utility.addSharedPreferences(mActivity, "Pushed", "0");
        //消息中心
        String route = Constants.URL_XIAOXI + Constants.loginName;//传loginName
        toActivity(mActivity, NewPageActivity.class, true, route, 1001);
        super.head_leftBtnTow();
    }
    private void removeCookie(Context context) {
        // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance below;
        // the final sync pushes the cookie removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit_login:
                // Logout clears the static login fields and the stored username, certification and
                // loginData, so onItemClick afterwards sends login-gated entries to LoginActivity.
                Constants.loginName = "";
                Constants.userId = "";
                Utility.addSharedPreferences(mActivity, "username", "");
                Utility.addSharedPreferences(mActivity, "certification", "");
                Utility.addSharedPreferences(mActivity, "loginData", "");
                Constants.USERINFO = false;
                // Switches the host activity back to its first tab through the static tabHost.
                MainNewTabActivity.tabHost.setCurrentTab(0);
                Constants.login_sign = false;
                Log.e("------------", Constants.loginName + "---22222");
                Utility.addSharedPreferences(mActivity, "Pushed", "0");
                head_left_btnTow.setImageResource(R.drawable.lingdang);
                removeCookie(mActivity);
                break;
            case R.id.quit_login2:
                WXtoPay();
                break;
            case R.id.user_info:
                toActivity(mActivity, NewPageActivity.class, true, Constants.URL_MYLIST_USERINFO + userID);
                break;
        }
    }
    /**
     * 测试微信支付
     *
     */
    public void WXtoPay() {
        // Builds a sorted parameter map, signs it with WXPayUtil.createSign and logs the result;
        // the PayReq sent to the WeChat API is filled with its own fixed field values, not with
        // the signed map.
        String appId="YOUR_WECHAT_APP_ID";
        String nonceStr0=WXPayUtil.getRandomStringByLength(10);
        String timeStamp=WXPayUtil.getPayTime();
        // TreeMap keeps keys in alphabetical order, so createSign receives the parameters in a
        // fixed order.
        SortedMap<Object, Object> xmlParams=new TreeMap<Object, Object>();
        xmlParams.put("appid","YOUR_SIGN_APP_ID");
        xmlParams.put("partnerid","YOUR_SIGN_APP_ID");
        xmlParams.put("prepayid","1000");
        xmlParams.put("timestamp",timeStamp);
        xmlParams.put("noncestr",nonceStr0);
        String  sign2=WXPayUtil.createSign("",xmlParams,"YOUR_WECHAT_PAY_API_KEY");

        xmlParams.put("sign",sign2);
        Log.e("sign",xmlParams.toString());
        IWXAPI mWxApi= WXAPIFactory.createWXAPI(getActivity(), appId);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId= "wx20170901121209aef8cd83610032514856";
        request.packageValue = "Sign=WXPay";
        request.nonceStr= "201709011212091504239129692831";
        request.timeStamp= "1504239129";
        request.sign= "71B20184ECC78A748240DC968358F505";
        mWxApi.sendReq(request);
    }

    public class UPushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the flag that onResume reads and swaps the bell icon at once, so a push shows
            // even while this page is visible.
            if (intent.getAction().equals(Constants.ISPUSH)) {
                Utility.addSharedPreferences(mActivity, "Pushed", "1");
                head_left_btnTow.setImageResource(R.drawable.lingdang_msg);
            }
        }
    }


    /**
     * Created without a Looper argument, so messages run on the thread whose Looper was current
     * when the fragment was constructed.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    isRefresh = true;
                    PullToRe.refreshFinish(0);
                    // An empty or missing button list leaves the current menus as they are.
                    if (buttonListDatas != null && buttonListDatas.size() > 0) {
                        initData(buttonListDatas);
                    }
                    break;
                case 2:
                    isRefresh = true;
                    // Failure ends the refresh with 1 instead of 0 and shows a prompt.
                    PullToRe.refreshFinish(1);
                    Utility.activityPrompt(mActivity, "");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

}
