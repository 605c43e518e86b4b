/*
 * Shows a product screen in a ViewPager with three pages: category, recommender-only and brand.
 * Each page is labelled by a TextView with an indicator line below it. initView inflates the
 * layout and sets the header, findviews builds the three child fragments and wires the listeners,
 * and initfragment attaches the adapter and highlights tab 0. Tab taps and swipes end in the same
 * highlight: selectItem and onPageSelected each give the chosen label colorPrimary and the others
 * textblak3, and show only the matching line. The right header button opens a search page, and
 * onResume and onPause bracket the page for Umeng analytics.
 */
package com.mideno.appbasicframework.newtab;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.beans.Classinfoarr;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.superfragment.CenterBaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends CenterBaseFragment implements View.OnClickListener{
	
	private FragmentProductCategory frCategory;
	private FragmentProductPerson frPerson;
	private FragmentProductBrand frpBrand;
	
	/**fragment管理**/
	private FragmentManager fm;
	private FragmentTransaction ft;
	
	/***自定义PaperViewAdapter***/
	private MyBabyViewPagerAdapter myBabyViewPagerAdapter;
	/**
	 * Pages in tab order: index 0 is category, 1 is person and 2 is brand, and the adapter serves
	 * this same list.
	 */
	private List<Fragment> fragments;
	private ViewPager vp;
	
	private TextView tvCategory,tvPerson,tvBrand;
	private View tvLine1,tvLine2,tvLine3;
	public static final String ACTION = "com.mideno.appbasicframework.newtab.FragmentProductPerson";

	public static List<Classinfoarr> rpList = null;
	
	@Override
	protected void initView() {
		mActivity = getActivity();
		inflateLaout(getActivity(),R.layout.fragment_2);
		Head_hide_display(mActivity, false, false, false, true);
		head_right_btnTow.setImageResource(R.drawable.search_butt);
		head_title.setText("产品库");
		head_right_btnTow.setImageResource(R.drawable.search_butt);
		// Looks views up in layouView, so it comes after inflateLaout. It must also precede
		// initfragment, which needs vp and the fragment list, and whose selectItem call needs the
		// label views.
		findviews();
		initfragment();
		super.initView();
	}
	
	private void findviews() {
		fragments = new ArrayList<Fragment>();
		frCategory = new FragmentProductCategory();
		frPerson = new FragmentProductPerson();
		frpBrand = new FragmentProductBrand();
		// The add order fixes the page index that each tab tap and each selectItem case points at.
		fragments.add(frCategory);
		fragments.add(frPerson);
		fragments.add(frpBrand);
		tvLine1 = layouView.findViewById(R.id.v_indicate_line1);
		tvLine2 = layouView.findViewById(R.id.v_indicate_line2);
		tvLine3 = layouView.findViewById(R.id.v_indicate_line3);
		tvBrand = (TextView) layouView.findViewById(R.id.tv_brand);
		tvPerson = (TextView) layouView.findViewById(R.id.tv_person);
		tvCategory = (TextView) layouView.findViewById(R.id.tv_category);
		vp = (ViewPager) layouView.findViewById(R.id.viewpager);
		// Keeps the tab highlight in step when the user swipes between pages.
		vp.setOnPageChangeListener(getOnMyViewPagerListener());
		tvBrand.setOnClickListener(this);
		tvPerson.setOnClickListener(this);
		tvCategory.setOnClickListener(this);
	}
	
	/**初始化**/
	private void initfragment(){
		// The pages belong to this fragment, so they go and come back with it.
		fm = getChildFragmentManager();
		myBabyViewPagerAdapter = new MyBabyViewPagerAdapter(fm, fragments);
		vp.setAdapter(myBabyViewPagerAdapter);
		// Page 0 is shown first and setAdapter fires no onPageSelected for it, so its highlight is
		// set by hand here.
		selectItem(0);
	}
	
	/** 使用vp*/
	private ViewPager.OnPageChangeListener getOnMyViewPagerListener() {
		return new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				/**切换tab要使用ViewPager对应的setCurrentItem**/
				int unFoucsTextColor = getResources().getColor(R.color.textblak3);
				int foucsTextColor = getResources().getColor(R.color.colorPrimary);
				
				// Uses the same index-to-label mapping as selectItem: only the label at index gets
				// colorPrimary.
				tvCategory.setTextColor(index == 0 ? foucsTextColor : unFoucsTextColor);
				tvPerson.setTextColor(index == 1 ? foucsTextColor : unFoucsTextColor);
				tvBrand.setTextColor(index == 2 ? foucsTextColor : unFoucsTextColor);

				// INVISIBLE, unlike GONE, keeps each hidden line's space in the layout.
				tvLine1.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
				tvLine2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
				tvLine3.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
	}
	
	/***用于viewpager的FragmentPagerAdapter***/
	public class MyBabyViewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyBabyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// position runs from 0 to getCount()-1, so it indexes the shared list directly.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	
	
	
	@Override
	public void onClick(View v) {
	   switch (v.getId()) {
	   //***产品分类***//
	   case R.id.tv_category:
			// selectItem runs first because setCurrentItem on the page already shown fires no
			// onPageSelected. For a new page both paths set the same highlight.
			selectItem(0);
			vp.setCurrentItem(0);
		  break;
	    //***推荐人专享***//
	   case R.id.tv_person:
		    selectItem(1);
		    vp.setCurrentItem(1);
		  break;
	   //***品牌***//
	   case R.id.tv_brand:
		    selectItem(2);
		    vp.setCurrentItem(2);
		  break;
	   }

	}

	@Override
	protected void head_rightBtnTow() {
		Intent i = new Intent(mActivity,
				com.mideno.appbasicframework.UI.NewPageActivity.class);
		// The search URL goes under "dataStr" and the header text under "title".
		i.putExtra("dataStr",Constants.URL_PRODUCTSEARCH);//搜索接口
		i.putExtra("title", "产品库");
		startActivity(i);
		// Called right after startActivity so that the slide animation applies to this transition.
		mActivity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
		super.head_rightBtnTow();
	}
	
	/**
	 * 选择tab
	 */
	@SuppressWarnings("deprecation")
	public void selectItem(int position) {
		// A position other than 0, 1 or 2 matches no case and changes nothing.
		switch (position) {
		case 0:
			tvCategory.setTextColor(getResources().getColor(R.color.colorPrimary));
			tvPerson.setTextColor(getResources().getColor(R.color.textblak3));
			tvBrand.setTextColor(getResources().getColor(R.color.textblak3));
			tvLine1.setVisibility(View.VISIBLE);
			tvLine2.setVisibility(View.INVISIBLE);
			tvLine3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tvCategory.setTextColor(getResources().getColor(R.color.textblak3));
			tvPerson.setTextColor(getResources().getColor(R.color.colorPrimary));
			tvBrand.setTextColor(getResources().getColor(R.color.textblak3));
			tvLine1.setVisibility(View.INVISIBLE);
			tvLine2.setVisibility(View.VISIBLE);
			tvLine3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tvCategory.setTextColor(getResources().getColor(R.color.textblak3));
			tvPerson.setTextColor(getResources().getColor(R.color.textblak3));
			tvBrand.setTextColor(getResources().getColor(R.color.colorPrimary));
			tvLine1.setVisibility(View.INVISIBLE);
			tvLine2.setVisibility(View.INVISIBLE);
			tvLine3.setVisibility(View.VISIBLE);
			break;
		}
	}
	   /**友盟**/
	  @Override
		public void onResume() {
			// The page name matches the one in onPageEnd, so Umeng can pair the two calls.
			MobclickAgent.onPageStart("产品库");
			super.onResume();
		}

		@Override
		public void onPause() {
			MobclickAgent.onPageEnd("产品库");
			super.onPause();
		}
		
	

}
