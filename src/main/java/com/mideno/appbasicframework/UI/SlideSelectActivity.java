/*
 * Shows a filter drawer built from server data and fixed local groups. It fetches brand and type
 * lists over HTTP; the callback passes the raw JSON to myHandler, which parses it with Gson on the
 * main thread and either shows a prompt or calls getNewData. getNewData merges the two server
 * lists with local province, person, identity and other groups into one JSON array of sections and
 * hands it to a new list adapter. The finish button serialises the adapter's dataList, stores it
 * in Constants.SELECT_DATA, broadcasts it with action "GB003" and closes; reset asks the adapter
 * to restore its data.
 */
package com.mideno.appbasicframework.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.beans.Onebean;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.adapter.ProductCategoryListviewAdapter3;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽屉布局
 */
public class SlideSelectActivity extends CenterBaseActivity implements View.OnClickListener {

    private Context context;
    private ListView listview;
    private Button finish;
    private Button reset;
    private ProductCategoryListviewAdapter3 productListviewAdapter;
    /**
     * The name and code arrays are parallel: entry i of a name array is paired with entry i of its
     * code array. getNewData loops over the name array's length, so each code array must be at
     * least as long as its name array.
     */
    private String[] personName = new String[]{"全部", "驴友", "老年人", "在校学生", "白领精英", "留学生", "少儿", "关爱女性", "孕妇", "高端人士", "运动达人", "旅游达人", "家庭支柱", "家政人员"};
    private String[] personCode = new String[]{"classzxall", "classrqly", "classrqlr", "classrqxs", "classrqbl", "classrlxs", "classrsr", "classrganx", "classryf", "classrgdrs", "classryddr", "classrlydr", "classrjtzz", "classrjzry"};
    private String[] idName = new String[]{"港澳", "台胞", "海外人士"};
    private String[] idCode = new String[]{"hongKongOrMacao", "taiwan", "overseas"};
    private String[] otherName = new String[]{"企业发票", "批量购买", "线上理赔"};
    private String[] otherCode = new String[]{"businessinvoice", "piliangbuy", "onlineclaims"};
    /**
     * Both province arrays have 31 entries, paired by position in the same way.
     */
    private String[] provinceName = new String[]{"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省", "贵州省", "云南省", "陕西省", "甘肃省", "青海省", "内蒙古", "广西", "西藏", "宁夏", "新疆"};
    private String[] provinceCode = new String[]{"beijing", "tianjin", "shanghai", "chongqing", "hebei", "shanxisheng", "liaoning", "jilin", "heilongjiang", "jiangsu", "zhejiang", "anhui", "fujian", "jiangxi", "shandong", "henan", "hubei", "hunan", "guangdong", "hainan", "sichuan", "guizhou", "yunnan", "shanxi", "gansu", "qinghai", "neinenggu", "guangxi", "xizang", "ningxia", "xinjiang"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        // Sets a translucent pixel format on the window before the content is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        inflateLaout(mActivity, R.layout.fragment_product_category, "NewPageActivity");
        // The title bar is hidden, so the drawer shows only the list and its finish and reset
        // buttons.
        include.setVisibility(View.GONE);
        context = this;
        listview = (ListView) findViewById(R.id.listview);
        finish = (Button) findViewById(R.id.finish);
        reset = (Button) findViewById(R.id.reset);
        reset.setOnClickListener(this);
        finish.setOnClickListener(this);
        // The request starts last because its response path ends in listview.setAdapter, which
        // needs listview to be assigned.
        getRequestData();
    }

    // 加载分类数据
    private void getRequestData() {
        HttpRequest httpRequest = new HttpRequest(mActivity);
        httpRequest.getRequest(Constants.URL_BRANDDATA, true, new HttpClientHandler() {

            @Override
            public void onResponse(String json) {
                // The network callback only wraps the JSON as message 1; parsing and view updates
                // happen in myHandler.
                Message msg = new Message();
                Log.e("11111", json);
                msg.what = 1;
                msg.obj = json;
                myHandler.sendMessage(msg);
            }

        });

    }

    /**
     * A Handler created with no arguments is bound to the looper of the thread that builds this
     * activity, which is the main thread, so handleMessage may touch views.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    // 分类的数据在这里写
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    Onebean onebean = gson.fromJson(json, Onebean.class);
                    // An error answer has neither list: it gets the prompt of message 2.
                    if (onebean.getBrandList() == null || onebean.getTypeList() == null) {
                        sendEmptyMessage(2);
                        break;
                    }
                    getNewData(onebean);
                    break;
                }
                case 2:
                    // 错误的数据在这里写
                    Utility.activityPrompt(mActivity, "");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };

    /**
     * 封装新的数据
     */

