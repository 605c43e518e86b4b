/*
 * Shows a filterable insurance product list: a drop-down menu with four tabs (险种, 公司, 年龄, 筛选) sits
 * over a BridgeWebView that renders the list page. Setup is chained: initView starts the class
 * request, the class result on myHandler starts the brand request, and only the brand result
 * builds the menu and web view, so both stay null until both answers arrive. Filter state lives in
 * the static Constants fields SELECT_PARAM1/2/3 and SELECT_DATA. Picks are joined into a list URL
 * and sent as a GB002 or GB003 broadcast, which this fragment's own receiver catches, extends with
 * login fields in loadWebData and loads into the web view. onResume also rebuilds and loads the
 * URL whenever SELECT_DATA is non-empty.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.BridgeHandler;
import com.github.lzyzsd.jsbridge.viewhandler.DefaultClientHandler;
import com.github.lzyzsd.jsbridge.viewinterface.CallBackFunction;
import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.View.AutoVerticalScrollTextView;
import com.mideno.appbasicframework.View.BridgeWebChromeClient;
import com.mideno.appbasicframework.View.DropDownMenu;
import com.mideno.appbasicframework.beans.BrandListResponse;
import com.mideno.appbasicframework.beans.ClassInfoArrResponse;
import com.mideno.appbasicframework.beans.Classinfoarr;
import com.mideno.appbasicframework.beans.LoginResult;
import com.mideno.appbasicframework.beans.LoginResultObject;
import com.mideno.appbasicframework.beans.Subclass;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.UMShare;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.adapter.AgeGVAdapter;
import com.mideno.appbasicframework.data.adapter.CompanyGVAdapter;
import com.mideno.appbasicframework.data.adapter.ConstellationAdapter;
import com.mideno.appbasicframework.data.adapter.GirdDropDownAdapter;
import com.mideno.appbasicframework.data.adapter.ListDropDownAdapter;
import com.mideno.appbasicframework.data.adapter.MySimpleAdapter;
import com.mideno.appbasicframework.data.adapter.ProductCategoryListviewAdapter;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品库
 */
public class Fragment2_2 extends Fragment {
    private View layouView;
    private Activity mActivity;
    private DropDownMenu mDropDownMenu;
    private BridgeWebChromeClient bridgeWebChromeClient;
    private BridgeWebView bridgeWebView;

