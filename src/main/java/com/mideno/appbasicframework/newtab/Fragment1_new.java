/*
 * Builds a home screen from three server answers: slides and label images, a grid of menu buttons,
 * and a ranked product list. initView wires the views, registers a push receiver and calls
 * getRequestData, whose three HTTP callbacks parse JSON with Gson and post numbered messages to
 * myHandler, which updates the views. Message codes 1, 3, 4 and 5 each call destroyProgress, and
 * that counter closes the progress dialog or the refresh spinner when it reaches three. Touch
 * listeners split gestures between the slider, the product list, the scroll view and
 * swipe-to-refresh. The shared-preference flag "Pushed" drives the bell icon: the receiver sets
 * it, and opening the message page clears it.
 */
package com.mideno.appbasicframework.newtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.imageslidinglib.SliderLayout;
import com.example.imageslidinglib.SliderTypes.BaseSliderView;
import com.example.imageslidinglib.SliderTypes.TextSliderView;
import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.view.MyGridView;
import com.handmark.pulltorefresh.view.MyListView;
import com.handmark.pulltorefresh.view.extras.PullToRefreshLayout;
import com.handmark.pulltorefresh.view.extras.PullableScrollView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.View.BottomScrollView;
import com.mideno.appbasicframework.beans.ButtonListData;
import com.mideno.appbasicframework.beans.CarouselResponse;
import com.mideno.appbasicframework.beans.Carousellist;
import com.mideno.appbasicframework.beans.Lablelist;
import com.mideno.appbasicframework.beans.RequestData;
import com.mideno.appbasicframework.beans.SetAppButton;
import com.mideno.appbasicframework.beans.SetIndexPro;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.LoaderImage;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.adapter.ListViewAdapter;
import com.mideno.appbasicframework.data.adapter.MySimpleAdapter;
import com.mideno.appbasicframework.data.adapter.ViewPagerAdapter;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.data.http.get.OkHttpClientManager;
import com.mideno.appbasicframework.interfac.DialogHandler;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.squareup.okhttp.Request;
import com.superluo.textbannerlibrary.TextBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Click, slider-click and item-click callbacks all come back to this fragment; onItemClick tells
 * the product list from the menu grid by the parent view id.
 */
