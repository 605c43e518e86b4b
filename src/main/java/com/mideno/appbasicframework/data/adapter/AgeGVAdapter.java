/*
 * Binds an array of age strings to a grid, with one product_class_item cell per entry whose
 * textView_name shows the string. getView reuses a recycled cell through the ViewHolder kept in
 * its tag, so findViewById runs only when a cell is first inflated.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

public class AgeGVAdapter extends BaseAdapter {

	private Context mContext;
	String []ages;
	public AgeGVAdapter(Context mContext,String []ages) {
		this.mContext = mContext;
		this.ages = ages;
	}
	
	@Override
	public int getCount() {
		// A null array gives zero cells instead of failing, so no cell is ever requested.
		return ages == null ? 0 : ages.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null) {
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.product_class_item, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.textView_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.bindData(ages[position]);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv;
		public void bindData(String value) {
			tv.setText(value);
		}
	}
}