    private EditText etSearch;
    private ImageView ivEye;
    private boolean isShow = true; // 控制金额的隐藏和显示
    private AutoVerticalScrollTextView verticalScrollTV;
    private LinearLayout llCop;
    private List<View> popupViews;
    /**
     * Tab titles in menu order; popupViews must add its views in this same order. Entries 0 and 2
     * are also reused as reset texts.
     */
    private String[] headers = {"险种", "公司", "年龄", "筛选"};
    private String[] citys = {"不限", "武汉", "北京", "上海", "成都", "广州", "深圳", "重庆", "天津", "西安", "南京", "杭州"};
    /**
     * Index order matters: the age grid's switch maps positions 0 to 3 to fixed minAge/maxAge
     * ranges and position 4 to the custom input, and the tab shows ages[position].
     */
    private String[] ages = {"不限年龄", "0-17周岁", "18-65周岁", "66-100周岁", "自定义"};
    private String[] sexs = {"不限", "男", "女"};
    private String[] constellations = {"不限", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座", "水瓶座", "双鱼座"};

    /**
     * Paired with personCode by index; both hold 14 entries.
     */
    private String[] personName = {"全部", "驴友", "老年人", "在校学生", "白领精英", "留学生", "少儿", "关爱女性", "孕妇", "高端人士", "运动达人", "旅游达人", "家庭支柱",
            "家政人员"};
    private String[] personCode = {"classzxall", "classrqly", "classrqlr", "classrqxs", "classrqbl", "classrlxs",
            "classrsr", "classrganx", "classryf", "classrgdrs", "classryddr", "classrlydr", "classrjtzz", "classrjzry"};
    /**
     * idName, otherName and provinceName each pair index by index with the code array that follows
     * them, holding 3, 3 and 31 entries.
     */
    private String[] idName = {"港澳", "台胞", "海外人士"};
    private String[] idCode = {"hongKongOrMacao", "taiwan", "overseas"};
    private String[] otherName = {"企业发票", "批量购买", "线上理赔"};
    private String[] otherCode = {"businessinvoice", "piliangbuy", "onlineclaims"};
    private String[] provinceName = {"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省",
            "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省", "贵州省", "云南省", "陕西省", "甘肃省",
            "青海省", "内蒙古", "广西", "西藏", "宁夏", "新疆"};
    private String[] provinceCode = {"beijing", "tianjin", "shanghai", "chongqing", "hebei", "shanxisheng", "liaoning", "jilin", "heilongjiang", "jiangsu", "zhejiang",
            "anhui", "fujian", "jiangxi", "shandong", "henan", "hubei", "hunan", "guangdong", "hainan", "sichuan", "guizhou", "yunnan", "shanxi", "gansu",
            "qinghai", "neinenggu", "guangxi", "xizang", "ningxia", "xinjiang"};
    /**
     * Last position picked in the 筛选 grid; 0 is 不限.
     */
    private int constellationPosition = 0;

    private String string = "我的剑，就是你的剑!   俺也是从石头里蹦出来得!    我用双手成就你的梦想!    人在塔在!    犯我德邦者，虽远必诛!    我会让你看看什么叫残忍!    我的大刀早已饥渴难耐了!";
    /**
     * Rotated by handler message 199: number counts the switches and number % strings.length picks
     * the line. With seven lines, the eighth switch (number 8) shows index 1.
     */
    private String[] strings = {"我的剑，就是你的剑!", "俺也是从石头里蹦出来得!", "我用双手成就你的梦想!", "人在塔在!", "犯我德邦者，虽远必诛!", "我会让你看看什么叫残忍!", "我的大刀早已饥渴难耐了!"};
    private int number = 0;
    private boolean isRunning = true;

    private GridView gridview;
    private ListView listview;
    private GirdDropDownAdapter cityAdapter;
    private ListDropDownAdapter ageAdapter;
    private ConstellationAdapter constellationAdapter;
    private ListDropDownAdapter sexAdapter;
    private MySimpleAdapter mySimpleAdapter;
    private CompanyGVAdapter companyGVAdapter;
    private EditText ageET1;
    private EditText ageET2;
    private Button ageConfirm;
    private LinearLayout ageLL;
    private TextView ageTV;
    /**
     * Company rows as maps with brandName, brandCode, id and brandLogo. Row 0 is the 全部 entry, so
     * grid positions index this list directly.
     */
    private ArrayList<Map<String, Object>> listData;
    private ArrayList<Map<String, Object>> listData2;
    /**
     * Insurance-type groups from the class request, with a 全部 group put first; always set before
     * the menu is built.
     */
    private List<Classinfoarr> xzLsit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in layouView because initView and initDropDownMenu look up children through it
        // after onCreateView has returned.
        layouView = inflater.inflate(R.layout.fragment_2_2, container, false);
        listData2 = new ArrayList<>();
        return layouView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after the view exists and getActivity is set, because it stores the
        // activity and registers the receiver on it.
        initView();

    }

