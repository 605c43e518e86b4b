/*
 * Pages through a list of strings for a support-library ViewPager, with one inflated TextView page
 * per string.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mData;

    public ViewPagerAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {

        // A null list gives zero pages instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added by hand, because the pager expects
        // instantiateItem itself to add the page to the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_viewpager_item, container, false);
        TextView tv = view.findViewById(R.id.viewpager_item_tv);
        // 设置item的内容
        tv.setText(mData.get(position));
        // 将子view添加到container中
        container.addView(view);
        // The page view is returned as its own key, so isViewFromObject compares by identity and
        // destroyItem casts the key back to a View to remove it.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }
}
