/*
 * Shows product categories as a list whose rows each hold a title, a collapse switch and a grid of
 * subcategory buttons, and records which buttons are chosen. getView binds a row from the
 * Classinfoarr at its position and gives that row's grid a new inner adapter over the entry's
 * Subclass list. Tapping a switch adds or removes the row position in collapsedPositions. Tapping
 * a button adds or removes a query string built by getUrlParam in the public dataList, which
 * callers read and setData empties. Both lists are reread on every bind, so recycled views show
 * the stored state.
 */
package com.mideno.appbasicframework.data.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 产品分类listview适配器 */
public class ProductCategoryListviewAdapter2 extends BaseAdapter {

	private Activity context;
	private LayoutInflater layoutInflater;
	/**
	 * Chosen buttons, each stored as the full query string from getUrlParam; a button counts as
	 * chosen when an equal string is present.
	 */
	public ArrayList dataList;
	private int outPosition;
	private int innerPosition;
	/**
	 * Set as a side effect of every getUrlParam call, which runs on each button bind and click, so
	 * it holds the name belonging to the last button bound or clicked.
	 */
	private String title = "";
	private boolean isSelect = false;
	private int menuType = 0;
	private DropDownMenu dropDownMenu;
	List<Classinfoarr> classinList;
	/**
	 * Positions of rows whose grid is hidden, kept as decimal strings such as "3".
	 */
	ArrayList collapsedPositions;
	ArrayList<HashMap<String, String>> dataList3;


	public ProductCategoryListviewAdapter2(Activity context,List<Classinfoarr> classinList,int menuType) {
		this.context = context;
		this.classinList = classinList;
		classinList.toString();
		this.menuType = menuType;
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = new ArrayList();
		collapsedPositions = new ArrayList();
		dataList3 = new ArrayList<>(classinList.size());
	}

	public ProductCategoryListviewAdapter2(Activity context,List<Classinfoarr> classinList,int menuType,DropDownMenu dropDownMenu) {
		this.context = context;
		this.classinList = classinList;
		this.menuType = menuType;
		this.dropDownMenu = dropDownMenu;
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = new ArrayList();
		collapsedPositions = new ArrayList();
		dataList3 = new ArrayList<>(classinList.size());
	}