    @Override
    public void onDestroyView() {
        // initView registers the receiver each time the view is made.
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    private ImageView dialto;

    /**
     * 方法描述：初始化控件
     */
    protected void initView() {
        // Every later callback uses mActivity: the receiver, the HTTP requests and the broadcasts
        // all go through it.
        mActivity = getActivity();
        dialto = (ImageView) layouView.findViewById(R.id.dialto);
        ivEye = (ImageView) layouView.findViewById(R.id.iv_eye);
        ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
        etSearch = (EditText) layouView.findViewById(R.id.et_search);
        llCop = (LinearLayout) layouView.findViewById(R.id.ll_cop);
        registerBoradcastReceiver();//注册广播
        setListeners();
        // Starts the chained requests; the menu and web view are built only when both have
        // answered.
        getRequestData();
    }

    /**
     * 方法描述：设置控件的监听
     */
    private void setListeners() {
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A user counts as logged in only when the stored loginData string is non-empty.
                String loginData = Utility.getSharedPreferences(mActivity, "loginData");
                if (Utility.isEmpty(loginData)) {
                    Toast.makeText(mActivity, "请登录后使用此功能", Toast.LENGTH_LONG).show();
                } else if (bridgeWebView != null) { // the list page comes with both answers
                    isShow = !isShow;
                    if (isShow) {
                        ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                    } else {
                        ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
                    }
                    // Asks the page to toggle the amount display; the payload is empty and the
                    // reply is ignored, so on the native side only isShow and the icon follow the
                    // toggle.
                    bridgeWebView.callHandler("showMonery", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }

            }
        });
        llCop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, NewPageActivity.class);
                // Opens a list page for one fixed company code in a new screen, outside the
                // drop-down filters.
                intent.putExtra("dataStr", Constants.URL + "/mideno/productList.html?companyCode=brand19");
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);

            }
        });

        Drawable drawable=getResources().getDrawable(R.drawable.search_butt_gray_product);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The menu and the list page are built once both answers came; until then there is
                // nothing to search in.
                if (mDropDownMenu == null) return true;
                // Resets every tab title to its header before searching, using tab index i * 2 for
                // header i (0, 2, 4, 6). The reset happens for any editor action, even one that
                // does not search.
                for (int i = 0; i < headers.length; i++) {
                    mDropDownMenu.setTabText(headers[i], i * 2);
                }
                // Send, search or done, or a hardware Enter key-down, triggers the search; any
                // other action falls through and is still consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String text = etSearch.getText().toString().trim();
                    // Blank or whitespace-only input does nothing beyond the tab reset.
                    if (!Utility.isEmpty(text)) {
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // The search URL carries only productName, not the filter parts; the
                        // receiver still adds the login fields.
                        String url = Constants.URL_PRODUCTSEARCH + "?productName=" + text;
                        // The fragment broadcasts to its own receiver, registered for GB002, so
                        // searching and filtering share one loading path.
                        Intent intent = new Intent("GB002");
                        intent.putExtra("data", "first");
                        intent.putExtra("dataStr", url);
                        mActivity.sendBroadcast(intent);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 方法描述：把List<BrandListResponse.BrandListData>转为ArrayList<Map<String, Object>>
     */
    private void initButtonData(List<BrandListResponse.BrandListData> list) {

        // Builds a new list on each call from the brand response, in the response's order.
        listData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BrandListResponse.BrandListData brandListData = list.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("brandName", brandListData.getBrandName());
            map.put("brandCode", brandListData.getBrandCode());
            map.put("id", brandListData.getId());
            map.put("brandLogo", brandListData.getBrandLogo());
            listData.add(map);
        }
        // The 全部 row goes in at index 0 with brandCode "all", which MyOnItemListener treats as no
        // company filter; its id and logo are fixed strings.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brandName", "全部");
        map.put("brandCode", "all");
        map.put("id", "11111");
        map.put("brandLogo", "1111");
        listData.add(0, map);
        // This is the only call site, so the menu is built after both listData and xzLsit are
        // ready.
        initDropDownMenu();
    }

    public void initDropDownMenu() {
        // Also stored in Constants, so code outside this class can reach the same menu.
        mDropDownMenu = (DropDownMenu) layouView.findViewById(R.id.dropDownMenu);
        Constants.mDropDownMenu = mDropDownMenu;
        //险种菜单
        ListView cityView = new ListView(mActivity);
        // The adapter receives the menu as well as xzLsit, which already holds the 全部 group at
        // index 0.
        final  ProductCategoryListviewAdapter categoryListviewAdapter = new ProductCategoryListviewAdapter(getActivity(), xzLsit, 0,mDropDownMenu);
        cityView.setDividerHeight(0);
        cityView.setAdapter(categoryListviewAdapter);

        //init company menu
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.fragment_product_person, null);
        // Company grid backed by listData, whose row 0 is 全部; clicks go to MyOnItemListener.
        companyGVAdapter = new CompanyGVAdapter(mActivity, listData);
        GridView companyView = (GridView) itemView.findViewById(R.id.gridview);
        companyView.setAdapter(companyGVAdapter);
        companyView.setOnItemClickListener(new MyOnItemListener());

        //init age menu
        View itemView2 = mActivity.getLayoutInflater().inflate(R.layout.fragment_product_person, null);
        // The age panel holds the preset grid and the custom range inputs (ll_age, tv_age); the
        // inputs are made visible only by position 4.
        GridView ageView = (GridView) itemView2.findViewById(R.id.gridview);
        ageET1 = (EditText) itemView2.findViewById(R.id.et1);
        ageET2 = (EditText) itemView2.findViewById(R.id.et2);
        ageConfirm = (Button) itemView2.findViewById(R.id.confirm);
        ageLL = (LinearLayout) itemView2.findViewById(R.id.ll_age);
        ageTV = (TextView) itemView2.findViewById(R.id.tv_age);
        AgeGVAdapter ageGVAdapter = new AgeGVAdapter(mActivity, ages);
        ageView.setAdapter(ageGVAdapter);

        //init sex menu
        ListView sexView = new ListView(mActivity);
        sexView.setDividerHeight(0);
        sexAdapter = new ListDropDownAdapter(mActivity, Arrays.asList(ages));
        sexView.setAdapter(sexAdapter);

        //init constellation menu
        View itemView3 = mActivity.getLayoutInflater().inflate(R.layout.custom_layout, null);
        // Becomes the 筛选 tab; a click only records the position in constellationPosition and marks
        // the row, with no URL or reload.
        GridView constellation = (GridView) itemView3.findViewById(R.id.constellation);
        constellationAdapter = new ConstellationAdapter(mActivity, Arrays.asList(constellations));
        constellation.setAdapter(constellationAdapter);
        // Custom range needs both fields filled. The smaller number becomes minAge: 60 and 20 give
        // tab text 20-60周岁 and SELECT_PARAM3 &minAge=20&maxAge=60. Equal values take the first
        // branch, and the result is the same either way.
        ageConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ageET1Str = ageET1.getText().toString();
                String ageET2Str = ageET2.getText().toString();
                if (!Utility.isEmpty(ageET1Str) && !Utility.isEmpty(ageET2Str)) {
                    int one = Integer.parseInt(ageET1Str);
                    int two = Integer.parseInt(ageET2Str);
                    if (one >= two) {
                        mDropDownMenu.setTabText(ageET2Str + "-" + ageET1Str + "周岁");
                        Constants.SELECT_PARAM3 = "&minAge=" + ageET2Str + "&maxAge=" + ageET1Str;
                    } else {
                        mDropDownMenu.setTabText(ageET1Str + "-" + ageET2Str + "周岁");
                        Constants.SELECT_PARAM3 = "&minAge=" + ageET1Str + "&maxAge=" + ageET2Str;
                    }
                    // Fields are cleared so the panel starts empty when opened again.
                    ageET1.setText("");
                    ageET2.setText("");
                    mDropDownMenu.closeMenu();
                    // URL order is the type part (SELECT_PARAM1, or the default with empty
                    // headCode and brandCode), then the company part, then the age part. The same
                    // assembly is repeated in the age grid, the company listener, onResume and the
                    // GB003 branch.
                    String url = "";
                    if (!Utility.isEmpty(Constants.SELECT_PARAM1)) {
                        url += Constants.SELECT_PARAM1;
                    } else {
                        url += Constants.URL_PRODUCTLIST + "?headCode=&brandCode=";
                    }
                    if (!Utility.isEmpty(Constants.SELECT_PARAM2)) {
                        url += Constants.SELECT_PARAM2;
                    } else {
                        url += "&companyCode=";
                    }
                    url += Constants.SELECT_PARAM3;
                    Intent intent = new Intent("GB002");
                    intent.putExtra("data", "first");
                    intent.putExtra("dataStr", url);
                    mActivity.sendBroadcast(intent);
                } else {
                    Toast.makeText(mActivity, "年龄不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Order must match headers: 险种, 公司, 年龄, 筛选.
        popupViews = new ArrayList<>();
        popupViews.add(cityView);//险种
        popupViews.add(itemView);//公司
        popupViews.add(itemView2);//年龄
        popupViews.add(itemView3);//筛选

        //险种菜单
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows are the classes; the list's adapter is the class list's, not a city adapter.
                if (cityAdapter != null) cityAdapter.setCheckItem(position);
                // Row 0 of xzLsit is the inserted 全部 group, so position 0 shows the header 险种
                // instead of a group title. This listener only changes the tab and closes the
                // menu; it sends no broadcast.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : xzLsit.get(position).getHeadTitle());
                mDropDownMenu.closeMenu();
            }
        });

        //init age menu
        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Preset ranges are written to SELECT_PARAM3, so the company listener, onResume
                // and the GB003 branch reuse them later.
                switch (position) {
                    case 0:
                        Constants.SELECT_PARAM3 = "&minAge=&maxAge=";
                        break;
                    case 1:
                        Constants.SELECT_PARAM3 = "&minAge=0&maxAge=17";
                        break;
                    case 2:
                        Constants.SELECT_PARAM3 = "&minAge=18&maxAge=65";
                        break;
                    case 3:
                        Constants.SELECT_PARAM3 = "&minAge=66&maxAge=100";
                        break;
                    case 4:
                        // 自定义年龄：显示输入区域
                        ageLL.setVisibility(View.VISIBLE);
                        ageTV.setVisibility(View.VISIBLE);
                        mDropDownMenu.setData(ageLL);
                        return;
                }
                String url = "";
                if (!Utility.isEmpty(Constants.SELECT_PARAM1)) {
                    url += Constants.SELECT_PARAM1;
                } else {
                    url += Constants.URL_PRODUCTLIST + "?headCode=&brandCode=";
                }
                if (!Utility.isEmpty(Constants.SELECT_PARAM2)) {
                    url += Constants.SELECT_PARAM2;
                } else {
                    url += "&companyCode=";
                }
                url += Constants.SELECT_PARAM3;
                // Position 0 clears the age filter and shows 年龄 instead of 不限年龄.
                if (position == 0) {
                    mDropDownMenu.setTabText("年龄");
                } else {
                    mDropDownMenu.setTabText(ages[position]);
                }
                mDropDownMenu.closeMenu();
                Intent intent = new Intent("GB002");
                intent.putExtra("data", "first");
                intent.putExtra("dataStr", url);
                mActivity.sendBroadcast(intent);
            }
        });

        //init sex menu
        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexAdapter.setCheckItem(position);
                // headers[2] is 年龄, which is shown when the first row is picked.
                mDropDownMenu.setTabText(position == 0 ? headers[2] : sexs[position]);
                mDropDownMenu.closeMenu();
            }
        });

        //init constellation menu
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;

            }
        });

        //init sex menu
        new ListView(mActivity);
        sexView.setDividerHeight(0);
        sexAdapter = new ListDropDownAdapter(mActivity, Arrays.asList(sexs));
        sexView.setAdapter(sexAdapter);

        //init content view
        TextView contentView = new TextView(mActivity);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setText("内容显示区域");
        contentView.setGravity(Gravity.BOTTOM);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        //新建BridgeWebView
        bridgeWebView = new BridgeWebView(mActivity);
        bridgeWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Client hooks are set before the first load, so link taps in the list are caught from the
        // start.
        initBridgeWebview();
        // The first load asks for the list with every filter parameter empty, and it is loaded
        // directly, without the login fields loadWebData adds.
        bridgeWebView.loadUrl(Constants.URL_HTTP + "/rencnwap/mideno/productList.html?headCode=&headName=&brandCode=&name=&classCodeArr=&classNameArr=&brandCode=&name=&brandPhone=&minAge=&maxAge=&");

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, bridgeWebView);

        // The agentInfor JS handler answers with the stored login's requestObject re-serialized as
        // JSON, or with an empty string when no login is stored.
        bridgeWebView.registerHandler("agentInfor", new BridgeHandler() {

            @Override
            public void handler(String handlerName, String data, CallBackFunction function) {
                String loginData = Utility.getSharedPreferences(mActivity, "loginData");
                String requestData = "";
                if (loginData != null && !loginData.equals("")) {
                    Gson gson2 = new Gson();
                    LoginResult loginResult = gson2.fromJson(loginData, LoginResult.class);
                    requestData = gson2.toJson(loginResult.getRequestObject());
                }
                function.onCallBack(requestData);
            }
        });

        //默认回调处理方法
        bridgeWebView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String handlerName, String data, CallBackFunction function) {
                if (TextUtils.equals("gxShareWxProduct", handlerName)) {
                    Map<String, Object> map2 = new Gson().fromJson(data, Map.class);
                    String title = (String) map2.get("title");
                    String content = (String) map2.get("content");
                    String shareUrl = (String) map2.get("shareUrl");
                    String imageUrl = (String) map2.get("imageUrl");
                    //友盟调用的：分享平台选择
                    UMShare share = new UMShare(getActivity());
                    share.showShare(getActivity(), title, content, shareUrl, imageUrl);
                }
            }
        });
    }

    private void initBridgeWebview() {
        // The chrome client is bound to this web view before the client handler is set.
        bridgeWebChromeClient = new BridgeWebChromeClient();
        bridgeWebChromeClient.setBridgeWebChromeClient(bridgeWebView);
        // Each URL load the page starts is opened in a NewPageActivity screen with request code
        // 1002 and a slide-in transition; the super call still runs afterwards.
        bridgeWebView.setdDefaultClientHandler(new DefaultClientHandler() {
            @Override
            public void shouldOverrideUrlLoading(String urlStr) {
                LogUtils.d(urlStr);
                Intent intent = new Intent(mActivity, NewPageActivity.class);
                intent.putExtra("dataStr", urlStr);
                startActivityForResult(intent, 1002);
                mActivity.overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
                super.shouldOverrideUrlLoading(urlStr);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s) {
                super.onReceivedError(webView, i, s);
            }
        });
    }

    /**
     * Turns Constants.SELECT_DATA, a JSON array of name=value strings, into one query string,
     * joining values of repeated names with commas. Example: [brandCode=a, age=1, brandCode=b]
     * merges to brandCode=a,b and age=1, joins to brandCode=a,b&age=1, and becomes
     * insuranceBrandCode=a,b&age=1 after the rename. Data that fails to parse as an array gives an
     * empty string.
     */
    private String changeListToString() {
        List<String> selectData = new ArrayList<>();
        String selectDataStr = "";
        if (!Utility.isEmpty(Constants.SELECT_DATA)) {
            try {
                JSONArray jsonArray = new JSONArray(Constants.SELECT_DATA);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String str = jsonArray.getString(i);
                    selectData.add(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 合并相同参数名的值，用逗号分隔
        List<String> selectData2 = new ArrayList<>();
        for (int i = 0; i < selectData.size(); i++) {
            String[] strs = selectData.get(i).split("=");
            String str2 = selectData.get(i);
            // Later matches are removed from selectData itself, and j steps back so the item that
            // slides into slot j is still checked. Each name is therefore output once, at the
            // position where it first appeared.
            for (int j = i + 1; j < selectData.size(); j++) {
                String[] strs2 = selectData.get(j).split("=");
                // Names are compared on the text before the first '='; the merged value is the
                // text between the first and second '='.
                if (strs[0].compareTo(strs2[0]) == 0) {
                    str2 += "," + strs2[1];
                    selectData.remove(j);
                    j--;
                }
            }
            selectData2.add(str2);
        }
        for (int i = 0; i < selectData2.size(); i++) {
            selectDataStr += selectData2.get(i) + "&";
        }
        // Drops the trailing separator; an empty list leaves the empty string as it is.
        if (selectDataStr.endsWith("&")) {
            selectDataStr = selectDataStr.substring(0, selectDataStr.lastIndexOf("&"));
        }
        // replaceAll renames every occurrence of brandCode, in names and values alike.
        selectDataStr = selectDataStr.replaceAll("brandCode", "insuranceBrandCode");
        return selectDataStr;
    }


    @Override
    public void onResume() {
        // Analytics page timing; the matching onPageEnd is called in onPause.
        MobclickAgent.onPageStart("产品库");
        // Rebuilds only when SELECT_DATA holds something, and clears it afterwards, so each fill
        // causes one reload.
        if (!Utility.isEmpty(Constants.SELECT_DATA)) {
            String dataStr = changeListToString();
            String url = "";
            if (!Utility.isEmpty(Constants.SELECT_PARAM1)) {
                url += Constants.SELECT_PARAM1;
            } else {
                url += Constants.URL_PRODUCTLIST + "?headCode=&brandCode=";
            }
            if (!Utility.isEmpty(Constants.SELECT_PARAM2)) {
                url += Constants.SELECT_PARAM2;
            } else {
                url += "&companyCode=";
            }
            // Missing parts fall back to empty company and age parameters, which keeps those
            // parameter names in the URL.
            if (!Utility.isEmpty(Constants.SELECT_PARAM3)) {
                url += Constants.SELECT_PARAM3;
            } else {
                url += "&minAge=&maxAge=";
            }
            // The merged selection follows a '&'; when it is empty, the URL ends in a bare '&'.
            url += "&" + dataStr;
            // Login fields are added here because this path loads directly instead of broadcasting
            // GB002.
            url = loadWebData(url);
            mDropDownMenu.closeMenu();
            Constants.SELECT_DATA = "";
            bridgeWebView.loadUrl(url);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("产品库");
        // The menu is null until both requests have answered, hence the check.
        if (mDropDownMenu != null) {
            mDropDownMenu.closeMenu();
        }
        super.onPause();
    }

    private void getRequestData() {
        HttpRequest httpRequest = new HttpRequest(mActivity);
        httpRequest.getRequest(Constants.URL_CLASSIDENTIFIER, true, new HttpClientHandler() {
            @Override
            public void onResponse(String requestStr) {
                // Results go to myHandler as a Message, so the UI work happens in handleMessage on
                // the handler's thread. What 1 carries the response; 3 means show a prompt.
                Message msg = new Message();
                msg.what = 3; // a failed or empty answer prompts
                Log.e("11111", requestStr);
                try {
                    JSONObject result = new JSONObject(requestStr);
                    // getBoolean and getString throw JSONException when a key is missing, which
                    // lands in the catch with what 3.
                    Boolean isSuccess = result.getBoolean("isSuccess");
                    if (isSuccess) {
                        String requestJson = result.getString("requestObject");
                        if (requestJson != null && !requestJson.equals("")) {
                            Gson gson = new Gson();
                            ClassInfoArrResponse response = gson.fromJson(requestJson, ClassInfoArrResponse.class);
                            // A response with a null classInfoArr stays at 3, so case 1 can rely
                            // on a non-null list.
                            msg.what = response != null && response.getClassInfoArr() != null ? 1 : 3;
                            msg.obj = response;
                        }
                    }
                } catch (JSONException e) {
                    msg.what = 3;
                    msg.obj = "";
                    e.printStackTrace();
                }
                myHandler.sendMessage(msg);
            }
        });
    }

    /**********网络请求**************/
    private void getBrandRequestData() {
        // Called only from message 1, so brands are fetched after the class list has been stored.
        HttpRequest httpRequest = new HttpRequest(mActivity);
        httpRequest.getRequest(Constants.URL_BRANDLIST, true, new HttpClientHandler() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Message msg = new Message();
                msg.what = 3; // a failed or empty answer prompts
                Log.e("response--", response);
                try {
                    // Any exception during parsing, not only a JSON one, is caught and reported as
                    // 3.
                    BrandListResponse brandListResponse = gson.fromJson(response, BrandListResponse.class);
                    if (brandListResponse != null) {
                        List<BrandListResponse.BrandListData> list = brandListResponse.getBrandList();
                        // An empty brand list counts as failure, and the menu is then not built.
                        if (list != null && list.size() > 0) {
                            msg.what = 2;
                            msg.obj = list;
                        }
                    }
                } catch (Exception e) {
                    msg.what = 3;
                    msg.obj = "";
                }
                myHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created without a Looper argument, so messages run on the Looper of the thread that
     * constructs the fragment; both HTTP callbacks post here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ClassInfoArrResponse classInfoArrResponse = (ClassInfoArrResponse) msg.obj;
                    // The response's list is changed in place: the 全部 group goes in at index 0 so
                    // menu row positions line up with list indexes.
                    xzLsit = classInfoArrResponse.getClassInfoArr();
                    // The separate rq class list is stored in Fragment2's static rpList.
                    Fragment2.rpList = classInfoArrResponse.getRq_classInfoArr();
                    //添加全部
                    Classinfoarr classinfoarr = new Classinfoarr();
                    Subclass subclass = new Subclass();
                    subclass.setCategoryName("全部");
                    classinfoarr.setHeadTitle("全部");
                    List<Subclass> subclassList = new ArrayList<>();
                    subclassList.add(subclass);
                    classinfoarr.setSubClass(subclassList);
                    xzLsit.add(0,classinfoarr);
                    //公司
                    getBrandRequestData();
                    break;
                case 2:
                    List<BrandListResponse.BrandListData> brandList = (List<BrandListResponse.BrandListData>) msg.obj;
                    initButtonData(brandList);
                    break;
                case 3:
                    // Shows a prompt with an empty message; the menu stays unbuilt when this
                    // follows either request.
                    Utility.activityPrompt(mActivity, "");
                    break;
                case 199:
                    // 滚动文字切换到下一条
                    verticalScrollTV.next();
                    number++;
                    verticalScrollTV.setText(strings[number % strings.length]);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions end the same way: close the menu, reset the eye to open when logged in,
            // add login fields with loadWebData and load the URL. GB002 carries a complete URL in
            // dataStr.
            String action = intent.getAction();
            if (action.equals("GB002")) {
                String dataStr = intent.getStringExtra("data");
                String dataStr2 = intent.getStringExtra("dataStr");
                String urlStr = loadWebData(dataStr2);
                mDropDownMenu.closeMenu();
                String loginData = Utility.getSharedPreferences(mActivity, "loginData");
                if (!Utility.isEmpty(loginData)) {
                    // A reload resets isShow to true, so the flag and the open-eye icon agree
                    // again.
                    isShow = true;
                    ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                }
                bridgeWebView.loadUrl(urlStr);
            } else if (action.equals("GB003")) {
                // GB003 carries a JSON array of query pieces, each appended after a '&': [a=1,
                // b=2] gives &a=1&b=2. On a parse error, the pieces read so far are kept.
                String dataStr2 = intent.getStringExtra("dataStr");
                String urlStr = "";
                try {
                    JSONArray jsonArray = new JSONArray(dataStr2);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        urlStr += "&" + jsonArray.getString(i);
                    }
                    Log.e("111", urlStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "";
                if (!Utility.isEmpty(Constants.SELECT_PARAM1)) {
                    url += Constants.SELECT_PARAM1;
                } else {
                    url += Constants.URL_PRODUCTLIST + "?headCode=&brandCode=";
                }
                if (!Utility.isEmpty(Constants.SELECT_PARAM2)) {
                    url += Constants.SELECT_PARAM2;
                } else {
                    // In this branch the fallback for an empty SELECT_PARAM2 is &brandCode=&name=,
                    // not the &companyCode= used by the other builders.
                    url += "&brandCode=&name=";
                }
                if (!Utility.isEmpty(Constants.SELECT_PARAM3)) {
                    url += Constants.SELECT_PARAM3;
                } else {
                    url += "&minAge=&maxAge=";
                }
                String urlStr2 = loadWebData(url + urlStr);
                mDropDownMenu.closeMenu();
                String loginData = Utility.getSharedPreferences(mActivity, "loginData");
                if (!Utility.isEmpty(loginData)) {
                    isShow = true;
                    ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                }
                bridgeWebView.loadUrl(urlStr2);
            }
        }
    };

    public void registerBoradcastReceiver() {
        // Registered on the activity, so the receiver hears any sendBroadcast with GB002 or GB003,
        // this fragment's own included, while the view exists.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("GB002");
        myIntentFilter.addAction("GB003");
        //注册广播
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Appends the stored login's loginName, id, jobNumber, userType and userName to a URL, joined
     * with '?' or '&' depending on whether the URL already has a '?'. Without a login, all five
     * values are empty. Example: list.html?x=1 with loginName a and id 7 and no other fields gives
     * list.html?x=1&loginName=a&id=7&jobNumber=&userType=&userName=.
     */
    public String loadWebData(String str) {
        //拼接url地址，附加登录用户的参数
        String url = str;
        String userName = null;
        String phone = null;
        String loginName = null;
        String id = null;
        String jobNumber = null;
        String userType = null;
        String businesslocation = null;
        String businesslocation2 = "";
        String userName2 = "";
        // A null result is the not-logged-in case; otherwise the fields come from its
        // requestObject.
        LoginResult loginResult = Utility.getLoginInfo(mActivity);
        if (loginResult != null) {
            LoginResultObject loginResultObject = loginResult.getRequestObject();
            userName = loginResultObject.getUserName();
            loginName = loginResultObject.getLoginName();
            id = loginResultObject.getId();
            jobNumber = loginResultObject.getJobNumber();
            phone = loginResultObject.getPhone();
            userType = loginResultObject.getUserType();
            businesslocation = loginResultObject.getBusinesslocation();
            Log.e("loadWebData", userName + "------------" + businesslocation);
            // Null or empty values become empty strings, so no literal null reaches the URL.
            if (loginName == null || loginName.equals("")) {
                loginName = "";
            }
            if (id == null || id.equals("")) {
                id = "";
            }
            if (jobNumber == null || jobNumber.equals("")) {
                jobNumber = "";
            }
            if (phone == null || phone.equals("")) {
                phone = "";
            }
            if (userType == null || userType.equals("")) {
                userType = "";
            }
            // Only userName and businesslocation are URL-encoded as UTF-8; the other fields are
            // appended as they are.
            if (userName == null || userName.equals("")) {
                userName2 = "";
            } else {
                try {
                    userName2 = URLEncoder.encode(userName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    userName2 = "";
                }
            }
            if (businesslocation == null || businesslocation.equals("")) {
                businesslocation2 = "";
            } else {
                try {
                    businesslocation2 = URLEncoder.encode(businesslocation, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    businesslocation2 = "";
                }
            }
        } else {
            loginName = "";
            id = "";
            jobNumber = "";
            userType = "";
            userName2 = "";
            businesslocation2 = "";
        }
        // URLs containing plan.do?action=calcuInterest get no login fields at all.
        if (str.contains("plan.do?action=calcuInterest")) {
            //开发计划
        } else {
            if (str.contains("?")) {
                url += "&loginName=" + loginName + "&id=" + id + "&jobNumber=" + jobNumber + "&userType=" + userType + "&userName=" + userName2;
            } else {
                url += "?loginName=" + loginName + "&id=" + id + "&jobNumber=" + jobNumber + "&userType=" + userType + "&userName=" + userName2;
            }
        }
        // businesslocation is added only for product detail URLs, and there even without a login,
        // when it is empty.
        if (url.contains("productDetail.html")) {
            url += "&businesslocation=" + businesslocation2;
        }
        return url;
    }

    /**
     * Company grid click; the position indexes listData directly, with row 0 being 全部.
     */
    class MyOnItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> map = listData.get(position);
            String brandName = map.get("brandName").toString();
            String url = "";
            if (!Utility.isEmpty(Constants.SELECT_PARAM1)) {
                url += Constants.SELECT_PARAM1;
            } else {
                url += Constants.URL_PRODUCTLIST + "?headCode=&brandCode=";
            }
            String brandCode = "";
            // The 全部 row (its brandCode contains "all") clears the company code and restores the
            // 公司 tab title, while any other row shows its brand name. SELECT_PARAM2 is saved in
            // both cases, so later age, resume and GB003 URLs keep the choice.
            if (!Utility.isEmpty(map.get("brandCode")) && map.get("brandCode").toString().contains("all")) {
                brandCode = "";
                mDropDownMenu.setTabText("公司");
            } else {
                mDropDownMenu.setTabText(brandName);
                brandCode = map.get("brandCode").toString();
            }
            Constants.SELECT_PARAM2 = "&companyCode=" + brandCode;
            url += Constants.SELECT_PARAM2;
            // The age part falls back to empty bounds when no age was picked.
            if (!Utility.isEmpty(Constants.SELECT_PARAM3)) {
                url += Constants.SELECT_PARAM3;
            } else {
                url += "&minAge=&maxAge=";
            }
            // Loaded through the same GB002 receiver as search and age picks, which adds the login
            // fields.
            Intent intent = new Intent("GB002");
            intent.putExtra("data", "first");
            intent.putExtra("dataStr", url);
            mActivity.sendBroadcast(intent);
        }
    }
}
