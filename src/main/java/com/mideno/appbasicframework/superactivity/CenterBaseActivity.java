/*
 * Abstract activity that gives each subclass a shared frame: a title bar with four buttons, a
 * network-error panel with a retry button, a pull-to-refresh container and a body area that
 * receives the subclass's own layout. onCreate colours the status bar, loads activity_bas and runs
 * init, which finds these views, wires their clicks to the empty hooks inherited from BaseActivity
 * and ends by calling initView, where a subclass can call inflateLaout to fill the body. The retry
 * button calls imageRefresh with 1 and a pull calls it with 2, and webviewError and the retry
 * button switch between the error panel and the body.
 */
package com.mideno.appbasicframework.superactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.MySwiperefreshLayout;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;

/**
 * 继承该类可以使用标题栏，也可以不使用标题栏，在layout_body中根据layoutId加载相应的活动布局文件
 */
@SuppressLint("ResourceAsColor")
public abstract class CenterBaseActivity extends BaseActivity {
    /**
     * Private and found in init; only showSearchLayout changes its visibility here, and nothing in
     * this class hides it again.
     */
    private LinearLayout search_lay;
    protected Button head_left_btnOne;
    protected ImageView head_left_btnTow;
    protected TextView head_title;
    protected Button head_right_btnOne;
    /**
     * Public so code outside the class can toggle it; webviewError and the retry button each set
     * it to the opposite state of layout_body.
     */
    public LinearLayout layout_Network;
    public LinearLayout layout_body;
    protected MySwiperefreshLayout swipe_container;
    protected ImageView head_right_btnTow;
    protected FrameLayout include;

    protected Button imageRefresh;
    protected View baseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        Utility.setWindowStatusBarColor(CenterBaseActivity.this, R.color.colorPrimary);
        // The layout must be set before init, because init finds every frame view by id in it.
        setContentView(R.layout.activity_bas);
        mActivity = this;
        // mActivity is set on the line above because init searches through it; calling init with
        // mActivity still null throws NullPointerException.
        init();
    }

    /**
     * Needs init to have run first, since search_lay is null until then.
     */
    public void showSearchLayout() {
        search_lay.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        include = (FrameLayout) mActivity.findViewById(R.id.include_titlebar);
        head_title = (TextView) include.findViewById(R.id.head_title);
        head_left_btnOne = (Button) include.findViewById(R.id.head_left_btnOne);
        search_lay = (LinearLayout) mActivity.findViewById(R.id.search_lay);
        head_left_btnTow = (ImageView) include.findViewById(R.id.head_left_btnTow);
        // The back-arrow image is set in code, replacing whatever the title bar layout declares.
        head_left_btnTow.setImageResource(R.drawable.ic_arrow_back_white);
        head_right_btnOne = (Button) include.findViewById(R.id.head_right_btnOne);
        head_right_btnTow = (ImageView) include.findViewById(R.id.head_right_btnTow);
        imageRefresh = (Button) findViewById(R.id.imageRefresh);
        swipe_container = (com.mideno.appbasicframework.View.MySwiperefreshLayout) findViewById(R.id.swipe_container);
        // Listeners are attached before layout_Network and layout_body are found; this works
        // because those two views are read only when a click happens, after init has finished.
        setTitlebarEvent(mActivity);
        layout_Network = (LinearLayout) findViewById(R.id.layout_Network);
        layout_body = (LinearLayout) findViewById(R.id.layout_body);
        // Called last so that an override can use every field found above.
        initView();
    }

    /**
     * 加载活动的布局文件
     *
     * @param activity   开启活动
     * @param layoutId   加载布局文件
     * @param activityId 活动的ID号
     */
    protected View inflateLaout(Activity activity, int layoutId, String activityId) {
        // Registers the activity with the application under activityId before building the body;
        // MediaPlayerActivity is the one id that hides the title bar, and any other id shows it.
        MyAppLication.getInstance().addActivity(activity, activityId);
        if ("MediaPlayerActivity".equals(activityId)) {
            include.setVisibility(View.GONE);
        } else {
            include.setVisibility(View.VISIBLE);
        }
        // The body is found on the activity argument, while the view is inflated with mActivity
        // below.
        LinearLayout l_body = (LinearLayout) activity.findViewById(R.id.layout_body);
        // Earlier body content is cleared, so calling this again replaces the layout instead of
        // stacking it.
        l_body.removeAllViews();
        // Inflated with a null parent, so the file's root layout attributes are not applied; the
        // MATCH_PARENT parameters below make it fill the body instead.
        View view = LayoutInflater.from(mActivity).inflate(layoutId, null);
        l_body.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 标题栏点击事件
     */
    public void setTitlebarEvent(final Activity activity) {
        //左边按钮一点击事件
        head_left_btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_leftBtnOne();
            }
        });
        //左边按钮二点击事件
        head_left_btnTow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_leftBtnTow();
            }
        });
        //标题栏右边按钮一点击事件
        head_right_btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_rightBtnOne();
            }
        });
        //标题栏右边按钮二点击事件
        head_right_btnTow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_rightBtnTow();
            }
        });

        // Calls the hook with 1, then hides the error panel and shows the body at once, without
        // waiting for the reload to succeed.
        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用需要刷新对象的动作
                imageRefresh(1);
                layout_Network.setVisibility(View.GONE);
                layout_body.setVisibility(View.VISIBLE);
            }
        });
        //下拉刷新
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes 2; nothing here stops the refreshing indicator afterwards.
                imageRefresh(2);
            }
        });
    }

    /**
     * 网络异常，显示网络异常图片
     */
    public void webviewError() {
        // Opposite of the retry button: shows the error panel and hides the body; it does not
        // check the network itself.
        layout_Network.setVisibility(View.VISIBLE);
        layout_body.setVisibility(View.GONE);
    }

    /**
     * 动态设置导航栏标题
     *
     * @param activity
     * @param title:标题内容
     */
    public static void setTitle(Activity activity, String title) {
        // Static, and finds the title view afresh in the given activity, so it works for any
        // activity whose layout has include_titlebar and head_title; if either id is missing, a
        // null is dereferenced and it throws.
        FrameLayout include = (FrameLayout) activity.findViewById(R.id.include_titlebar);
        TextView head_title = (TextView) include.findViewById(R.id.head_title);
        head_title.setText(title);
    }

    /**
     * 设置标题栏按钮是否显示
     *
     * @param activity
     * @param btnOne   （左边按钮一）
     * @param btnTow   （左边按钮二）
     * @param btnthree （右边按钮一）:true:显示。false：隐藏
     * @param btnfour  （右边按钮二）:true:显示。false：隐藏
     */
    public void Head_hide_display(Activity activity, final boolean btnOne, final boolean btnTow, final boolean btnthree, final boolean btnfour) {
        // Each flag controls one button, true giving VISIBLE and false giving GONE, so a hidden
        // button also gives up its space in the title bar.
        if (!btnOne) {
            head_left_btnOne.setVisibility(View.GONE);
        } else {
            head_left_btnOne.setVisibility(View.VISIBLE);
        }
        if (!btnTow) {
            head_left_btnTow.setVisibility(View.GONE);
        } else {
            head_left_btnTow.setVisibility(View.VISIBLE);
        }
        if (!btnthree) {
            head_right_btnOne.setVisibility(View.GONE);
        } else {
            head_right_btnOne.setVisibility(View.VISIBLE);
        }
        if (!btnfour) {
            head_right_btnTow.setVisibility(View.GONE);
        } else {
            head_right_btnTow.setVisibility(View.VISIBLE);
        }
    }

}
