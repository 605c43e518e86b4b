/*
 * Shows the personal-customization list, filled from data that FragmentProductCategory fetches. On
 * the first view creation it registers myReceiver on the activity for Fragment2.ACTION. When that
 * broadcast arrives, the receiver reads the static Fragment2.rpList and posts it to
 * fragmentHandler, which replaces the list adapter. Because the receiver stays registered until
 * onDestroy, broadcasts that arrive while this fragment exists refresh the list even if its view
 * is not on screen.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.beans.Classinfoarr;
import com.mideno.appbasicframework.data.adapter.ProductCategoryListviewAdapter;

import java.util.List;

/**
 * 个人定制
 */

public class FragmentProductPerson extends Fragment implements AdapterView.OnItemClickListener {

    private Activity mActivity;
    private ListView lv;
    private View view;
    List<Classinfoarr> new_rp_List;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        IntentFilter filter = new IntentFilter();
        filter.addAction(Fragment2.ACTION);
        // Registration happens only inside the cached-view branch, so a broadcast sent before the
        // first view creation is missed and the list stays empty until the next one.
        mActivity.registerReceiver(myReceiver, filter);

        lv = (ListView) view.findViewById(R.id.listview);
        View headerView = inflater.inflate(R.layout.product_listview_head, lv, false);
        lv.addHeaderView(headerView);
        // The header added below takes position 0, so list positions passed to onItemClick are
        // shifted by one against the adapter.
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The view is kept, so initView registered the receiver once for this fragment.
        if (mActivity != null) {
            mActivity.unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    /**
     * 接收广播刷新个人订制页面
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Fragment2.ACTION)) {
                Message msg = new Message();
                msg.what = 1;
                // The list is read from the static field when the broadcast arrives, so it is
                // whatever FragmentProductCategory stored last.
                msg.obj = Fragment2.rpList;
                fragmentHandler.sendMessage(msg);
            }
        }
    };


    /**
     * handle FragmentProductPerson更新UI
     */
    public Handler fragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<Classinfoarr> rp_ForList = (List<Classinfoarr>) msg.obj;
                    // A null or empty list leaves the current adapter in place.
                    if (rp_ForList != null && rp_ForList.size() > 0) {
                        // The adapter is built with mode 1 here; the category page passes 0 to the
                        // same adapter.
                        ProductCategoryListviewAdapter lvAdapter = new ProductCategoryListviewAdapter(getActivity(), rp_ForList, 1);
                        lv.setAdapter(lvAdapter);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
