/*
 * Fetches the product class list, shows it under a header row, and hands a second list to the
 * personal-customization page. The outer response is read with JSONObject, and only when isSuccess
 * is true and requestObject is a non-empty string is that string parsed again with Gson. myHandler
 * then stores getRq_classInfoArr() in the static Fragment2.rpList and broadcasts Fragment2.ACTION,
 * which FragmentProductPerson listens for. Only after that does it fill this page's list from
 * getClassInfoArr().
 */
package com.mideno.appbasicframework.newtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.beans.ClassInfoArrResponse;
import com.mideno.appbasicframework.beans.Classinfoarr;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.adapter.ProductCategoryListviewAdapter;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.interfac.HttpClientHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品类别页面
 */

public class FragmentProductCategory extends Fragment {

    private Context mActivity;
    private ListView lv;
    private View view;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As on the brand page, the cached view means initView and the request run only once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_product_category, container, false);
            initView(view, inflater);
        }

        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view, LayoutInflater inflater) {
        mActivity = getActivity();
        lv = (ListView) this.view.findViewById(R.id.listview);
        // The header is inflated with the list as parent but not attached, then added as a header
        // view before any adapter is set.
        View lvHead= inflater.inflate(R.layout.product_listview_head, lv, false);
        lv.addHeaderView(lvHead);
        getRequestData();
    }

    /**
     * 获取数据
     */
    private void getRequestData() {
        HttpRequest httpRequest = new HttpRequest(mActivity);
        httpRequest.getRequest(Constants.URL_CLASSIDENTIFIER, true, new HttpClientHandler() {
            @Override
            public void onResponse(String response) {
                // what stays 0 when isSuccess is false or requestObject is empty, and myHandler
                // ignores 0.
                Message msg = new Message();
                Log.e("11111", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("isSuccess")) {
                        // requestObject holds the payload as a nested JSON string, which is why it
                        // is parsed a second time below.
                        String requestObject = jsonObject.getString("requestObject");
                        if (requestObject != null && !requestObject.equals("")) {
                            Gson gson = new Gson();
                            ClassInfoArrResponse classInfoArrList = gson.fromJson(requestObject, ClassInfoArrResponse.class);
                            msg.what = 1;
                            msg.obj = classInfoArrList;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed outer JSON, or a missing isSuccess or requestObject key, raises
                    // JSONException and sends what 2, which shows a prompt.
                    msg.what = 2;
                    msg.obj = "";
                }
                myHandler.sendMessage(msg);
            }
        });
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ClassInfoArrResponse classInfoArrResponse = (ClassInfoArrResponse) msg.obj;
                    List<Classinfoarr> classInfoArrData = classInfoArrResponse.getClassInfoArr();
                    // rpList must be set before the broadcast, because the receiver in
                    // FragmentProductPerson reads Fragment2.rpList when the broadcast arrives
                    // rather than taking the list from the intent.
                    Fragment2.rpList = classInfoArrResponse.getRq_classInfoArr();
                    mActivity.sendBroadcast(new Intent(Fragment2.ACTION));
                    initClassInfoData(classInfoArrData);
                    break;
                case 2:
                    Utility.activityPrompt(mActivity, "");
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    /**
     * 初始化listview数据
     */
    private void initClassInfoData(List<Classinfoarr> classInfoArrData) {
        // The adapter is built with mode 0 here, while FragmentProductPerson builds the same
        // adapter with 1.
        ProductCategoryListviewAdapter lvAdapter = new ProductCategoryListviewAdapter(getActivity(), classInfoArrData, 0);
        lv.setAdapter(lvAdapter);
    }

}
