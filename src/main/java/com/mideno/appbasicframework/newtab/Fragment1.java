/*
 * Builds the home tab, which shows a slideshow, an optional banner, five label images, a grid of
 * menu buttons and a product list, all filled from three HTTP requests issued together by
 * getRequestData. Each response callback parses JSON with Gson and posts a numbered message to
 * myHandler, so the views are changed inside handleMessage rather than in the callbacks. The
 * slide, menu and product messages, and every failure or empty answer, call destroyProgress; the
 * third such call closes the progress dialog or ends the pull-to-refresh. Clicks on slides, label
 * images, the banner, menu cells, product rows and the bell all open pages through toActivity. A
 * push broadcast and the "Pushed" and "pushData" shared preferences drive the bell icon and the
 * page opened from a notification.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ant.liao.GifView;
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
import com.mideno.appbasicframework.data.adapter.MySimpleAdapter;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.data.http.get.OkHttpClientManager;
import com.mideno.appbasicframework.interfac.DialogHandler;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, refresh, slider-click and item-click listener, so the handlers below
 * tell their sources apart by view id.
 */
public class Fragment1 extends CenterBaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseSliderView.OnSliderClickListener, AdapterView.OnItemClickListener {
    private SliderLayout mDemoSlider;
    private ImageView img1, img2, img3, img4, img5,iv_add;
    private MyGridView gridview_menu;
    private MySimpleAdapter mySimpleAdapter, mySimpleAdapter_menu;
    private MyListView product_list;
    private PullableScrollView content_view;
    private ArrayList<Map<String, Object>> productlist, menuList;
    private PullToRefreshLayout PullToRe;
    /**
     * True only while a pull-to-refresh is in progress; getRequestData and destroyProgress use it
     * to choose between the progress dialog and the refresh control.
     */
    private Boolean isRefresh = false;
    private HttpRequest httpRequest;
    private Dialog progressDialog;
    private List<Lablelist> lablelists;
    /**
     * Holds the carousel entry pulled out as the banner by setSliderData; onClick reads its skip
     * path when the banner is tapped.
     */
    private Carousellist  imgaeObj;
    public Map<String, String> map;
    private GifView myGifView;
    private UPushBroadcastReceiver mMessageReceiver;
    /**
     * Counts the responses that have finished out of the three home requests; getRequestData
     * resets it to 0 before each round.
     */
    private int requestSum = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and the view changes in handleMessage run there.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 carousel slides, 2 label images, 3 menu buttons, 4 product list, 5
            // a failed or empty answer that still counts toward the three responses, 6 the banner
            // entry split out of the carousel, 7 a downloaded bitmap for the GIF view. Codes 2, 6
            // and 7 do not call destroyProgress, so they never advance the response count.
            switch (msg.what) {
                // Slides count as one finished request before they are shown.
                case 1:
                    destroyProgress();
                    List<Carousellist> lists = (List<Carousellist>) msg.obj;
                    setSliderData(lists);
                    break;
                // Label images do not count, because the carousel answer that carries them has
                // already sent code 1 or 5.
                case 2:
                    List<Lablelist> lists2 = (List<Lablelist>) msg.obj;
                    setImgData(lists2);
                    break;
                case 3:
                    destroyProgress();
                    List<ButtonListData> menuList = (List<ButtonListData>) msg.obj;
                    setMenuButtonListDatas(menuList);
                    break;
                case 4:
                    destroyProgress();
                    List<SetIndexPro.IndexProListData> listD = (List<SetIndexPro.IndexProListData>) msg.obj;
                    setproduct(listD);
                    break;
                case 5:
                    destroyProgress();
                    break;
                // The banner stays hidden until this message arrives. Its image path is appended
                // to Constants.URL, and Glide shows a placeholder while it loads.
                case 6:
                    imgaeObj = (Carousellist) msg.obj;
                    String imgUrl = Constants.URL   + imgaeObj.getImgPath();
                    iv_add.setVisibility(ImageView.VISIBLE);
                    Glide.with(mActivity).load(imgUrl).placeholder(R.drawable.plocher_add).into(iv_add);
                    Log.e("11111111", Constants.URL   + imgaeObj.getImgPath());

                    break;
               // GifView takes raw bytes, so the decoded bitmap is encoded again as PNG. The
               // quality argument 100 has no effect on PNG output.
               case 7:
                    Bitmap dataBitmap = (Bitmap) msg.obj;

                   ByteArrayOutputStream baos = new ByteArrayOutputStream();
                   dataBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                   byte[] bitmapBytes = baos.toByteArray();
                    myGifView.setGifImage(bitmapBytes);
                    // Draws the image at 300 by 300, with COVER as the fit mode.
                    myGifView.setShowDimension(300, 300);
                    myGifView.setGifImageType(GifView.GifImageType.COVER);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        // Requests the banner address as text and only logs the reply. Errors are dropped in an
        // empty onError.
        private void getGifData() {
            OkHttpClientManager.getAsyn("http://mobile.example/wap/images/bottomBanner.png", new OkHttpClientManager.ResultCallback<String>() {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The activity is cached in mActivity before any other step, since the layout, header,
        // receiver registration and HTTP requests all use it.
        mActivity = getActivity();
        inflateLaout(getActivity(), R.layout.fragment_change);
        Head_hide_display(mActivity, false, true, false, false, false);
        // The header title shown on this tab.
        head_title.setText("首页");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ISPUSH);
        mMessageReceiver = new UPushBroadcastReceiver();
        // The receiver is registered on the activity, not the fragment, so it receives broadcasts
        // until onDestroy unregisters it.
        mActivity.registerReceiver(mMessageReceiver, intentFilter);

        // Every widget below is looked up on layouView, the view that inflateLaout has just built.
        product_list = (MyListView) layouView.findViewById(R.id.product_list);
        content_view = (PullableScrollView) layouView.findViewById(R.id.content_view);
        iv_add = (ImageView) layouView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        myGifView = (GifView) layouView.findViewById(R.id.img_gif);
        PullToRe = (PullToRefreshLayout) layouView.findViewById(R.id.refresh_view);
        PullToRe.setOnRefreshListener(this);
        mDemoSlider = (SliderLayout) layouView.findViewById(R.id.sliderlayout);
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
        // On the first load isRefresh is false, so the requests show a progress dialog instead of
        // the pull-to-refresh spinner.
        getRequestData(isRefresh);
    }

    @Override
    public void onDestroy() {
        // initView runs once for this fragment (its view is kept), so its receiver goes with it.
        if (mMessageReceiver != null) {
            // Unregisters from mActivity, the same activity the receiver was registered on in
            // initView.
            mActivity.unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Downloads the image on a worker thread, because getUrlImage blocks on the network, and hands
     * the result to myHandler as code 7 so the GifView is set on the handler's thread.
     */
    class LoadPicThread extends Thread {
        public void run() {
            Bitmap dataBitmap = getUrlImage("http://img3.3lian.com/2006/013/08/20051105155416881.gif");
            Message msg = new Message();
            msg.what = 7;
            msg.obj = dataBitmap;
            myHandler.sendMessage(msg);
        }
    }
    /**
     * Starts a new LoadPicThread on each call. Nothing ties the thread to the fragment's
     * lifecycle.
     */
    private void getData() {
        Thread myThread = new LoadPicThread();
        myThread.start();
    }
    /**
     * 通过URL地址获得InputStream对象，然后将InputStream解码成Bitmap对象返回
     * @param url 图片URL地址
     * @return Bitmap 位图对象
     */
    public Bitmap getUrlImage(String url) {
        Bitmap img = null;
        try {

            // A malformed address makes new URL throw, and the catch below then turns that into a
            // null result.
            URL picUrl = new URL(url);

            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) picUrl.openConnection();

            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存

            // The connection times out after 6000 ms. Any I/O failure falls through to the catch.
            conn.connect();

            InputStream is = conn.getInputStream();//获得图片的数据流

            Log.e("1111111111", is.toString());
            // decodeStream returns null when the bytes are not an image format it can decode, and
            // that null becomes the result.
            img = BitmapFactory.decodeStream(is);

            is.close();
        } catch (Exception e) {
            // Every failure returns null instead of throwing, so callers must handle a null
            // bitmap.
            e.printStackTrace();
        }
        return img;
    }
    /*
    获取首页请求
    */
    private void getRequestData(boolean isFlash) {
        // Three counted responses are expected per round, so the counter starts again at 0 even if
        // an earlier round never reached 3.
        requestSum = 0;
        // During a refresh no dialog is created, because the pull-to-refresh control is already
        // showing progress. Otherwise a progress dialog from BridgeUtil is handed to HttpRequest,
        // and destroyProgress later closes it through dismissProgress.
        if (isFlash) {
            httpRequest = new HttpRequest(mActivity, true);
        } else {
            BridgeUtil bridgeUtil = new BridgeUtil();
            progressDialog = bridgeUtil.showProgressBar(mActivity, "");
            httpRequest = new HttpRequest(mActivity, progressDialog);
        }

        // One Gson instance is shared by all three response callbacks.
        final Gson gson = new Gson();
        // Carousel request. Its answer carries the slides and the label list, but only the slides
        // count toward requestSum.
        httpRequest.getRequest(Constants.URL_CAROUSEL, true, new HttpClientHandler() {

            @Override
            public void onResponse(String response) {
                Log.e("11111", response);
                RequestData requestData = null;
                try {
                    // Malformed JSON posts code 5 so the counter still advances, then shows a
                    // prompt and stops.
                    requestData = gson.fromJson(response, RequestData.class);
                } catch (Exception ex) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                    Utility.activityPrompt(mActivity, "");
                    return;
                }

                // resultCode "1" means success. Any other code, or a null parse result, posts code
                // 5.
                if (requestData != null && requestData.getResultCode().equals("1")) {
                    CarouselResponse response2 = requestData.getResponseObject();
                    List<Carousellist> slideList = response2.getCarouselList();    //获取轮播图片集合
                    // An empty or missing slide list counts as a finished request through code 5,
                    // so the dialog still closes.
                    if (slideList != null && slideList.size() > 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = slideList;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.sendEmptyMessage(5);
                    }

                    // The field always ends up pointing at the new answer's label list. If that
                    // list is null, onClick returns early and no label message is sent.
                    if (lablelists == null) {
                        lablelists = response2.getLableList();
                    } else {
                        lablelists.clear();
                        lablelists = response2.getLableList();

                    }
                    if (lablelists != null) { //刷新静态块图片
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
        // Menu button request. It posts code 3 with the buttons, or code 5 on a parse error, a
        // failed result code or an empty list.
        httpRequest.getRequest(Constants.URL_BUTTONLIST, true, new HttpClientHandler() {

            @Override
            public void onResponse(String response) {
                SetAppButton setBtnParams = null;
                try {
                    setBtnParams = gson.fromJson(response, SetAppButton.class);
                } catch (Exception ex) {
                    Utility.activityPrompt(mActivity, null);
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                    return;
                }
                Utility.getSharedPreferences(mActivity, "loginData");
                // Only resultCode "1" with a non-empty button list fills the grid. An empty list
                // leaves the old grid in place but still counts.
                if (setBtnParams != null && setBtnParams.getResultCode().equals("1")) {
                    List<ButtonListData> lists = setBtnParams.getResponseObject().getButtonList();

                    if (lists != null && lists.size() > 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = lists;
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
        });
        // Product list request. The result-code check sits inside the try, so any exception while
        // reading the answer also posts code 5.
        httpRequest.getRequest(Constants.URL_SELINDEXPRO, true, new HttpClientHandler() {

            @Override
            public void onResponse(String response) {
                SetIndexPro setParams = null;
                try {
                    setParams = gson.fromJson(response, SetIndexPro.class);
                    if (setParams.getResultCode().equals("1")) {
                        List<SetIndexPro.IndexProListData> proList = setParams.getResponseObject().getProList();


                        // A non-empty product list posts code 4. An empty one posts code 5, which
                        // leaves the previous rows in place.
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
        });


    }

    /**
     * Entries of type "3" are taken out of the slide list and sent to the handler as the banner
     * (code 6). The rest become TextSliderView pages.
     */
    private void setSliderData(List<Carousellist> slider) {
        /*轮播图*/
        for(int i=0;i<slider.size();i++)
        {
            if(slider.get(i).getType().equals("3")){
                Carousellist sideEntry =  slider.get(i);
                // The entry is removed from the same list that the show loop below iterates, so
                // the banner is not also shown as a slide.
                slider.remove(i);
                Message msg = new Message();
                msg.what = 6;
                msg.obj = sideEntry;
                myHandler.sendMessage(msg);
            }
        }
        try {
            // Clears the slides of any earlier load, so a refresh replaces them instead of adding
            // to them.
            if (mDemoSlider.getChildCount() > 0)
                mDemoSlider.removeAllSliders();
            if (slider != null && slider.size() > 0) {
                for (int i = 0; i < slider.size(); i++) {
                    TextSliderView textSliderView = new TextSliderView(mActivity);

                    String url = slider.get(i).getImgPath();
                    String imgUrl;
                    // Paths ending in ".do" are served from slideImageUrl, and all others from
                    // Constants.URL. For example, "pic/a.do" becomes slideImageUrl + "pic/a.do",
                    // while "img/b.png" becomes Constants.URL + "img/b.png".
                    if (url != null && !url.isEmpty() && url.endsWith(".do")) {
                        imgUrl = Constants.slideImageUrl + url;
                    } else {
                        imgUrl = Constants.URL + url;
                    }
                    textSliderView.description(slider.get(i).getTitle()).image(imgUrl)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    // Each page keeps its channel type and jump path in its bundle, so the click
                    // listener can read them from the slider it receives without holding the list.
                    textSliderView.getBundle().putString("imgType", slider.get(i).getChannelType());
                    textSliderView.getBundle().putString("ImgJmpUrl", slider.get(i).getSkipPath());

                    mDemoSlider.addSlider(textSliderView);

                    // A slide with an empty or null jump path opens nothing. Otherwise
                    // Constants.URL plus the path opens in NewPageActivity.
                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {//当前页面所有的轮播图的点击事件都在这里
                            String ImgJmpUrl = slider.getBundle().getString("ImgJmpUrl");
                            if (ImgJmpUrl != null && !ImgJmpUrl.equals("")) {
                                String url = Constants.URL + ImgJmpUrl;
                                toActivity(mActivity, NewPageActivity.class, true, url);
                            }

                        }
                    });
                }
                // The transition, indicator position and timing are set once, after all pages are
                // added. The slides change every 3000 ms.
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                mDemoSlider.setDuration(3000);
            }
        }
        catch (Exception ex)
        {
            // Any failure while building the slideshow is only logged, so the tab keeps whatever
            // slides it already had.
            Utility.outPutLog(ex.getMessage());
        }

    }

    /**
     * This fragment-level callback does nothing, because each slide's own listener handles its
     * click.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Label images go to fixed slots: label 0 to img1, 1 to img2, 4 to img3, 2 to img4 and 3 to
     * img5. onClick uses the same mapping. Each address follows the ".do" rule used for slides.
     */
    protected void setImgData(List<Lablelist> lists2) {
        try {
            if (lists2 != null && lists2.size() > 0) {
                if (lists2.get(0) != null) {
                    String url = lists2.get(0).getImgurl();
                    String imgUrl;
                    if (url != null && !url.isEmpty() && url.endsWith(".do")) {
                        imgUrl = Constants.slideImageUrl + url;
                    } else {
                        imgUrl = Constants.URL + url;
                    }
                    LoaderImage loaderImage = LoaderImage.getInstance();
                    // Only the first image passes animateFirstListener. The other four pass null,
                    // so they have no load listener.
                    loaderImage.imageLoader.displayImage(imgUrl, img1, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R.drawable.plocher), loaderImage.animateFirstListener);
                }
                /*静态块*/
                if (lists2.get(1) != null) {
                    String url = lists2.get(1).getImgurl();
                    String imgUrl;
                    if (url != null && !url.isEmpty() && url.endsWith(".do")) {
                        imgUrl = Constants.slideImageUrl + url;
                    } else {
                        imgUrl = Constants.URL + url;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    loaderImage.imageLoader.displayImage(imgUrl, img2, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R.drawable.plocher), null);
                }
                if (lists2.get(4) != null) {
                    String url = lists2.get(4).getImgurl();
                    String imgUrl;
                    if (url != null && !url.isEmpty() && url.endsWith(".do")) {
                        imgUrl = Constants.slideImageUrl + url;
                    } else {
                        imgUrl = Constants.URL + url;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    // img3 uses the plochers placeholder drawable, unlike the other slots, which
                    // use plocher.
                    loaderImage.imageLoader.displayImage(imgUrl, img3, loaderImage.getDisplayImageOptions(R.drawable.plochers, R.drawable.plochers, R.drawable.plochers), null);
                }
                if (lists2.get(2) != null) {
                    String url = lists2.get(2).getImgurl();
                    String imgUrl;
                    if (url != null && !url.isEmpty() && url.endsWith(".do")) {
                        imgUrl = Constants.slideImageUrl + url;
                    } else {
                        imgUrl = Constants.URL + url;
                    }

                    LoaderImage loaderImage = LoaderImage.getInstance();
                    loaderImage.imageLoader.displayImage(imgUrl, img4, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R.drawable.plocher), null);
                }
                if (lists2.get(3) != null) {
                    String url = lists2.get(3).getImgurl();
                    String imgUrl;
                    if (url != null && !url.isEmpty() && url.endsWith(".do")) {
                        imgUrl = Constants.slideImageUrl + url;
                    } else {
                        imgUrl = Constants.URL + url;
                    }
                    LoaderImage loaderImage = LoaderImage.getInstance();
                    loaderImage.imageLoader.displayImage(imgUrl, img5, loaderImage.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R.drawable.plocher), null);
                }
            }
        } catch (Exception ex) {
            // An exception here stops the remaining slots from loading. It is only printed to
            // standard output.
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Rebuilds productlist in place and attaches a new adapter each time. onItemClick later reads
     * the "peductID" key from these maps by row position.
     */
    public void setproduct(List<SetIndexPro.IndexProListData>  materialLists) {
        if (productlist == null) {
            productlist = new ArrayList<Map<String, Object>>();
        } else {
            productlist.clear();
        }
        for (int i = 0; i < materialLists.size(); i++) {
            SetIndexPro.IndexProListData asp = materialLists.get(i);
            Map<String, Object> pImap = new HashMap<String, Object>();
            String isCollect = asp.getInsurance_state();
            pImap.put("imgUrl", asp.getIcon_Url());
            pImap.put("name", asp.getProductName());
            pImap.put("describe", asp.getProductCharacteristic());
            pImap.put("peductID", asp.getProductId());
            pImap.put("salesVolume", "已售出：" + asp.getSalesVolume() + "件");
            // When insurance_state is "1", the price text is blanked and the marker "22" goes to
            // the tv_yuan slot. Any other state shows the price with the marker "11".
            if (!isCollect.equals("1")) {
                pImap.put("productPrice", asp.getProductPrice());
                pImap.put("productPrice2", "11");
            } else {
                pImap.put("productPrice", "");
                pImap.put("productPrice2", "22");
            }

            // The first three rows get the rank badges 001, 002 and 003, and later rows get null,
            // so the fourth product, at i == 3, shows no badge.
            if (i == 0) {
                pImap.put("top", R.drawable.homepage_top_001);
            } else if (i == 1) {
                pImap.put("top", R.drawable.homepage_top_002);
            } else if (i == 2) {
                pImap.put("top", R.drawable.homepage_top_003);
            } else {
                pImap.put("top", null);
            }
            productlist.add(pImap);

        }
        // from and to are matched by position: "imgUrl" fills item_img, and so on through
        // "productPrice2", which fills tv_yuan.
        String[] from = {"imgUrl", "name", "describe", "top", "salesVolume", "productPrice", "productPrice2"};
        int[] to = {R.id.item_img, R.id.title_txt, R.id.describe_txt, R.id.imageView_top, R.id.tv_saled_num, R.id.tv_sale_money, R.id.tv_yuan};
        mySimpleAdapter = new MySimpleAdapter(mActivity, productlist, R.layout.list_item_layout, from, to, "productlist");
        product_list.setAdapter(mySimpleAdapter);
        product_list.setDivider(null);
        product_list.setOnItemClickListener(this);
    }

    /**
     * Rebuilds menuList in place for the grid. Each cell's icon address is prefixed with
     * Constants.URL, and its link with Constants.URL_HTTP.
     */
    private void setMenuButtonListDatas(List<ButtonListData> lists) {
        if (menuList == null) {
            menuList = new ArrayList<Map<String, Object>>();
        } else
            menuList.clear();
        for (int i = 0; i < lists.size(); i++) {
            ButtonListData btn = lists.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imgUrl", Constants.URL  + btn.getImgurl());
            map.put("name", btn.getButtontitle());
            map.put("tourl", Constants.URL_HTTP  + btn.getTourl());
            map.put("type", btn.getType());
            // The "certification" value decides in onItemClick whether the cell needs login,
            // verification or neither.
            map.put("certification", btn.getIsCertification());

            menuList.add(map);
        }
        String[] from = {"imgUrl", "name"};
        int[] to = {R.id.menu_icom, R.id.menu_name};
        mySimpleAdapter_menu = new MySimpleAdapter(mActivity, menuList, R.layout.fragment_change_menu, from, to);
        gridview_menu.setAdapter(mySimpleAdapter_menu);
        gridview_menu.setOnItemClickListener(this);
    }

    /**
     * Label images and the banner open NewPageActivity with request code 1007. A label's page is
     * Constants.URL_LABLE plus that label's id.
     */
    @Override
    public void onClick(View v) {
        if (lablelists == null)
            return;
        String url = "";
        // A label slot opens nothing when the answer held no label at its index (fewer than five came).
        switch (v.getId()) {
            case R.id.img1:

                if (lablelists.isEmpty()) break;
                String id1 = lablelists.get(0).getId();
                String name1 = lablelists.get(0).getLabelname();
                url = Constants.URL_LABLE  + id1;

                break;
            case R.id.img2:
                if (lablelists.size() <= 1) break;
                String id2 = lablelists.get(1).getId();
                String name2 = lablelists.get(1).getLabelname();
                url = Constants.URL_LABLE  + id2;


                break;
            case R.id.img3:
                if (lablelists.size() <= 4) break;
                String id3 = lablelists.get(4).getId();
                String name3 = lablelists.get(4).getLabelname();
                url = Constants.URL_LABLE  + id3;


                break;
            case R.id.img4:
                if (lablelists.size() <= 2) break;
                String id4 = lablelists.get(2).getId();
                String name4 = lablelists.get(2).getLabelname();
                url = Constants.URL_LABLE  + id4;
                break;
            case R.id.img5:
                if (lablelists.size() <= 3) break;
                String id5 = lablelists.get(3).getId();
                String name5 = lablelists.get(3).getLabelname();
                url = Constants.URL_LABLE  + id5;
                break;

            // A banner skip path of "0" means the banner opens nothing. Any other path is appended
            // to Constants.URL.
            case R.id.iv_add:
                if(!"0".equals(imgaeObj.getSkipPath())){
                    url=Constants.URL+imgaeObj.getSkipPath();
                }
                break;

            default:
                break;
        }
        // url stays empty when no branch set it, so no page opens.
        if (!url.isEmpty()) {
            toActivity(mActivity, NewPageActivity.class, true, url, 1007);
        }
    }


    /**
     * The bell icon is chosen from the persisted "Pushed" flag, so a push received while the tab
     * was hidden still shows the message icon.
     */
    @Override
    public void onResume() {
        Log.e("onresume", Utility.getSharedPreferences(mActivity, "Pushed") + "--");
        if (Utility.getSharedPreferences(mActivity, "Pushed").equals("1")) {
            head_left_btnTow.setImageResource(R.drawable.lingdang_msg);
        } else {
            head_left_btnTow.setImageResource(R.drawable.lingdang);
        }
        MobclickAgent.onPageStart("首页");
        // Runs before super.onResume, so a notification's page can open as soon as the tab
        // resumes.
        dealPushData();
        super.onResume();
    }
    //  获取push
    public void dealPushData() {
        // The stored push JSON is read and then cleared before any navigation. One notification
        // therefore opens its page only once, even if the fragment resumes again.
        String Json = Utility.getSharedPreferences(mActivity, "pushData");
        Utility.addSharedPreferences(mActivity, "pushData", "");
        Log.e("postDta", "9999-----" + Json);
        if (!Utility.isEmpty(Json)) {//判断是否点击了通知
            // Opening a notified page also resets the bell flag to "0".
            Utility.addSharedPreferences(mActivity, "Pushed", "0");
            toActivity(mActivity, NewPageActivity.class, true, Json);
        }

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("首页");
        super.onPause();
    }

    /**
     * Sets the refresh flag before the requests start, so destroyProgress finishes the refresh
     * control and not a dialog.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        getRequestData(isRefresh);
    }

    /*销毁轮询框及下拉刷新控件*/
    public void destroyProgress() {
        // Each response adds 1. At exactly 3, the end of the round is handled once. For example,
        // on a refresh the third response calls refreshFinish(0) and sets isRefresh back to false.
        requestSum++;
        if (requestSum == 3) {
            if (!isRefresh) {
                httpRequest.dismissProgress();
            } else {
                isRefresh = false;
                PullToRe.refreshFinish(0);
            }
        }
    }

   /* 点铃铛消息设置页面*/
    @Override
    protected void head_leftBtnTow() {
        // Opening the message page clears the bell flag. The page address is Constants.URL_XIAOXI
        // plus the login name, with request code 1001.
        Utility.addSharedPreferences(mActivity, "Pushed", "0");
        String url = Constants.URL_XIAOXI + Constants.loginName;
        toActivity(mActivity, NewPageActivity.class, true, url, 1001);
        super.head_leftBtnTow();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Both values come from shared preferences. An empty "loginData" string is treated as not
        // logged in.
        String userCertification = Utility.getSharedPreferences(mActivity, "certification");
        String loaginData = Utility.getSharedPreferences(mActivity, "loginData");
        switch (parent.getId()) {
            case R.id.gridview_menu:
                Map<String, Object> btnMap = menuList.get(position);
                String to_url = btnMap.get("tourl").toString();
                String certification = btnMap.get("certification").toString();
                // Menu cells open their links only according to the cell's certification value:
                // "0" opens at once, "1" needs login, and "2" needs login plus a user
                // certification other than "0". Any other value does nothing.
                if (userCertification != null && certification != null) {
                    if (certification.equals("0"))//不需要认证
                    {
                        // Request codes are the position plus 100, so the cell at position 2 uses
                        // 102.
                        toActivity(mActivity, NewPageActivity.class, true, to_url, position + 100);
                    } else if (certification.equals("1")) { //只登录即可，不需要认证
                        if (loaginData != null && !loaginData.equals(""))
                            toActivity(mActivity, NewPageActivity.class, true, to_url, position + 100);
                        else {
                            // When login is needed, confirming the dialog opens LoginActivity with
                            // the same position-based request code.
                            MyAppLication.getInstance().showToLogin(mActivity, new DialogHandler() {
                                @Override
                                public void confirmClick() {
                                    toActivity(mActivity, LoginActivity.class, true, "", position + 100);
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                        }
                    } else if (certification.equals("2")) {//登录意思，认证也需要
                        if (loaginData != null && !loaginData.equals("")) {
                            if (userCertification.equals("0")) {
                                // A logged-in user whose certification is "0" gets a prompt.
                                // Confirming it opens the verification page for the stored userId,
                                // with request code 1008.
                                MyAppLication.getInstance().showCertification(mActivity, new DialogHandler() {
                                    @Override
                                    public void confirmClick() {
                                        String renzheng_url = Constants.URL_RENZHENG + Utility.getSharedPreferences(mActivity, "userId");
                                        toActivity(mActivity, NewPageActivity.class, true, renzheng_url, 1008);
                                    }

                                    @Override
                                    public void cancelClick() {
                                    }
                                });
                            } else {
                                toActivity(mActivity, NewPageActivity.class, true, to_url, position + 100);
                            }
                        } else {
                            MyAppLication.getInstance().showToLogin(mActivity, new DialogHandler() {
                                @Override
                                public void confirmClick() {
                                    toActivity(mActivity, LoginActivity.class, true, "", position + 100);
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.product_list:
                // The product id stored by setproduct builds the detail address,
                // Constants.URL_PRODUCTDETAIL plus that id.
                String peductID = productlist.get(position).get("peductID").toString();
                to_url = Constants.URL_PRODUCTDETAIL  + peductID;
                toActivity(mActivity, NewPageActivity.class, true, to_url, position + 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    public class UPushBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Records the push both in preferences, which onResume reads later, and on the bell
            // icon, so the change shows at once while the tab is visible.
            if (action.equals(Constants.ISPUSH)) {
                Utility.addSharedPreferences(context, "Pushed", "1");
                head_left_btnTow.setImageResource(R.drawable.lingdang_msg);
            }

        }

    }
}
