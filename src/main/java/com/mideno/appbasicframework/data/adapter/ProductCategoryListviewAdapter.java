/*
 * Shows product categories as a list in which each row holds a head title and a GridView of that
 * category's subclasses. Each grid gets a new ProductCategoryItemAdapter on every bind. Tapping a
 * subclass builds a product-list URL from its codes and from the filter fragments in
 * Constants.SELECT_PARAM2 and SELECT_PARAM3. It stores the base part in SELECT_PARAM1, may update
 * the DropDownMenu tab text, and broadcasts the URL under action "GB002". The inner adapter
 * reaches classinList, dropDownMenu, isSelect and getUrlParam through its enclosing instance.
 */
package com.mideno.appbasicframework.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.DropDownMenu;
import com.mideno.appbasicframework.beans.Classinfoarr;
import com.mideno.appbasicframework.beans.Subclass;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryListviewAdapter extends BaseAdapter {

	private String title = "";

	private Activity context;
	private LayoutInflater layoutInflater;

	/**
	 * Use this constructor when there is no DropDownMenu; subclass taps then skip the tab-text
	 * update.
	 */
	public ProductCategoryListviewAdapter(Activity context, List<Classinfoarr> classinList, int type) {
		this.context = context;
		this.classinList = classinList;
		this.menuType = type;
		layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// collapsedPositions must be non-null, because the switch listener adds to it without a
		// null check.
		dataList = new ArrayList();
		collapsedPositions = new ArrayList();
	}
	
	private DropDownMenu dropDownMenu;
	
	public ProductCategoryListviewAdapter(Activity context, List<Classinfoarr> classinList, int type, DropDownMenu dropDownMenu) {
		this.context = context;
		this.classinList = classinList;
		this.menuType = type;
		this.dropDownMenu = dropDownMenu;
		layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = new ArrayList();
		collapsedPositions = new ArrayList();
	}
	
	List<Classinfoarr> classinList;
	
	private int menuType = 0;

	@Override
	public int getCount() {
		return this.classinList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.product_category_listview_item, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_Title);
			holder.gv = (GridView) convertView.findViewById(R.id.gridview);
			holder.brand_switch = (ImageView) convertView.findViewById(R.id.brand_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.brand_switch.setVisibility(View.GONE);

		String headTitle = classinList.get(position).getHeadTitle();
		// With menuType 1, a head title of "rq" is shown as "全部"; any other menuType shows titles
		// unchanged.
		if(menuType == 1) {
			if(headTitle != null && headTitle.equals("rq")) {
				headTitle = "全部";
			}
		}
		holder.tv.setText(headTitle);

		// 展开/收起分组的网格，collapsedPositions 记录已收起的位置
		holder.brand_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions are compared as strings. For example, tapping row 2's switch adds "2"
				// and hides its grid, and tapping it again removes "2" and shows the grid.
				if(collapsedPositions != null && collapsedPositions.size() > 0 && collapsedPositions.contains(""+position)) {
					collapsedPositions.remove(""+position);
					holder.gv.setVisibility(View.VISIBLE);
				}else {
					collapsedPositions.add(""+position);
					holder.gv.setVisibility(View.GONE);
				}
			}
		});
		// A new inner adapter is built on each bind, so a recycled row's grid shows this
		// position's subclasses rather than the previous row's.
		ProductCategoryItemAdapter adapter = new ProductCategoryItemAdapter(
				context, classinList.get(position).getSubClass());
		holder.gv.setAdapter(adapter);
		return convertView;
	}

	 /**
	  * collapsedPositions holds, as strings, the row positions whose grids are collapsed.
	  */
	 ArrayList dataList;
	 ArrayList collapsedPositions;
	/**
	 * The class is non-static so its click handlers can use the outer adapter's shared fields and
	 * getUrlParam.
	 */
	class ProductCategoryItemAdapter extends BaseAdapter {

		private Activity context;
		private LayoutInflater layoutInflater;

		public ProductCategoryItemAdapter(Activity context,
				List<Subclass> subclasslist) {
			this.context = context;
			this.subclasslist = subclasslist;
			layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private List<Subclass> subclasslist;
		@Override
		public int getCount() {
			return this.subclasslist.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			final ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				
				convertView = layoutInflater.inflate(
						R.layout.product_class_item, parent, false);
				holder.btn = (TextView) convertView
						.findViewById(R.id.textView_name);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			holder.btn.setText(subclasslist.get(position).getCategoryName());
			
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isSelect alternates with each subclass tap.
					isSelect = !isSelect;
					String query = getUrlParam(classinList, subclasslist, position);
					// 类别
					if(dropDownMenu != null)
					if(Utility.isEmpty(subclasslist.get(position).getClassificationCode())) {
						dropDownMenu.setTabText("险种");
					}else {
						dropDownMenu.setTabText(subclasslist.get(position).getCategoryName());
					}
					// Fragments are appended in a fixed order: query, then name, then age range.
					// For example, with query "?headCode=A&brandCode=B" and empty SELECT_PARAM2
					// and SELECT_PARAM3, listUrl becomes URL_PRODUCTLIST +
					// "?headCode=A&brandCode=B&name=&minAge=&maxAge=".
					Constants.SELECT_PARAM1 = Constants.URL_PRODUCTLIST + query;
					String listUrl = Constants.SELECT_PARAM1;
					if(!Utility.isEmpty(Constants.SELECT_PARAM2)) {
						listUrl = Constants.SELECT_PARAM1 + Constants.SELECT_PARAM2;
					}else {
						listUrl = Constants.SELECT_PARAM1 + "&name=";
					}
					if(!Utility.isEmpty(Constants.SELECT_PARAM3)) {
						listUrl = listUrl + Constants.SELECT_PARAM3;
					}else {
						listUrl = listUrl + "&minAge=&maxAge=";
					}
					// Receivers registered for action "GB002" get the full URL under "dataStr" and
					// the value "first" under "data".
					Intent intent = new Intent("GB002");
					intent.putExtra("data", "first");
					intent.putExtra("dataStr", listUrl);
					context.sendBroadcast(intent);
				}
			});
			return convertView;
		}
	}
	
	private boolean isSelect = false;
	
	/**
	 * 描述：拼接参数.
	 * @param position 
	 */
	private String getUrlParam(List<Classinfoarr> classinList, List<Subclass> subclass, int position) {
		
		Subclass s = subclass.get(position);
		
		String parentCode = s.getCategoryParent();
		String title = s.getCategoryName();
		String brandCode = s.getClassificationCode();
		
		String query = "";
		// Both codes must be non-empty for the query to carry them. If either is empty, both
		// parameters are sent blank; for example, parent "A" with no brand code gives
		// "?headCode=&brandCode=".
		if(!Utility.isEmpty(parentCode)&&!Utility.isEmpty(brandCode)) {
			query = "?headCode=" + parentCode + "&brandCode=" + brandCode;
		} else {
			query = "?headCode=&brandCode=";
		}
		
		// The title field receives the tapped subclass's category name.
		if ("".equals("")) {
			this.title = title;
		} else {
			this.title = "";
		}
		return query;
	}

	/**
	 * Caches a row's title, grid and switch so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv;
		GridView gv;
		ImageView brand_switch;
	}

	/**
	 * btn is the cell's name TextView, which also receives the subclass tap.
	 */
	static class ViewHolder2 {
		TextView btn;
		public LinearLayout layout;
	}
}
