/*
 * Provides an abstract base activity that wraps subclass content in a shared shell. The shell has
 * a title bar with a text button and an icon button on each side, a network-error panel with a
 * retry button, and a swipe-to-refresh container. onCreate sets the status bar colour and the
 * shell layout, then init looks up the shell views, wires their clicks to inherited hook methods,
 * and finally calls initView, where a subclass puts its own layout into the body through
 * inflateLaout. webviewError and the retry button swap between the error panel and the body, while
 * setTitle and Head_hide_display adjust the title bar.
 */
package com.mideno.appbasicframework.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.MySwiperefreshLayout;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.superactivity.BaseActivity;

@SuppressLint("ResourceAsColor")
public abstract class ShareBaseActivity extends BaseActivity {

    protected View baseLayout;
    /**
     * Each side of the title bar has a text button (One) and an icon button (Tow), and
     * Head_hide_display sets all four.
     */
    protected Button head_left_btnOne, head_right_btnOne;
    protected ImageView head_left_btnTow, head_right_btnTow;
    protected TextView head_title;
    protected Button imageRefresh;
    protected FrameLayout include;
    /**
     * Public so outside code can switch between the error panel and the body; exactly one of the
     * two is meant to be visible.
     */
    public LinearLayout layout_Network, layout_body;
    protected MySwiperefreshLayout swipe_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must come before init because init finds every view in
        // the shell layout, and mActivity must be set first because init uses it for the title-bar
        // lookup.
        super.onCreate(savedInstanceState);
        Utility.setWindowStatusBarColor(this, R.color.colorPrimary);
        setContentView(R.layout.activity_share_base);
        mActivity = this;
        init();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void init() {
        // Title bar children are looked up inside the include container, while the refresh, error
        // and body views are looked up in the whole window.
        include = (FrameLayout) mActivity.findViewById(R.id.include_titlebar);
        head_title = (TextView) include.findViewById(R.id.head_title);
        head_left_btnOne = (Button) include.findViewById(R.id.head_left_btnOne);
        head_left_btnTow = (ImageView) include.findViewById(R.id.head_left_btnTow);
        // The left icon defaults to a back arrow; a subclass can change it in initView, which runs
        // after this.
        head_left_btnTow.setImageResource(R.drawable.ic_arrow_back_white);
        head_right_btnOne = (Button) include.findViewById(R.id.head_right_btnOne);
        head_right_btnTow = (ImageView) include.findViewById(R.id.head_right_btnTow);
        imageRefresh = (Button) findViewById(R.id.imageRefresh);
        swipe_container = (MySwiperefreshLayout) findViewById(R.id.swipe_container);
        // Listeners are attached before initView, so a subclass can still replace any of them
        // there.
        setTitlebarEvent(mActivity);
        layout_Network = (LinearLayout) findViewById(R.id.layout_Network);
        layout_body = (LinearLayout) findViewById(R.id.layout_body);
        initView();
    }

    /**
     * 添加视图
     */
    protected View inflateLaout(Activity activity, int layout, String Tag) {
        // Registers the activity with the application under Tag, then shows the title bar unless
        // Tag is exactly "MediaPlayerActivity".
        MyAppLication.getInstance().addActivity(activity, Tag);
        if ("MediaPlayerActivity".equals(Tag)) {
            include.setVisibility(View.GONE);
        } else {
            include.setVisibility(View.VISIBLE);
        }
        LinearLayout mLayout_view = (LinearLayout) activity.findViewById(R.id.layout_body);
        // The body is cleared first, so a second call replaces the earlier content instead of
        // stacking under it.
        mLayout_view.removeAllViews();
        // The layout is inflated with no parent, so its root layout params are dropped; the
        // MATCH_PARENT params on the next line make it fill the body.
        View view = LayoutInflater.from(mActivity).inflate(layout, null);
        mLayout_view.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 设置头部按钮监听事件
     */
    public void setTitlebarEvent(final Activity activity) {
        head_left_btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_leftBtnOne();
            }
        });
        head_left_btnTow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_leftBtnTow();
            }
        });
        head_right_btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_rightBtnOne();
            }
        });
        head_right_btnTow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_rightBtnTow();
            }
        });
        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry passes 1 and pull-to-refresh passes 2, so an imageRefresh override can
                // tell the two sources apart. The error panel is hidden at once, before the
                // refresh has any result.
                imageRefresh(1);
                ShareBaseActivity.this.layout_Network.setVisibility(View.GONE);
                ShareBaseActivity.this.layout_body.setVisibility(View.VISIBLE);
            }
        });

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                imageRefresh(2);
            }
        });
    }

    public void webviewError() {
        // Shows the error panel in place of the body; the retry button reverses this.
        ShareBaseActivity.this.layout_Network.setVisibility(View.VISIBLE);
        ShareBaseActivity.this.layout_body.setVisibility(View.GONE);
    }


    /**
     * 设置标题
     */
    public static void setTitle(Activity activity, String title) {
        // Static, so it finds the views in the given activity on every call instead of using
        // fields. The activity must already show the shell layout, or findViewById returns null
        // here.
        FrameLayout include = (FrameLayout) activity.findViewById(R.id.include_titlebar);
        TextView head_title = (TextView) include.findViewById(R.id.head_title);
        head_title.setText(title);
    }

    /**
     * 设置头上按钮的隐藏显示
     */
    public void Head_hide_display(Activity activity, boolean flagL1, boolean flagL2, boolean flagR1, boolean flagR2) {
        // Each flag controls one button: true makes it visible, false hides it with GONE so it
        // takes no space. The activity argument is not read.
        if (!flagL1) {
            head_left_btnOne.setVisibility(View.GONE);
        } else {
            head_left_btnOne.setVisibility(View.VISIBLE);
        }
        if (!flagL2) {
            head_left_btnTow.setVisibility(View.GONE);
        } else {
            head_left_btnTow.setVisibility(View.VISIBLE);
        }
        if (!flagR1) {
            head_right_btnOne.setVisibility(View.GONE);
        } else {
            head_right_btnOne.setVisibility(View.VISIBLE);
        }
        if (!flagR2) {
            head_right_btnTow.setVisibility(View.GONE);
        } else {
            head_right_btnTow.setVisibility(View.VISIBLE);
        }
    }
}
