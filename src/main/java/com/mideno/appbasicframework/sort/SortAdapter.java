/*
 * Lists customers in the order given, showing each name and, on the first row of each group, the
 * group's sort letters as a header. A row shows its header when its position equals the first
 * position whose sort letters start with the same character, which getPositionForSection finds by
 * scanning from the top. Headers therefore mark group starts only when equal first characters are
 * adjacent, as after sorting. updateListView swaps in a new list and redraws.
 */
package com.mideno.appbasicframework.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.data.sqlite.Consumer;

import java.util.List;

/**
 * 按首字母分组的客户列表，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<Consumer> list;

    public SortAdapter(Context mContext, List<Consumer> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<Consumer> list) {
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_item, parent, false);
        }
        Consumer consumer = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        catalog.setText(consumer.getSortLetters());
        // For example, with sort letters A, A, B the header shows on positions 0 and 2 only.
        catalog.setVisibility(position == getPositionForSection(consumer.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.title)).setText(consumer.getCustomerName());
        return convertView;
    }

    /** 某个首字母第一次出现的位置，没有时为-1 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
