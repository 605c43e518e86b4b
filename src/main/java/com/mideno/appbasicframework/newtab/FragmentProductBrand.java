/*
 * Fetches the brand list over HTTP, shows the brand logos in a grid, and opens a product list for
 * the tapped brand. The root view is cached in a field, so initView and the request run only on
 * the first onCreateView for this fragment instance. The request callback parses the JSON with
 * Gson and passes the brand list to myHandler in a Message. The handler builds listData and the
 * adapter, and the click listener later reads listData by grid position.
 */
package com.mideno.appbasicframework.newtab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.beans.BrandListResponse;
import com.mideno.appbasicframework.beans.BrandListResponse.BrandListData;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.data.adapter.MySimpleAdapter;
import com.mideno.appbasicframework.data.http.get.HttpRequest;
import com.mideno.appbasicframework.interfac.HttpClientHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品品牌页面
 */

public class FragmentProductBrand extends Fragment{

    private Context mActivity;
    private View view;
    private GridView gridview;
    /**
     * One map per brand, in response order, with keys brandName, brandCode, id and brandLogo; a
     * grid item's position is its index in this list.
     */
    private ArrayList<Map<String, Object>> listData;
    private MySimpleAdapter mySimpleAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null view means the view was built before, so the cached tree is reused and no
        // second request is sent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_product_person, container, false);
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
        // mActivity is used for the request, the adapter, the prompt and the click intent, so it
        // is only set once the view is first built.
        mActivity = getActivity();
        gridview=(GridView) view.findViewById(R.id.gridview);
        getRequestData();
    }

    /**
     * 获取数据
     */
    private void getRequestData(){
        HttpRequest  httpRequest= new HttpRequest(mActivity);
        httpRequest.getRequest(Constants.URL_BRANDLIST, true, new HttpClientHandler() {
            @Override
            public void onResponse(String response) {
                Gson gson= new Gson();
                // msg starts with what 0 and keeps it when data is null or the list is empty;
                // myHandler has no case for 0, so the grid is left as it was.
                Message msg= new Message();
                Log.e("response--",response);

                try{
                    BrandListResponse data= gson.fromJson(response, BrandListResponse.class);
                    if (data!= null){
                        List<BrandListData> brandList= data.getBrandList();
                        if (brandList!= null && brandList.size()> 0){
                            msg.what= 1;
                            msg.obj= brandList;
                        }
                    }
                }catch (Exception e){
                    // A parse failure sends what 3, so the handler prompts.
                    msg.what= 3;
                    msg.obj= "";
                }
                // The message is sent whatever the outcome, so the grid is only changed inside
                // myHandler, never inside this callback.
                myHandler.sendMessage(msg);
            }
        });
    }


    private Handler myHandler= new Handler(){
        public void handleMessage(Message msg) {
            // Case 1 carries the parsed brand list; case 3 carries an empty string and only shows
            // a prompt.
            switch(msg.what){
                case 1:
                    initButtonData((List<BrandListData>) msg.obj);
                    break;
                case 3:
                    Utility.activityPrompt(mActivity,"");
                    break;
            }
            super.handleMessage(msg);
        };
    };


    /**
     * 初始化Grid项
     */
    private void initButtonData(List<BrandListData> brandListData) {

        Map<String, Object> mMap;
        BrandListData bd= null;
        // listData is replaced rather than appended to, so a later successful response rebuilds
        // the grid from scratch.
        listData = new ArrayList<Map<String, Object>>();
        for(int i=0; i<brandListData.size(); i++){
            bd= brandListData.get(i);
            mMap = new HashMap<String, Object>();
            mMap.put("brandName", bd.getBrandName());
            mMap.put("brandCode", bd.getBrandCode());
            mMap.put("id", bd.getId());
            mMap.put("brandLogo", bd.getBrandLogo());
            listData.add(mMap);

        }
        // Only brandLogo is bound, to imageView_logo in each grid item; the name, code and id stay
        // in the map for the click listener.
        mySimpleAdapter= new MySimpleAdapter(mActivity, listData, R.layout.product_gridview_item,
                new String[]{"brandLogo"},new int[]{R.id.imageView_logo});
        gridview.setAdapter(mySimpleAdapter);
        gridview.setOnItemClickListener(new MyOnItemListener());
    }



    class MyOnItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes listData directly because the grid has no header row.
            Map map= listData.get(position);

            String brandName= map.get("brandName").toString();
            // For example, brandCode "A1" and name "X Y" give URL_PRODUCTLIST +
            // "?brandCode=A1&name=X%20Y"; the name is encoded as a query value.
            String dataUrl= Constants.URL_PRODUCTLIST+"?brandCode="+ map.get("brandCode").toString() + "&name="+ Uri.encode(brandName);
            Intent intent= new Intent(mActivity, NewPageActivity.class);
            // NewPageActivity receives the product-list URL as dataStr and the brand name as
            // title.
            intent.putExtra("dataStr", dataUrl);
            intent.putExtra("title", brandName);
            // The request code is 100 plus the position; for example, the third brand (position 2)
            // uses 102.
            startActivityForResult(intent, 100+ position);
            getActivity().overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
            Utility.outPutLog("品牌点击", dataUrl);
        }
    }

}