public class Fragment1_new extends CenterBaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, captured in initView; the callbacks use it for preferences, dialogs, image
     * loading and starting pages.
     */
    protected Activity mActivity;
    private SliderLayout mDemoSlider;

    private EditText etSearch;
    /**
     * Rows behind the product list adapter, one map per product, rebuilt in place on each product
     * answer; onItemClick reads the "peductID" key from the row at the clicked position.
     */
    private ArrayList<Map<String, Object>> productlist;
    /**
     * Rows behind the menu grid adapter; besides the shown icon and name, each row carries "tourl"
     * and "certification", which onItemClick reads.
     */
    private ArrayList<Map<String, Object>> menuList;
    private LinearLayout titleBar;
    private MyListView product_list;
    private ViewPager mViewPager;
    private ListViewAdapter mListViewAdapter;
    private ViewPagerAdapter mViewPagerAdapter;
    private BottomScrollView mScrollView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set by the scroll view's bottom listener and read by the product list touch listener to
     * decide which view owns a vertical drag.
     */
    private boolean isSvToBottom = false;
    /**
     * Y position of the last ACTION_DOWN on the product list; each later move is compared against
     * it.
     */
    private float mLastY;
    private float mLastX;
    /**
     * True only while a pull-to-refresh reload is running; destroyProgress uses it to pick between
     * closing the dialog and stopping the spinner, then resets it.
     */
    private Boolean isRefresh = false;
    private static final int THRESHOLD_X_VIEW_PAGER = 8;
    /**
     * Minimum downward travel in pixels, at the top of the list, before the scroll view may take
     * the gesture back.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    /**
     * Created only on a first (non-refresh) load and closed by destroyProgress after the third
     * finished request.
     */
    private Dialog progressDialog;
    private MySimpleAdapter mySimpleAdapter;
    /**
     * Number of finished home requests in the current load; getRequestData resets it to zero and
     * destroyProgress treats 3 as all done.
     */
    private int requestSum = 0;
    private MyGridView gridview_menu;
    private MySimpleAdapter mySimpleAdapter_menu;
    private final String mPageName = "首页";
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    /**
     * Labels from the carousel answer; slots use them in the order img1←0, img2←1, img3←4, img4←2,
     * img5←3, in both setImgData and onClick.
     */
    private List<Lablelist> lablelists;
    public Map<String, String> map;

    private HttpRequest httpRequest;
    private ImageView iv_add;
    private Carousellist imgaeObj;//右侧弹出图片地址
    private TextBannerView vtSlide;
    private PullableScrollView content_view;
    private PullToRefreshLayout PullToRe;
    /**
     * Registered in initView on the host activity and unregistered in onDestroy; it must stay the
     * same instance between the two calls.
     */
    private UPushBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void initView() {
        // Runs once per fragment instance: it inflates the layout, configures the shared header,
        // wires every view, and then starts the first load.
        hidefakeStatusBar();
        mActivity = getActivity();
        inflateLaout(getActivity(), R.layout.fragment1_new);
        // The header shows this page's title, and head_left_btnTow serves as the message bell that
        // onResume and the receiver update.
        Head_hide_display(mActivity, false, true, false, false, false);
        head_title.setText("首页");

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ISPUSH); //只有持有相同的action的接受者才能接收此广播
        myBroadcastReceiver = new UPushBroadcastReceiver ();
        // The receiver is registered on the activity, not the fragment, so it needs the matching
        // unregisterReceiver in onDestroy.
        mActivity.registerReceiver(myBroadcastReceiver, filter);

        etSearch = (EditText) layouView.findViewById(R.id.et_search_main);
        iv_add = (ImageView) layouView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) layouView.findViewById(R.id.main_refresh_layout);
        mScrollView = (BottomScrollView) layouView.findViewById(R.id.main_scroll_view);
        mDemoSlider = (SliderLayout) layouView.findViewById(R.id.sliderlayout);
        product_list = (MyListView) layouView.findViewById(R.id.main_list_view);
        layouView.findViewById(R.id.lingdangv2).setOnClickListener(this);

        titleBar = (LinearLayout) layouView.findViewById(R.id.titleBar);

        mScrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        layouView.findViewById(R.id.huanyipi).setOnClickListener(this);
        vtSlide = (TextBannerView) layouView.findViewById(R.id.vtSlide);
        // The text banner gets two fixed headlines; onResume starts its animation and onStop stops
        // it.
        List<String> list = new ArrayList<String>();
        list.add("互联网销售定制二维码活动开始了,选择喜欢的二维码开始制作吧!");
        list.add("云帆在线全新上线!");
        vtSlide.setDatas(list);

        img1 = (ImageView) layouView.findViewById(R.id.img1);
        img1.setOnClickListener(this);

        img2 = (ImageView) layouView.findViewById(R.id.img2);
        img2.setOnClickListener(this);

        img3 = (ImageView) layouView.findViewById(R.id.img3);
        img3.setOnClickListener(this);

        img4 = (ImageView) layouView.findViewById(R.id.img4);
        img4.setOnClickListener(this);

        img5 = (ImageView) layouView.findViewById(R.id.img5);
        img5.setOnClickListener(this);

        gridview_menu = (MyGridView) layouView.findViewById(R.id.gridview_menu);

        layouView.findViewById(R.id.toutiao).setOnClickListener(this);

        // initAction and fixSlideConflict attach their listeners before the first load, so a pull
        // or drag during loading is already handled.
        initAction();
        fixSlideConflict();

        // isRefresh is still false here, so this first load shows the progress dialog.
        getRequestData(isRefresh);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matching only ACTION_DOWN keeps a hardware Enter from searching twice, once on
                // press and once on release.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // A blank or all-space entry does nothing; the action is still consumed,
                    // because the method returns true.
                    String key = etSearch.getText().toString().trim();
                    if (!Utility.isEmpty(key)) {
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        etSearch.setText("");
                        Intent intent = new Intent(mActivity, NewPageActivity.class);
                        // The trimmed text is appended as-is as the productName query parameter;
                        // for example, "car" gives Constants.URL_PRODUCTSEARCH +
                        // "?productName=car".
                        intent.putExtra("dataStr", Constants.URL_PRODUCTSEARCH + "?productName=" + key);
                        intent.putExtra("title", "查询结果");
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                }
                // Returning true for every action means the editor never runs its default handling
                // for any of these keys.
                return true;
            }

        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with startViewAnimator in onResume, so the banner only animates while the
        // fragment is visible.
        if (vtSlide != null) {
            vtSlide.stopViewAnimator();
        }
    }

    @Override
    public void onDestroy() {
        // initView runs once for this fragment (its view is kept), so its receiver goes with it.
        if (myBroadcastReceiver != null) {
            // Needs the same activity that registered the receiver in initView.
            mActivity.unregisterReceiver(myBroadcastReceiver);
        }
        super.onDestroy();
    }

    private void getRequestData(boolean isRefresh) {
        // Every load, first or refresh, starts counting from zero toward the three responses
        // destroyProgress waits for.
        requestSum = 0;
        if (isRefresh) {
            httpRequest = new HttpRequest(mActivity, true);
        } else {
            // Only the first load shows a modal dialog; a refresh relies on the SwipeRefreshLayout
            // spinner already on screen.
            progressDialog = new BridgeUtil().showProgressBar(mActivity, "");
            httpRequest = new HttpRequest(mActivity, true);
        }

        // One Gson instance is shared by all three callbacks below.
        final Gson gson = new Gson();
        // 获取轮播图片
        httpRequest.getRequest(Constants.URL_CAROUSEL, true, new HttpClientHandler() {
            @Override
            public void onResponse(String result) {

                Log.e("11111", result);

                RequestData requestData = null;
                try {
                    // If the parse throws, code 5 is still sent, so this request counts toward the
                    // three and the dialog can close.
                    requestData = gson.fromJson(result, RequestData.class);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);

                    Utility.activityPrompt(mActivity, "");
                    return;
                }

                // A resultCode of "1" marks a good answer; any other code, or a null parse result,
                // falls through to code 5.
                if (requestData != null && requestData.getResultCode().equals("1")) { // 请求数据成功
                    CarouselResponse responseObject = requestData.getResponseObject();
                    List<Carousellist> carouselList = responseObject.getCarouselList();
                    // An empty carousel sends code 5 instead of 1, so the request still counts but
                    // the slider keeps its old slides.
                    if (carouselList != null && carouselList.size() > 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = carouselList;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.sendEmptyMessage(5);
                    }

                    // Labels are taken from the same answer and sent as code 2, which does not
                    // touch requestSum; the carousel's code 1 or 5 already counts this request.
                    if (lablelists == null) {
                        lablelists = responseObject.getLableList();
                    } else {
                        // Clearing first empties the previous list object before the field points
                        // at the new one.
                        lablelists.clear();
                        lablelists = responseObject.getLableList();
                    }
                    if (lablelists != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = lablelists;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        });

        // 获取主页按钮
        httpRequest.getRequest(Constants.URL_BUTTONLIST, true, new
                HttpClientHandler() {

                    @Override
                    public void onResponse(String result) {

                        SetAppButton buttonObj = null;
                        try {
                            // Same pattern as the carousel: a parse failure shows a prompt and
                            // sends code 5.
                            buttonObj = gson.fromJson(result, SetAppButton.class);
                        } catch (Exception e) {
                            Utility.activityPrompt(mActivity, null);
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                            return;
                        }
                        Utility.getSharedPreferences(mActivity, "loginData");
                        if (buttonObj != null && buttonObj.getResultCode().equals("1")) { // 请求数据成功

                            // A good answer with buttons sends code 3 carrying the list; an empty
                            // list sends code 5.
                            List<ButtonListData> buttonList = buttonObj.getResponseObject().getButtonList();

                            if (buttonList != null && buttonList.size() > 0) {
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = buttonList;
                                myHandler.sendMessage(msg);
                            } else {
                                myHandler.sendEmptyMessage(5);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    }
                }

        );


        // 获取产品信息
        httpRequest.getRequest(Constants.URL_SELINDEXPRO, true, new
                HttpClientHandler() {

                    @Override
                    public void onResponse(String result) {
                        // The whole callback is inside the try, so any exception, including a
                        // missing response object, ends in code 5.
                        try {
                            SetIndexPro proObj = gson.fromJson(result, SetIndexPro.class);

                            // Only resultCode "1" with a non-empty product list reaches code 4;
                            // every other outcome here sends code 5.
                            if (proObj.getResultCode().equals("1")) { // 请求数据成功

                                List<SetIndexPro.IndexProListData> proList = proObj.getResponseObject()
                                        .getProList();
                                if (proList != null && proList.size() > 0) {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = proList;
                                    myHandler.sendMessage(msg);
                                } else {
                                    myHandler.sendEmptyMessage(5);
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 5;
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception ex) {
                            Utility.activityPrompt(mActivity, null);
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    }
                }

        );
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that creates the fragment; the
     * network callbacks post here and the views are changed on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1, 3 and 4 carry a parsed list and count one finished request; 2 and 6
                // only update views; 5 only counts.
                case 1:
                    destroyProgress();
                    setSliderData((List<Carousellist>) msg.obj);
                    break;

                case 2:
                    setImgData((List<Lablelist>) msg.obj);
                    break;

                case 3:
                    destroyProgress();
                    setMenuButtonListDatas((List<ButtonListData>) msg.obj);
                    break;

                case 4:
                    destroyProgress();
                    setproduct((List<SetIndexPro.IndexProListData>) msg.obj);
                    break;
                case 5:
                    destroyProgress();
                    break;
                case 6:
                    // Code 6 comes from setSliderData, once for each entry of type "3" found
                    // there; the last one handled is kept for the iv_add click.
                    imgaeObj = (Carousellist) msg.obj;

                    // The side image path is always taken as relative to Constants.URL.
                    String url = Constants.URL + imgaeObj.getImgPath();

                    // iv_add stays hidden until a type "3" entry arrives; while Glide loads the
                    // image, it shows the placeholder drawable.
                    iv_add.setVisibility(View.VISIBLE);
                    Glide.with(mActivity).load(url)
                            .placeholder(R.drawable.plocher_add)// 设置占位
                            .into(iv_add);
                    Log.e("11111111", Constants.URL + imgaeObj.getImgPath());
                    break;
            }
            super.handleMessage(msg);

        }

        private void getGifData() {
            OkHttpClientManager.getAsyn("http://mobile.example/wap/images/bottomBanner.png", new OkHttpClientManager
                    .ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {

                    Log.w("getGifData", response);
                }
            });
        }
    };

    public void destroyProgress() {
        // Example: on a first load, the carousel, buttons and products finish in any order; the
        // third call makes requestSum 3 and closes the dialog. Code 2 and code 6 never call this.
        requestSum += 1;

        if (requestSum == 3) {
            if (!isRefresh) {
                // On a first load isRefresh is false, and progressDialog was set in
                // getRequestData.
                progressDialog.dismiss();

            } else {
                // A refresh instead resets the flag and stops the spinner, so the next pull starts
                // fresh.
                isRefresh = false;
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void setSliderData(List<Carousellist> carouselList) {
        // Entries of type "3" are taken out of the slide list and sent as code 6, which is handled
        // after the current message.
        for (int i = 0; i < carouselList.size(); i++) {
            if (carouselList.get(i).getType().equals("3")) {
                Carousellist sideEntry = carouselList.get(i);
                carouselList.remove(i);
                Message msg = new Message();
                msg.what = 6;
                msg.obj = sideEntry;
                myHandler.sendMessage(msg);
            }
        }

        try {
            // Old slides are removed first, so a refresh replaces the slides instead of adding to
            // them.
            if (mDemoSlider.getChildCount() > 0) { // 清空首页轮播原有数据，以便重新赋值
                mDemoSlider.removeAllSliders();
            }

            if (carouselList != null && carouselList.size() > 0) {
                for (int i = 0; i < carouselList.size(); i++) {
                    TextSliderView textSliderView = new TextSliderView(mActivity);
                    String URL = carouselList.get(i).getImgPath();

                    // Paths ending in ".do" are resolved against Constants.slideImageUrl and every
                    // other path against Constants.URL; for example, "img/a.do" becomes
                    // slideImageUrl + "img/a.do".
                    if (URL != null && !URL.isEmpty() && URL.endsWith(".do")) {
                        URL = Constants.slideImageUrl + URL;
                    } else {
                        URL = Constants.URL + URL;
                    }

                    textSliderView.description(carouselList.get(i).getTitle()).image(URL).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);

                    // The bundle carries the channel type and jump path, so the click listener
                    // below can read them from the slider it receives.
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle().putString("imgType", carouselList.get(i).getChannelType());
                    textSliderView.getBundle().putString("ImgJmpUrl", carouselList.get(i).getSkipPath());

                    mDemoSlider.addSlider(textSliderView);

                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            String ImgJmpUrl = slider.getBundle().getString("ImgJmpUrl");

                            // A jump path of "0" marks a slide that is display-only.
                            if (TextUtils.equals("0", ImgJmpUrl)) {  //为0表示无跳转，只展示图片
                                return;
                            }

                            if (ImgJmpUrl != null && !ImgJmpUrl.equals("")) {
                                // Relative paths get Constants.URL in front; for example,
                                // "page/x.html" becomes Constants.URL + "page/x.html", while an
                                // address starting with "http" is used unchanged.
                                if (!ImgJmpUrl.startsWith("http")) {  // 该字段为完整URL时，直接加载。否则拼接基础URL
                                    ImgJmpUrl = Constants.URL + ImgJmpUrl;
                                }

                                toActivity(mActivity, NewPageActivity.class, true, ImgJmpUrl);
                            }

                        }
                    });

                }

                // Transition, indicator position and duration are applied only when at least one
                // slide was added.
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setDuration(3000);
            }
        } catch (Exception ex) {
            // Any failure while building slides is logged, and the slider keeps whatever was added
            // before the failure.
            Utility.outPutLog(ex.getMessage());
        }
    }

    /**
     * Slide clicks are handled by the listener attached to each slider in setSliderData.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * 特促图片地址处理
     */
    protected void setImgData(List<Lablelist> lables) {
        // The five slots are filled in index order 0, 1, 4, 2, 3. With fewer than five labels, the
        // first out-of-range get throws IndexOutOfBoundsException, which the catch below swallows,
        // so only the slots before it get images.
        try {
            if (lables != null && lables.size() > 0) {

                if (lables.get(0) != null) {
                    String URL = lables.get(0).getImgurl();

                    // Same ".do" rule as the slides: ".do" paths go to Constants.slideImageUrl,
                    // all others to Constants.URL.
                    if (URL != null && !URL.isEmpty() && URL.endsWith(".do")) {
                        URL = Constants.slideImageUrl + URL;
                    } else {
                        URL = Constants.URL + URL;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();

                    // Only this first slot passes the loader's animateFirstListener; the other
                    // slots pass null.
                    loaderImage.imageLoader.displayImage(URL, img1, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R
                            .drawable.plocher), loaderImage.animateFirstListener);
                }

                if (lables.get(1) != null) {
                    String URL = lables.get(1).getImgurl();

                    if (URL != null && !URL.isEmpty() && URL.endsWith(".do")) {
                        URL = Constants.slideImageUrl + URL;
                    } else {
                        URL = Constants.URL + URL;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    loaderImage.imageLoader.displayImage(URL, img2, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R
                            .drawable.plocher), null);
                }

                if (lables.get(4) != null) {
                    String URL = lables.get(4).getImgurl();

                    if (URL != null && !URL.isEmpty() && URL.endsWith(".do")) {
                        URL = Constants.slideImageUrl + URL;
                    } else {
                        URL = Constants.URL + URL;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    // The img3 slot uses the plochers drawable for loading, empty and failure
                    // images, while the others use plocher.
                    loaderImage.imageLoader.displayImage(URL, img3, loaderImage.getDisplayImageOptions(R.drawable.plochers, R.drawable.plochers, R
                            .drawable.plochers), null);
                }

                if (lables.get(2) != null) {
                    String URL = lables.get(2).getImgurl();

                    if (URL != null && !URL.isEmpty() && URL.endsWith(".do")) {
                        URL = Constants.slideImageUrl + URL;
                    } else {
                        URL = Constants.URL + URL;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    loaderImage.imageLoader.displayImage(URL, img4, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R
                            .drawable.plocher), null);
                }

                if (lables.get(3) != null) {
                    String URL = lables.get(3).getImgurl();

                    if (URL != null && !URL.isEmpty() && URL.endsWith(".do")) {
                        URL = Constants.slideImageUrl + URL;
                    } else {
                        URL = Constants.URL + URL;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    loaderImage.imageLoader.displayImage(URL, img5, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R
                            .drawable.plocher), null);
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * 整理产品推荐服务卡类型回调的数据
     */
    public void setproduct(List<SetIndexPro.IndexProListData> proList) {
        // The row list is reused and cleared, so the old adapter's data empties before the new
        // adapter is set.
        if (productlist == null) {
            productlist = new ArrayList<Map<String, Object>>();
        } else {
            productlist.clear();
        }
        for (int i = 0; i < proList.size(); i++) {
            SetIndexPro.IndexProListData indexProListData = proList.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            String insurance_state = indexProListData.getInsurance_state();

            map.put("imgUrl", indexProListData.getIcon_Url());
            map.put("name", indexProListData.getProductName());
            map.put("describe", indexProListData.getProductCharacteristic());
            map.put("peductID", indexProListData.getProductId());
            // Example: a sales volume of 12 produces the label text with 12 between the fixed
            // prefix and suffix.
            map.put("salesVolume", "已售出：" + indexProListData.getSalesVolume() + "件");
            // insurance_state "1" blanks the price and sets productPrice2 to "22"; any other value
            // shows the price with "11". A null state throws here.
            if (!insurance_state.equals("1")) {
                map.put("productPrice", indexProListData.getProductPrice());
                map.put("productPrice2", "11");
            } else {
                map.put("productPrice", "");
                map.put("productPrice2", "22");
            }

            // Only the first three rows get the rank badge drawables 001, 002 and 003; later rows
            // put null under "top".
            if (i == 0) {
                map.put("top", R.drawable.homepage_top_001);
            } else if (i == 1) {
                map.put("top", R.drawable.homepage_top_002);
            } else if (i == 2) {
                map.put("top", R.drawable.homepage_top_003);
            } else {
                map.put("top", null);

            }
            map.put("one", "");
            map.put("two", indexProListData.getGuaranteePeriod());
            map.put("three", indexProListData.getInsuranceCoverage());

            productlist.add(map);
        }


        // The key and id arrays pair by position, for example "imgUrl"→item_img and
        // "three"→tv_saled_pay; a new adapter is built on every call.
        mySimpleAdapter = new MySimpleAdapter(mActivity, productlist, R.layout.list_item_layout_new, new String[]{"imgUrl", "name", "describe", "top", "salesVolume", "productPrice", "productPrice2", "one", "two", "three"}, new int[]{R.id.item_img, R.id.title_txt, R.id.describe_txt, R.id.imageView_top, R.id.tv_saled_num, R.id.tv_sale_money, R.id.tv_yuan, R.id.tv_saled_age, R.id.tv_saled_insure_period, R.id.tv_saled_pay}, "productlist");
        product_list.setAdapter(mySimpleAdapter);
        product_list.setDivider(null);
        product_list.setOnItemClickListener(this);
    }

    private void setMenuButtonListDatas(List<ButtonListData> buttonList) {
        if (menuList == null) {
            menuList = new ArrayList<Map<String, Object>>();
        } else {
            menuList.clear();
        }

        for (int i = 0; i < buttonList.size(); i++) {
            ButtonListData buttonListData = buttonList.get(i);

            Map<String, Object> map = new HashMap<String, Object>();
            // Icon paths are always treated as relative to Constants.URL.
            map.put("imgUrl", Constants.URL + buttonListData.getImgurl());
            map.put("name", buttonListData.getButtontitle());

            // Absolute addresses starting with "http" are kept as they are; anything else is
            // prefixed with Constants.URL_HTTP.
            if (buttonListData.getTourl().startsWith("http")) {
                map.put("tourl", buttonListData.getTourl());
            } else {
                map.put("tourl", Constants.URL_HTTP + buttonListData.getTourl());
            }

            map.put("type", buttonListData.getType());
            map.put("certification", buttonListData.getIsCertification());

            menuList.add(map);
        }

        // Only icon and name are bound to views; "tourl", "type" and "certification" stay in the
        // row for onItemClick.
        mySimpleAdapter_menu = new MySimpleAdapter(mActivity, menuList, R.layout.fragment_change_menu, new String[]{"imgUrl", "name"}, new
                int[]{R.id.menu_icom, R.id.menu_name});
        gridview_menu.setAdapter(mySimpleAdapter_menu);
        gridview_menu.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until the carousel answer has set lablelists, every click on this listener is ignored,
        // including the bell, iv_add and the placeholder buttons.
        if (lablelists == null) {
            return;
        }
        String url = "";
        // A label slot opens nothing when the answer held no label at its index (fewer than five came).
        switch (v.getId()) {
            case R.id.img1:
                if (lablelists.isEmpty()) break;
                String id1 = lablelists.get(0).getId();
                String labelname = lablelists.get(0).getLabelname();
                // A label page address is Constants.URL_LABLE followed by the label id.
                url = Constants.URL_LABLE + id1;
                break;
            case R.id.img2:
                if (lablelists.size() <= 1) break;
                String id2 = lablelists.get(1).getId();
                String labelname1 = lablelists.get(1).getLabelname();
                url = Constants.URL_LABLE + id2;
                break;
            case R.id.img3:
                if (lablelists.size() <= 4) break;
                String id3 = lablelists.get(4).getId();
                String labelname2 = lablelists.get(4).getLabelname();
                url = Constants.URL_LABLE + id3;
                break;
            case R.id.img4:
                if (lablelists.size() <= 2) break;
                String id4 = lablelists.get(2).getId();
                String labelname3 = lablelists.get(2).getLabelname();
                url = Constants.URL_LABLE + id4;
                break;
            case R.id.img5:
                if (lablelists.size() <= 3) break;
                String id5 = lablelists.get(3).getId();
                String labelname4 = lablelists.get(3).getLabelname();
                url = Constants.URL_LABLE + id5;
                break;
            case R.id.toutiao:
                ToastUtils.showShort("开发中");
                break;
            case R.id.iv_add:
                // As with slides, a skip path of "0" leaves url empty, so nothing opens.
                if (!"0".equals(imgaeObj.getSkipPath())) {
                    url = Constants.URL + imgaeObj.getSkipPath();
                }
                break;

            case R.id.huanyipi:
                Toast.makeText(getContext(), "开发中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lingdangv2:
                // Opening the message page clears the "Pushed" flag first, so onResume shows the
                // plain bell on return.
                Utility.addSharedPreferences(mActivity, "Pushed", "0");
                toActivity(mActivity, NewPageActivity.class, true, Constants.URL_XIAOXI + Constants.loginName, 1001);
                break;
        }
        // Any slot or side image that produced an address opens it in NewPageActivity with request
        // code 1007.
        if (!url.isEmpty()) {
            toActivity(mActivity, NewPageActivity.class, true, url, 1007);

        }
    }

    @Override
    protected void head_leftBtnTow() {
        // Same as tapping the bell in the layout: clear the unread flag and open the message page
        // for Constants.loginName.
        Utility.addSharedPreferences(mActivity, "Pushed", "0");
        toActivity(mActivity, NewPageActivity.class, true, Constants.URL_XIAOXI + Constants.loginName, 1001);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both values come from shared preferences; an empty loginData means no user is logged in.
        String userCertification = Utility.getSharedPreferences(mActivity, "certification");
        String loginData = Utility.getSharedPreferences(mActivity, "loginData");
        switch (parent.getId()) {
            case R.id.main_list_view://产品推荐列表
                String pid = productlist.get(position).get("peductID").toString();
                // Request codes are offset by 100; for example, row 2 opens the detail page with
                // code 102.
                toActivity(mActivity, NewPageActivity.class, true, Constants.URL_PRODUCTDETAIL + pid, position + 100);

                break;

            case R.id.gridview_menu:
                // Grid positions 1 and 7 only show a notice and never open their button's address.
                if (position == 1 || position == 7 ) {
                    ToastUtils.showShort("功能调试中,敬请期待");
                    return;
                }
                Map<String, Object> objectMap = menuList.get(position);
                String url = objectMap.get("tourl").toString();
                // The button's flag sets the gate: "0" opens directly, "1" needs a login, "2"
                // needs a login and a certified user.
                String certification = objectMap.get("certification").toString();

                if (userCertification == null || certification == null) {
                    return;
                }

                if (certification.equals("0")) { //0不需要认证
                    toActivity(mActivity, NewPageActivity.class, true, url, position + 100);
                } else if (certification.equals("1")) {  //1需要登录
                    // When not logged in, a dialog is shown, and its confirm button opens
                    // LoginActivity with the same position-based request code.
                    if (loginData == null || loginData.equals("")) {
                        MyAppLication.getInstance().showToLogin(mActivity, new DialogHandler() {

                            @Override
                            public void confirmClick() {
                                toActivity(mActivity, LoginActivity.class, true, "", position + 100);

                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                    } else {
                        toActivity(mActivity, NewPageActivity.class, true, url, position + 100);
                    }
                } else if (certification.equals("2")) { //2需要认证
                    if (loginData == null || loginData.equals("")) { //2.1没登录
                        MyAppLication.getInstance().showToLogin(mActivity, new DialogHandler() {
                            @Override
                            public void confirmClick() {
                                toActivity(mActivity, LoginActivity.class, true, "", position + 100);
                            }

                            @Override
                            public void cancelClick() {
                            }
                        });
                    } else if ( loginData != null && !loginData.equals("")){
                        // A logged-in user whose stored certification is "0" is offered the
                        // certification page for the stored userId, opened with request code 1008.
                        if (userCertification.equals("0")) {   //2.3没认证
                            MyAppLication.getInstance().showCertification(mActivity, new DialogHandler() {
                                @Override
                                public void confirmClick() {
                                    String url = Constants.URL_RENZHENG + Utility.getSharedPreferences(mActivity, "userId");
                                    toActivity(mActivity, NewPageActivity.class, true, url, 1008);
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                        } else { //                   2.4已认证
                            toActivity(mActivity, NewPageActivity.class, true, url, position + 100);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Page tracking is paired by mPageName: onPause ends it and onResume starts it.
        MobclickAgent.onPageEnd(mPageName);

        super.onPause();
    }

    @Override
    public void onResume() {
        if (vtSlide != null) {
            vtSlide.startViewAnimator();
        }

        Log.e("onresume", Utility.getSharedPreferences(mActivity, "Pushed") + "--");
        // "Pushed" is "1" after the receiver has seen a push and "0" once the message page was
        // opened; it picks the bell drawable.
        if (Utility.getSharedPreferences(mActivity, "Pushed").equals("1")) {
            head_left_btnTow.setImageResource(R.drawable.lingdang_msg);
        } else {
            head_left_btnTow.setImageResource(R.drawable.lingdang);
        }
        MobclickAgent.onPageStart(mPageName);

        // Any push address saved while the fragment was away is opened when it comes back.
        dealPushData();
        super.onResume();

    }

    public void dealPushData() {
        // The stored value is read and then overwritten with an empty string, so each saved
        // address opens at most once.
        String postDta = Utility.getSharedPreferences(mActivity, "pushData");
        Utility.addSharedPreferences(mActivity, "pushData", "");
        Log.e("postDta", "9999-----" + postDta);
        if (!Utility.isEmpty(postDta)) {
            Utility.addSharedPreferences(mActivity, "Pushed", "0");
            // Opening the pushed page also clears the unread flag.
            toActivity(mActivity, NewPageActivity.class, true, postDta);
        }
    }

    private List<String> getListViewData() {
        // Builds the labels "1 item" through "20 item".
        List<String> data = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            data.add(i + " item");
        }
        return data;
    }

    private List<String> getViewPagerData() {
        // Builds the labels "page 1" through "page 50".
        List<String> data = new ArrayList<>();
        for (int i = 1; i <= 50; i++) {
            data.add("page " + i);
        }
        return data;
    }

    private void initAction() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sets isRefresh, so getRequestData skips the dialog and destroyProgress
                // stops the spinner after three responses.
                isRefresh = true;
                getRequestData(isRefresh);
            }
        });

        mScrollView.setScrollToBottomListener(new BottomScrollView
                .OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // These two callbacks keep isSvToBottom current for the product list touch
                // listener.
                isSvToBottom = true;

            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }

            @Override
            public void onScrollChanged(NestedScrollView scr, int x, int y, int oldx, int oldy) {
                float scrollY = scr.getScrollY();

                // The fade distance is the slider height minus the title bar height.
                float height = mDemoSlider.getMeasuredHeight() - titleBar.getMeasuredHeight();

                // Example: slider 400 and title bar 100 give height 300. At scrollY 0 alpha is 0
                // (transparent), at 150 alpha is 0.5 (127), and from 300 on the ratio is clamped
                // at 0, so alpha is 1 (opaque).
                float alpha = 1 - Math.max((height - scrollY) / height, 0f);
                titleBar.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 148, 58));
            }
        });
    }

    /**
     * 解决滑动的时候出现纵项冲突
     */
    private void fixSlideConflict() {
        // While a finger moves on the slider's pager, swipe-to-refresh is disabled and the scroll
        // view is told not to intercept, so a horizontal drag stays with the pager; ACTION_UP
        // restores both and calls recoverCycle.
        mDemoSlider.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mRefreshLayout.setEnabled(false);
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mDemoSlider.recoverCycle();
                        mRefreshLayout.setEnabled(true);
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the pager still receive and handle every event.
                return false;
            }
        });

        // Before the scroll view reaches bottom, it may intercept list drags and scroll itself; at
        // bottom, the list keeps the drag unless its first child is at top 0 and the finger has
        // moved down more than the threshold.
        product_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        View firstChild = product_list.getChildAt(0);
                        int top = firstChild.getTop();
                        float nowY = event.getY();
                        if (!isSvToBottom) {
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            // Example: down at y 100 and a move to y 125 gives 25 > 20, so with
                            // the list at its top the scroll view takes over.
                            if (top == 0 && nowY - mLastY > THRESHOLD_Y_LIST_VIEW) {
                                mScrollView.requestDisallowInterceptTouchEvent(false);
                            } else {
                                mScrollView.requestDisallowInterceptTouchEvent(true);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                return false;
            }
        });
    }

    //广播接受者，接收推送消息的广播
    public class UPushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the flag as well as the icon, so the unread bell survives until the message
            // page is opened, and onResume shows it again.
            if (intent.getAction().equals(Constants.ISPUSH)) { //动作检测
                Utility.addSharedPreferences(context, "Pushed", "1");
                // 刷新UI
                head_left_btnTow.setImageResource(R.drawable.lingdang_msg);
            }
        }
    }
}
