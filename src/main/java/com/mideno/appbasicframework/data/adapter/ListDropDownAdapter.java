/*
 * Holds a list of strings for a drop-down menu and draws each string as an item_drop_down
 * TextView. The item whose position equals checkItemPosition is colored colorPrimary and the rest
 * textblak. setCheckItem moves the highlight and redraws the list.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

import java.util.List;

/**
 * 下拉菜单的文字列表，选中的一项用主题色显示
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first item is highlighted until setCheckItem is called.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Redrawing is what moves the color to the new item. A position outside the list
        // highlights nothing.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down, parent, false);
        }
        // The cast needs the root of item_drop_down to be a TextView.
        TextView text = (TextView) convertView;
        text.setText(list.get(position));
        // Both branches set a color, so a recycled view never keeps the color of its old item.
        text.setTextColor(context.getResources().getColor(position == checkItemPosition ? R.color.colorPrimary : R.color.textblak));
        return convertView;
    }
}
