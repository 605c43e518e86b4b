/*
 * Holds the server addresses and the global mutable state shared by screens. Every address is
 * built from baseUrl once, when the class is first loaded, so the properties must be readable
 * through MyAppLication.applicationContext by then. A missing baseUrl makes getProperty return
 * null, and every address then starts with "null/". The static fields after the tab arrays are
 * plain shared variables that screens read and write directly; for example, NewPageActivity stores
 * the page's camera id in cameraID.
 */
package com.mideno.appbasicframework.common;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.DropDownMenu;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量与全局状态。地址由appconfig.properties中的baseUrl拼成
 */
public class Constants {

    /**
     * The backend's base, e.g. http://127.0.0.1:18765; paths from the server that start with "/"
     * are joined to it.
     */
    public static final String URL_HTTP = MyAppLication.getProperties(MyAppLication.applicationContext).getProperty("baseUrl");
    /**
     * The base with a closing "/"; relative paths from the server (images, pages) are joined to it.
     */
    public static final String URL = URL_HTTP + "/";
    /**
     * Slide images whose path ends in ".do" are served from here.
     */
    public static final String slideImageUrl = URL + "image/";

    // 接口
    public static final String URL_VERSION = URL + "app/version";
    public static final String URL_CAROUSEL = URL + "app/carousel";
    public static final String URL_BUTTONLIST = URL + "app/buttonList";
    public static final String URL_SELINDEXPRO = URL + "app/indexProduct";
    public static final String URL_MYLIST = URL + "app/myList";
    public static final String URL_CLASSIDENTIFIER = URL + "app/classInfo";
    public static final String URL_BRANDLIST = URL + "app/brandList";
    public static final String URL_BRANDDATA = URL + "app/brandData";
    /**
     * Ends in "?param=", so callers append the parameter value; URL_USERIMAG ends in "/" so a path
     * segment can follow.
     */
    public static final String URL_CONSUMERLIST = URL + "app/consumerList?param=";
    public static final String URL_USERIMAG = URL + "app/userImage/";

    // 页面
    public static final String URL_LOGIN = URL + "page/login.html";
    public static final String URL_TABONE = URL + "page/tab1.html";
    public static final String URL_TABTWO = URL + "page/tab2.html";
    public static final String URL_TABTHREE = URL + "page/tab3.html";
    public static final String URL_TABFOUR = URL + "page/tab4.html";
    public static final String URL_TABFIVE = URL + "page/tab5.html";
    public static final String URL_MESSAGE = URL + "page/message.html";
    /**
     * Built on URL_MESSAGE; callers append the login name, just as an id gets appended to the
     * other addresses here that end in "=".
     */
    public static final String URL_XIAOXI = URL_MESSAGE + "?loginName=";
    public static final String URL_RENZHENG = URL + "page/certification.html?userId=";
    public static final String URL_NOCARPOLICY = URL + "page/nonCarPolicy.html";
    public static final String URL_CARPOLICY = URL + "page/carPolicy.html";
    public static final String URL_SHORT = URL + "page/shortPolicy.html";
    public static final String URL_SEARCH = URL + "page/orderSearch.html?userId=";
    public static final String URL_PRODUCTDETAIL = URL + "page/productDetail.html?productId=";
    public static final String URL_PRODUCTLIST = URL + "page/productList.html";
    public static final String URL_PRODUCTSEARCH = URL + "page/productSearch.html";
    public static final String URL_LABLE = URL + "page/label.html?id=";
    public static final String URL_MYCONSUME = URL + "page/consumer.html";
    public static final String URL_MYLIST_USERINFO = URL + "page/userInfo.html?id=";

    /**
     * 推送到达的广播
     */
    public static final String ISPUSH = "com.mideno.appbasicframework.ISPUSH";

    // 底部标签：首页、产品库、订单、我的（第五个只有标记）
    public static final String[] tabTag = {"home", "product", "order", "mine", "more"};
    /**
     * The arrays line up by index, so tab i uses tabTag[i], tabText[i] and tabBack[i], and adding
     * a tab means extending all three.
     */
    public static final String[] tabText = {"首页", "产品库", "订单", "我的"};
    public static final int[] tabBack = {R.drawable.tab_home, R.drawable.tab_product, R.drawable.tab_order, R.drawable.tab_mine};

    public static String loginName = "";
    public static String userId = "";
    public static String SDKPATH;
    public static String city = "";
    public static double latitude;
    public static double longitude;
    /**
     * Set from the page's camera call before the camera dialog opens.
     */
    public static String cameraID = "";
    /**
     * A plain HashMap, so a missing key reads as null.
     */
    public static Map<String, String> cacheData = new HashMap<String, String>();

    public static boolean USERINFO = false;
    public static boolean USERIMAG = false;
    public static boolean login_sign = false;
    public static boolean pusRed = false;
    public static boolean jumpToMain = false;
    public static boolean startCal = false;
    public static int POLICYMUN2 = 0;

    // 产品库筛选：类别、公司、年龄，以及筛选页选中的数据
    public static String SELECT_PARAM1 = "";
    public static String SELECT_PARAM2 = "";
    public static String SELECT_PARAM3 = "";
    public static String SELECT_DATA = "";
    /**
     * A static reference to the filter menu that lets any screen reach it; it stays null until
     * some screen assigns it.
     */
    public static DropDownMenu mDropDownMenu;
}
