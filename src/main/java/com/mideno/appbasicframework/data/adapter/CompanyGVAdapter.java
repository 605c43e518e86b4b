/*
 * A grid adapter over a list of maps that shows each map's "brandName" in a product_class_item
 * cell.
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
import java.util.Map;

/**
 * 公司网格，每格显示brandName
 */
public class CompanyGVAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public CompanyGVAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        // The list is kept by reference, so changes to it show after notifyDataSetChanged.
        this.list = list;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused and only their text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_class_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.textView_name);
        // String.valueOf shows "null" when a map has no "brandName".
        name.setText(String.valueOf(list.get(position).get("brandName")));
        return convertView;
    }
}
