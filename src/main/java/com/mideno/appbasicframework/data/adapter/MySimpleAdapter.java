/*
 * Fills rows from a list of maps, in the style of SimpleAdapter: itemName[i] is the map key whose
 * value goes into the child view with id itemId[i]. getView inflates layoutId once per row view
 * and caches the child views as a list in the view's tag. It then walks that list and picks a
 * binding for each child from the child's widget class and the value's runtime type. After
 * binding, an optional AdapterListener receives the position and the row, so callers can attach
 * their own handlers.
 */
package com.mideno.appbasicframework.data.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.LoaderImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义简单的适配器，不能适用动态布局 当使用simpleadapter适配器的时候，可以通过此类继承进行扩展
 */
public class MySimpleAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<Map<String, Object>> list;
	private int layoutId;
	private String[] itemName;
	private int[] itemId;
	private int selected;
	private boolean isLv = true;
	private AdapterListener mAdapterListener;
	private int mPosition;// 传给接口的位置和view
	private View mConvertView;
	/**
	 * listType changes behaviour. "myList_menu" hides the TextViews of row 3. "" or
	 * "productlist"/"myList_menu" pick the image options used for String image values.
	 */
	private String listType="";
	/**
	 * The three constructors differ only in whether they set a listener or a listType. Without a
	 * listType it stays "", which selects the no-image display options for String image values.
	 */
	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] itemName, int[] itemId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = itemName;
		this.itemId = itemId;
		this.layoutInflater = LayoutInflater.from(context);
	}
	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] itemName, int[] itemId, AdapterListener listener) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = itemName;
		this.itemId = itemId;
		this.layoutInflater = LayoutInflater.from(context);
		this.mAdapterListener = listener;
	}
	
	public MySimpleAdapter(Context context, List<Map<String, Object>> list,
			int layoutId, String[] itemName, int[] itemId,String listType) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = itemName;
		this.itemId = itemId;
		this.layoutInflater = LayoutInflater.from(context);
		this.listType=listType;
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
		return 0;
	}

	/**
	 * This list is either rebuilt or taken from the tag on each getView call. It holds the child
	 * views in itemId order, so index i pairs with itemName[i], and itemName must be at least as
	 * long as itemId.
	 */
	private ArrayList<Object> listviews;

	@Override
	public int getViewTypeCount() {
		// Gives one view type per row, but never fewer than one, because ListView rejects a count
		// below one. For example, 5 rows give 5 types and an empty list gives 1.
		return Math.max(1, this.list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent ) {
		if (convertView == null) {
			// The view is inflated without a parent. Its children are looked up once here and
			// stored in the tag, so recycled rows skip findViewById.
			convertView = this.layoutInflater.inflate(this.layoutId, null);
			listviews = new ArrayList<Object>();
			for (int i = 0; i < this.itemId.length; i++) {
				View view = convertView.findViewById(itemId[i]);
				listviews.add(view);
			}
			convertView.setTag(listviews);
		} else {
			listviews = (ArrayList<Object>) convertView.getTag();
		}
		
		// The order of the instanceof checks matters. ImageButton is an ImageView, and Button and
		// RadioButton are TextViews, so the more specific classes must be tested first or they
		// would fall into the generic branches.
		for (int i = 0; i < listviews.size(); i++) {
			Object view = listviews.get(i);
			if (view instanceof ImageButton) {
				Object value = list.get(position).get(itemName[i]);
				if(value instanceof Bitmap){
					Bitmap b = (Bitmap) value;
					ImageButton btn  = (ImageButton) view;
					// A recycled bitmap can't be drawn, so it falls back to ic_launcher, as does
					// any value type that the branches below don't handle.
					if (b != null && !b.isRecycled())
						btn.setImageBitmap(b);
					else
						btn.setImageResource(R.drawable.ic_launcher);
				} else if(value instanceof Drawable) {
					ImageButton btn  = (ImageButton) view;
					btn.setImageDrawable((Drawable)value);
				} else if(value instanceof Integer) {
					ImageButton btn  = (ImageButton) view;
					btn.setImageResource(((Integer)value).intValue());
				} else {
					((ImageButton) view).setImageResource(R.drawable.ic_launcher);
				}
			} else if (view instanceof Button) {
				Object value = list.get(position).get(itemName[i]);
				// A String value only controls visibility here: the button shows when the value
				// equals "02" and is INVISIBLE otherwise.
				if(value instanceof String){
					String s= (String) list.get(position).get(itemName[i]);
					if(!s.equals("02")){
						Button btn  = (Button) view;
						btn.setVisibility(View.INVISIBLE);
					}else{
						if(s.equals("02")){
							((Button) view).setVisibility(View.VISIBLE);	
						}else{
							if(s.length()>2){
								((Button) view).setText((String) list.get(position).get(itemName[i]));
							}	
						}
					}
				} else if(value instanceof Integer) {
					Button btn  = (Button) view;
					// An Integer is used as a drawable resource id for the button background.
					btn.setBackgroundResource(((Integer)value).intValue());
				} else if(value instanceof Boolean) {
					// A Boolean requires this child to be a RadioButton; any other Button fails
					// the cast.
					RadioButton btn  = (RadioButton) view;
					btn.setChecked(((Boolean)list.get(position).get(itemName[i])));
				}
			} else if (view instanceof TextView) {
				// The value must be a String or null, otherwise this cast throws.
				String s= (String) list.get(position).get(itemName[i]);
				// Visibility is set on every bind because a recycled row may still be GONE or
				// INVISIBLE from an earlier position.
				if(listType.equals("myList_menu")&&position==3){
					((TextView) view).setVisibility(View.GONE);
				}else{
					((TextView) view).setVisibility(View.VISIBLE);
					// "11" and "22" act as flags, not text. "11" makes the view visible and "22"
					// makes it INVISIBLE. Neither writes text.
					if(s!=null&&s.equals("11")){
							((TextView) view).setVisibility(View.VISIBLE);
					}else{
							if(s!=null&&s.equals("")){
								((TextView) view).setText("");
							}else{
								if(s!=null&&s.equals("22")){
									((TextView) view).setVisibility(View.INVISIBLE);
								}else{
									((TextView) view).setText((String) list.get(position).get(itemName[i]));
								}	
							}
					}
				}
				
			} else if (view instanceof ImageView) {
				Object value = list.get(position).get(itemName[i]);
				// A null value leaves whatever image the recycled view already shows.
				if(value!=null){
					if(value instanceof Bitmap){
						Bitmap b = (Bitmap) value;
						ImageView btn  = (ImageView) view;
						if (b != null && !b.isRecycled())
							btn.setImageBitmap(b);
						else
							btn.setImageResource(R.drawable.ic_launcher);
					}else if(value instanceof Drawable) {
						ImageView btn  = (ImageView) view;
						btn.setImageDrawable((Drawable)value);
					} else if(value instanceof Integer) {
						ImageView btn  = (ImageView) view;
						btn.setImageResource(((Integer)value).intValue());
					} else if(value instanceof String) {
						// A String is passed as an image URI to the ImageLoader from
						// LoaderImage.getInstance(), which displays it asynchronously. For a
						// listType outside the checked values, no image is requested.
						LoaderImage loader = LoaderImage.getInstance();
						ImageLoader imageLoader = loader.imageLoader;
						if (listType.equals("")) {
							imageLoader.displayImage(value.toString(),
									(ImageView) view,
									loader.getDisplayImageOptions_NoImag(),
									loader.animateFirstListener);
						} else if (listType.equals("productlist")||listType.equals("myList_menu")) {
							imageLoader.displayImage(value.toString(), 
									(ImageView)view,
									loader.getDisplayImageOptions(R.drawable.plocher, R.drawable.plocher, R.drawable.plocher),
									loader.animateFirstListener);
						}
					}else{
						((ImageView) view).setImageResource(R.drawable.ic_launcher);
					}
				}
				
			} else if(view instanceof LinearLayout) {
				((LinearLayout) view).removeAllViews();
			}
		}
		// The listener runs after every child is bound, so it sees a filled row. mPosition and
		// mConvertView keep only the values from the most recent call.
		if (mAdapterListener != null) {
			mPosition = position;
			mConvertView = convertView;
			mAdapterListener.addListener(mPosition, mConvertView);
		}
		
		return convertView; 
	}
	
	public boolean isLv() {
		return isLv;
	}
	public void setLv(boolean isLv) {
		this.isLv = isLv;
	}
	
	/**
	 * Callback invoked once per getView call with the bound position and the row view.
	 */
	public interface AdapterListener {
		public void addListener(int position, View view);
	}
	
	public void setmAdapterListener (AdapterListener mAdapterListener) {
		this.mAdapterListener = mAdapterListener;
	}
	public int getSelected() {
		return selected;
	}
	public void setSelected(int selected) {
		// Only a real change calls notifyDataSetChanged, so setting the same index again triggers
		// no redraw.
		if (this.selected != selected) {
			this.selected = selected;
			this.notifyDataSetChanged();
		}
	}
}
