/*
 * Shows a swipeable onboarding pager of full-screen images and, on Android 6.0 and later, asks for
 * a batch of runtime permissions at start, closing the screen if any are refused. onCreate binds
 * the pager and button, builds the page views and adapter, then fires the permission request. The
 * page list is built once in addImage and shared by reference with the inner adapter, which hands
 * those same View objects to the pager. The next button appears only when the last page is
 * selected; tapping it opens the main tab screen with a slide animation and finishes this one.
 */
package com.mideno.appbasicframework.UI;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 类描述: (引导页 )
 */
public class GuideActivity extends AppCompatActivity {
    
    
    private ViewPager guide_vp;
    private Button btn_next;
    /**
     * Prebuilt page views, filled by addImage before the adapter is created, so initData depends
     * on that order.
     */
    private ArrayList<View> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // initView must run before initData, which uses guide_vp and btn_next.
        initView();
        initData();
        requstPermission();
   }

    private void requstPermission() {
        // Below API 23 permissions are granted at install, so no request is made.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // RxPermissions emits one Boolean for the whole batch, true only when every listed
            // permission is granted.
            new RxPermissions(this)
                    .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // Refusing any of them shows a toast asking to allow them and finishes
                            // the activity, so the guide cannot be used without them.
                            if (aBoolean) {
                                Log.d("BaseActivity", "granted:" + aBoolean);
                            } else {
                                Toast.makeText(GuideActivity.this,"请允许系统申请权限!",Toast.LENGTH_LONG).show();
                                finish();
                            }

                        }
                    });
        }
    }

    private void initView(){
        guide_vp = (ViewPager) this.findViewById(R.id.guide_vp);
        btn_next = (Button) this.findViewById(R.id.btn_next);

    }

    /**
     * 创建图片引导图
     */

    private void initData() {
        /**
         * 实例化填充图片
         */
        addImage();
        /**
         * 创建适配器
         */
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(list);
        /**
         * 设置适配器
         */
        guide_vp.setAdapter(adapter);
        /**
         * 设置滑动监听
         */
        guide_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages the last index is 2, so the button shows only on the third page
                // and leaving it hides the button again; the click listener is set anew each time
                // that page is selected.
                if (position == (list.size()-1)) {
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(GuideActivity.this, MainNewTabActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                            // Finishing removes the guide from the back stack, so back from the
                            // main screen does not return here.
                            GuideActivity.this.finish();
                        }
                    });

                } else {
                    btn_next.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * Each page inflates the same item layout and sets a drawable as its ImageView background;
     * only the views added to list become pages, three in all, in the order added.
     */
    private void addImage() {
        View view1 = View.inflate(this, R.layout.activity_guide_item, null);
        ((ImageView) view1.findViewById(R.id.imageview)).setBackgroundResource(R.drawable.a);
        View view2 = View.inflate(this, R.layout.activity_guide_item, null);
        ((ImageView) view2.findViewById(R.id.imageview)).setBackgroundResource(R.drawable.b);
        View view3 = View.inflate(this, R.layout.activity_guide_item, null);
        ((ImageView) view3.findViewById(R.id.imageview)).setBackgroundResource(R.drawable.c);
        View view4 = View.inflate(this, R.layout.activity_guide_item, null);
        ((ImageView) view4.findViewById(R.id.imageview)).setBackgroundResource(R.drawable.c);
        list = new ArrayList<View>();
        list.add(view1);
        list.add(view2);
        list.add(view4);
    }

    /**
     * Adapter whose page key object is the View itself, so pages are never rebuilt, only attached
     * and detached.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> list;

        public MyViewPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed after
            // notifyDataSetChanged, so it removes and re-adds all pages.
            return POSITION_NONE;
        }
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Detaches the view but keeps it in list, so the same instance can be re-added by
            // instantiateItem later.
            view.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // A view can have only one parent; destroyItem detaching it first keeps that true when
            // pages are recycled.
            view.addView(list.get(position));
            return list.get(position);
        }
        @Override
        public int getCount() {
            // A null or empty list yields zero pages instead of failing.
            return ((list!=null&& list.size()>0)?list.size():0);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }
}