	/**
	 * One row per Classinfoarr entry; getItem and getItemId return null and 0, so rows are told
	 * apart only by position.
	 */
	@Override
	public int getCount() {

		return classinList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so each bind below must reset the holder's text, listener, grid
		// adapter and grid visibility for this position.
		outPosition = position;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.product_category_listview_item2, parent, false); // 设置布局
			viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_Title); // 根据ID
																				// 找到组件
			viewHolder.gv = convertView.findViewById(R.id.gridview); // 根据ID 找到组件
			viewHolder.brand_switch = (ImageView) convertView.findViewById(R.id.brand_switch); // 根据ID
																								// 找到组件
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取第一处分类名称
		String firstTitle = classinList.get(position).getHeadTitle();
		if (menuType == 1) {
			// Only in menu type 1 is the head title "rq" shown as "全部"; any other title, null
			// included, goes to setText unchanged.
			if (firstTitle != null && firstTitle.equals("rq")) {
				firstTitle = "全部";
			}
		}
		// 设置第一处分类名称
		viewHolder.tv.setText(firstTitle);
		final ViewHolder viewHolder2 = viewHolder;
		// 点击开关，展开或收起子分类
		viewHolder2.brand_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions are stored as strings so that remove(Object) drops the matching entry;
				// passing an int would remove by index instead. The click changes only this row's
				// grid, and getView reapplies the state on rebinding.
				if(collapsedPositions!=null&&collapsedPositions.size()>0&&collapsedPositions.contains(position+"")){
					collapsedPositions.remove(position+"");
					viewHolder2.gv.setVisibility(View.VISIBLE);
				}else{
					collapsedPositions.add(position+"");
					viewHolder2.gv.setVisibility(View.GONE);
				}



			}
		});

		// 设置适配器
		ProductCategoryItemAdapter adapter = new ProductCategoryItemAdapter(context, classinList.get(position).getSubClass());
		// A new inner adapter is set on every bind, so the grid lists this entry's subclasses even
		// when the row view was recycled from another position.
		viewHolder.gv.setAdapter(adapter);
		// Reapplied on each bind so a recycled row does not keep the grid visibility of the
		// position it showed before.
		viewHolder.gv.setVisibility(collapsedPositions.contains(position + "") ? View.GONE : View.VISIBLE);

		return convertView;
	}

	// 根据对应位置获取并封装url
	private String getUrlParam(List<Classinfoarr> classinfos, List<Subclass> subclasslist, int position) {
		// 拼接参数
		String brandCode = "";// 品牌编号
		String headName = "";// 类别名称
		String headCode = "";// 类别编号
		String classCodes = "";// 产品文件编号
		// 更换参数
		String className = "";// 品牌名称
		String classNames = "";// 品牌编号名称

		// Builds one button's selection key from its parent code, the title of the first
		// Classinfoarr whose head code matches, its own code and name, then every sibling's codes
		// and names joined by commas. With siblings A (code a1, parent h1) and B (code b1), and h1
		// titled Phones, position 0 gives
		// ?headCode=h1&headName=Phones&brandCode=a1&name=A&classCodeArr=a1,b1&classNameArr=A,B.
		Subclass subclass = subclasslist.get(position);
		// 获取参数
		headCode = subclass.getCategoryParent();
		className = subclass.getCategoryName();
		brandCode = subclass.getClassificationCode(); // 品牌编号

		// 根据产品大类编号匹配类别名称 headName
		for (int i = 0; i < classinfos.size(); i++) {
			Classinfoarr classinfo = classinfos.get(i);
			if (classinfo.getHeadCode().equals(headCode)) {
				headName = classinfo.getHeadTitle();
				// The first match wins when head codes repeat; with no match headName stays empty.
				break;
			}
		}
		// 封装数据
		for (int j = 0; j < subclasslist.size(); j++) {
			Subclass subclass1 = subclasslist.get(j);
			classNames += subclass1.getCategoryName() + ",";
			classCodes += subclass1.getClassificationCode() + ",";
		}
		// Cuts the trailing comma from both lists; both loops run the same number of times, so
		// classCodes ends in a comma whenever classNames does.
		if (classNames != null && classNames.length() > 0) {
			classNames = classNames.substring(0, classNames.lastIndexOf(","));
			classCodes = classCodes.substring(0, classCodes.lastIndexOf(","));
		}

		String url = "?headCode=" + headCode + "&headName=" + headName + "&brandCode=" + brandCode + "&name=" + className
				+ "&classCodeArr=" + classCodes + "&classNameArr=" + classNames;

		// title prefers the matched head name and falls back to the subcategory's own name.
		if (headName != null && !headName.equals(""))
			title = headName;
		else
			title = className;

		return url;
	}

	/**
	 * 内部类，提高效率
	 */
	static class ViewHolder {
		TextView tv;
		GridView gv;
		ImageView brand_switch;
	}

	/**
	 * 内部类，提高效率
	 */
	static class ViewHolder2 {
		TextView btn;
		public LinearLayout layout;
	}

	/**
	 * Clears only the selections. The collapsed positions are kept.
	 */
	public void setData() {
		dataList.clear();
	}

	// 适配器
	class ProductCategoryItemAdapter extends BaseAdapter {

		private Activity context;
		private LayoutInflater layoutInflater;
		private List<Subclass> subclasslist;

		/**
		 * Uses the outer adapter's dataList, classinList and getUrlParam, so choices made in every
		 * row's grid land in one shared list.
		 */
		public ProductCategoryItemAdapter(Activity context, List<Subclass> subclasslist) {
			this.context = context;
			this.subclasslist = subclasslist;
			layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return subclasslist.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			innerPosition = position;

			ViewHolder2 viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder2();
				convertView = layoutInflater.inflate(R.layout.product_class_item, parent, false); // 设置布局
				viewHolder.btn = (TextView) convertView.findViewById(R.id.textView_name); // 根据ID
																							// 找到组件
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_layout); // 根据ID
																								// 找到布局
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder2) convertView.getTag();
			}
			// 设置按钮名称
			String classname = subclasslist.get(position).getCategoryName();

			viewHolder.btn.setText(classname);
			// The look follows dataList, as a click sets it.
			boolean selected = dataList.contains(getUrlParam(classinList, subclasslist, position));
			// Background and text colour are both set on every bind, for either state, because the
			// cell may be recycled from one that showed the other state.
			viewHolder.layout.setBackground(context.getResources().getDrawable(selected ? R.drawable.button_red_shape : R.drawable.product_button_shape));
			viewHolder.btn.setTextColor(selected ? context.getResources().getColor(R.color.colorPrimary) : Color.BLACK);
			final ViewHolder2 viewHolder2 = viewHolder;
			viewHolder.btn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {

					// Flips on every button click in any grid, whether the click adds or removes a
					// choice, so it tracks whether the total click count is odd.
					isSelect = !isSelect;

					// 获取按钮参数
					String buttonUrl = getUrlParam(classinList, subclasslist, position);
					// 匹配数据，如果相同，则为选中状态，反之则相反
					if (dataList != null && dataList.size() > 0 && dataList.contains(buttonUrl)) {
						dataList.remove(buttonUrl);
						viewHolder2.layout.setBackground(context.getResources().getDrawable(R.drawable.product_button_shape));
						viewHolder2.btn.setTextColor(Color.BLACK);

					} else {
						dataList.add(buttonUrl);
						viewHolder2.layout.setBackground(context.getResources().getDrawable(R.drawable.button_red_shape));
						viewHolder2.btn.setTextColor(context.getResources().getColor(R.color.colorPrimary));

					}
				}
			});

			return convertView;
		}
	}

}
