/*
 * Fetches product-category data once, when the activity is created, and hands it to Fragment2. The
 * HTTP callback parses the JSON, reading isSuccess and then the requestObject string, which Gson
 * turns into a ClassInfoArrResponse. It passes the result to the main-thread handler, which stores
 * it in Fragment2's static list and broadcasts Fragment2.ACTION. A JSON error shows a prompt
 * instead.
 */
package com.mideno.appbasicframework.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.beans.ClassInfoArrResponse;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.mideno.appbasicframework.newtab.Fragment2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描    述：专门过滤请求 类型数据的类
 */
public class FilterActivity extends Activity {

    private Context mActivity;
    // 收到分类数据后交给Fragment2并发广播通知刷新
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ClassInfoArrResponse classInfo = (ClassInfoArrResponse) msg.obj;
                    classInfo.getClassInfoArr();

                    // The static list is assigned before the broadcast, so a receiver of ACTION
                    // reads the new list.
                    Fragment2.rpList =  classInfo.getRq_classInfoArr();
                    mActivity.sendBroadcast(new Intent(Fragment2.ACTION));
                    break;
                case 2:
                    Utility.activityPrompt(mActivity, "");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_product_category);
        mActivity = this;
        // The request starts before super.onCreate runs; mActivity must already be set, because
        // the callback and the handler use it.
        getRequestData();
        super.onCreate(savedInstanceState);
    }

    private void getRequestData() {     //调用数据连接类 获取访问客户端数据
        new HttpRequest(mActivity).getRequest(Constants.URL_CLASSIDENTIFIER, true,new HttpClientHandler() {

            @Override
            public void onResponse(String response) {
                // what stays 0 unless a branch sets it, so a false isSuccess or an empty
                // requestObject sends a message the handler ignores.
                Message msg = new Message();
                Log.e("11111",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("isSuccess");

                    if (isSuccess) {
                        String requestObject = jsonObject.getString("requestObject");
                        if (requestObject == null || requestObject.equals("") || jsonObject.isNull("requestObject")) {

                        } else {

                            Gson gson = new Gson();
                            ClassInfoArrResponse classInfo = gson.fromJson(requestObject, ClassInfoArrResponse.class);// 动态的解析分类信息

                            msg.what = 1;
                            msg.obj = classInfo;
                        }
                    }

                } catch (JSONException e) {
                    // Only a JSON parse failure reaches case 2 and the prompt.
                    msg.what = 2;
                    msg.obj="";
                    e.printStackTrace();
                }
                myHandler.sendMessage(msg);
            }

        });
    }



}