    public void getNewData(Onebean onebean) {

        List list = new ArrayList();
        List<Onebean.BrandListBean> brandList = onebean.getBrandList();
        List<Onebean.TypeListBean> typeList = onebean.getTypeList();
        // Produces an array of section objects shaped like {name, dataList}. Each item holds
        // brandCode, brandName and a code that names its filter field; only the server-backed
        // items also carry id.
        JSONArray dataList = new JSONArray();
        JSONObject brandListJson = new JSONObject();
        // 品牌
        JSONArray brand = new JSONArray();
        try {
            brandListJson.put("name", "按品牌");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < brandList.size(); i++) {

            JSONObject data = new JSONObject();
            try {
                data.put("brandCode", brandList.get(i).getBrandCode());
                data.put("id", brandList.get(i).getId());
                data.put("brandName", brandList.get(i).getBrandName());
                // For brand items, "code" holds the fixed key "brandCode", while the brand's own
                // value sits in the brandCode field.
                data.put("code", "brandCode");

                brand.put(data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            brandListJson.put("dataList", brand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 分类
        JSONObject typeListJson = new JSONObject();
        JSONArray type = new JSONArray();
        try {
            typeListJson.put("name", "按分类");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < typeList.size(); i++) {

            JSONObject data = new JSONObject();
            try {
                // Type items reuse the brand field names, with "typeCode" as their code, so the
                // adapter can read every section the same way.
                data.put("brandCode", typeList.get(i).getBrandCode());
                data.put("id", typeList.get(i).getId());
                data.put("brandName", typeList.get(i).getBrandName());
                data.put("code", "typeCode");
                type.put(data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 按人群
         */
        JSONObject personListJson = new JSONObject();
        JSONArray person = new JSONArray();
        for (int i = 0; i < personName.length; i++) {

            JSONObject data = new JSONObject();
            try {
                // For example, i = 0 gives {brandCode: "classzxall", brandName: "全部", code:
                // "classificationCode"}.
                data.put("brandCode", personCode[i]);
                data.put("brandName", personName[i]);
                data.put("code", "classificationCode");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The item is added outside the try, so it is kept even if one of its puts failed; the
            // two server loops add an item only after all its puts succeed.
            person.put(data);
        }
        /**
         * 按身份
         */
        JSONObject idListJson = new JSONObject();
        JSONArray id = new JSONArray();
        for (int i = 0; i < idName.length; i++) {

            JSONObject data = new JSONObject();
            try {
                data.put("brandCode", idCode[i]);
                data.put("brandName", idName[i]);
                data.put("code", "identityCode");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            id.put(data);
        }

        /**
         * 按省份
         */
        JSONObject provinceListJson = new JSONObject();
        JSONArray province = new JSONArray();
        for (int i = 0; i < provinceName.length; i++) {

            JSONObject data = new JSONObject();
            try {
                data.put("brandCode", provinceCode[i]);
                data.put("brandName", provinceName[i]);
                data.put("code", "province");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            province.put(data);
        }

        /**
         * 其他
         */
        JSONObject otherListJson = new JSONObject();
        JSONArray other = new JSONArray();
        for (int i = 0; i < otherName.length; i++) {

            JSONObject data = new JSONObject();
            try {
                data.put("brandCode", otherCode[i]);
                data.put("brandName", otherName[i]);
                data.put("code", "otherCode");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            other.put(data);
        }

        // The remaining sections get their dataList and name in one try block, so a single
        // JSONException here skips everything after it, including setting the adapter.
        try {
            typeListJson.put("dataList", type);
            personListJson.put("dataList", person);
            idListJson.put("dataList", id);
            provinceListJson.put("dataList", province);
            otherListJson.put("dataList", other);

            personListJson.put("name", "按人群");
            idListJson.put("name", "身份");
            provinceListJson.put("name", "省份");
            otherListJson.put("name", "其他");

            // This sets the display order: province, type, brand, person, identity, other. It
            // differs from the order in which the sections were built.
            dataList.put(provinceListJson);
            dataList.put(typeListJson);
            dataList.put(brandListJson);
            dataList.put(personListJson);
            dataList.put(idListJson);
            dataList.put(otherListJson);
            initClassInfoData(dataList);
            Log.e("1111", dataList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void initClassInfoData(JSONArray jobj) {
        // A new adapter is created on every call and replaces any earlier one along with whatever
        // state it held, such as its dataList.
        productListviewAdapter = new ProductCategoryListviewAdapter3(
                mActivity, jobj, 0);
        listview.setAdapter(productListviewAdapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the drawer without sending a broadcast, unlike the finish button. Other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 退出SlideSelectActivity
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.finish) {
            // 列表数据尚未加载时直接关闭
            if (productListviewAdapter != null && productListviewAdapter.dataList != null) {
                String resultStr = "" + productListviewAdapter.dataList.size();
                JSONArray dataList = new JSONArray();
                Intent mIntent = new Intent("GB003");
                // Copies the adapter's dataList into a JSONArray element by element; an empty list
                // gives "[]".
                for (int i = 0; i < productListviewAdapter.dataList.size(); i++) {
                    dataList.put(productListviewAdapter.dataList.get(i));
                }

                // The same string goes into the shared Constants.SELECT_DATA field and into the
                // "dataStr" extra of the "GB003" broadcast, so receivers can read either.
                Constants.SELECT_DATA = dataList.toString();

                mIntent.putExtra("dataStr", dataList.toString());
                context.sendBroadcast(mIntent);

            }

            // Closes in every case, including when no data was sent.
            finish();
        } else if (viewId == R.id.reset) {
            if (productListviewAdapter != null) {
                // setData runs before notifyDataSetChanged so that the list redraws from the reset
                // data.
                productListviewAdapter.setData();
                productListviewAdapter.notifyDataSetChanged();
            }
        }

    }

}
