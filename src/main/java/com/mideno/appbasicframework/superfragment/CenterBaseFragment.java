/*
 * Abstract fragment that builds the same framed screen as CenterBaseActivity: title bar,
 * network-error panel with retry button, pull-to-refresh container and a body area for the
 * subclass's layout. onCreate stores the host activity, and onCreateView inflates
 * activity_bas_fragment only when layouView is still null, then runs init, which finds the frame
 * views, wires them to the inherited hooks and ends in initView. Later onCreateView calls reuse
 * the cached view, first detaching it from any previous parent. Title bar appearance can then be
 * changed through setHeadBgColor, showTitleBar, hidefakeStatusBar and the Head_hide_display
 * overloads.
 */
package com.mideno.appbasicframework.superfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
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

/**
 * 继承该类可以使用标题栏，也可以不使用标题栏，在layout_body中根据layoutId加载相应的活动布局文件
 */
public abstract class CenterBaseFragment extends BaseFragment {
    protected Button head_left_btnOne;
    protected ImageView head_left_btnTow;
    protected TextView head_title;
    protected Button head_right_btnOne;
    /**
     * Private, so only the retry button and webviewError change its visibility, each time to the
     * opposite of layout_body.
     */
    private LinearLayout layout_Network;
    private LinearLayout layout_body;
    protected ImageView title_icon;
    private View fake_status_bar;
    protected MySwiperefreshLayout swipe_container;
    protected ImageView head_right_btnTow;
    private FrameLayout include;
    protected Button imageRefresh;
    /**
     * Cached root view; nothing here clears it, so init and initView run once per fragment
     * instance even when the framework asks for the view again.
     */
    public View layouView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化上下文
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every onCreateView call, before the cache check, unlike init, which runs only on
        // the first one.
        onFragmentCreateView();
        if (layouView == null) {
            // attachToRoot is false because the framework adds the returned view to container
            // itself.
            layouView = inflater.inflate(R.layout.activity_bas_fragment, container, false);
            init(layouView);

        }
        // 缓存的beanFragment需要判断是否已经被加载过parent，
        // 如果有parent需要从parent删除掉，否则会发生RuntimeException。
        ViewGroup parent = (ViewGroup) layouView.getParent();
        if (parent != null) {
            parent.removeView(layouView);
        }
        return layouView;
    }

    public void setHeadBgColor(@ColorRes int bgColor) {
        // Does nothing until init has found include; getColor turns the resource id into the
        // colour value that setBackgroundColor expects.
        if (include != null) {
            include.setBackgroundColor(getResources().getColor(bgColor));
        }
    }

    protected void showTitleBar() {
        // Guarded like the other title bar helpers, so calling it before the first onCreateView
        // does nothing.
        if (include != null) {
            include.setVisibility(View.VISIBLE);
        }
    }

    protected void hidefakeStatusBar() {
        // Does nothing before init has run; GONE also frees the space this view took.
        if (fake_status_bar != null) {
            fake_status_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     *
     * @param view
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void init(View view) {
        fake_status_bar = view.findViewById(R.id.fake_status_bar);
        include = (FrameLayout) view.findViewById(R.id.include_titlebar);
        // include is used without a null check, so the layout must have include_titlebar with each
        // of these ids or init throws NullPointerException.
        head_title = (TextView) include.findViewById(R.id.head_title);
        head_left_btnOne = (Button) include.findViewById(R.id.head_left_btnOne);
        head_left_btnTow = (ImageView) include.findViewById(R.id.head_left_btnTow);
        // The back-arrow image is set in code, replacing the layout's image.
        head_left_btnTow.setImageResource(R.drawable.ic_arrow_back_white);
        head_right_btnOne = (Button) include.findViewById(R.id.head_right_btnOne);
        head_right_btnTow = (ImageView) include.findViewById(R.id.head_right_btnTow);
        title_icon = (ImageView) include.findViewById(R.id.title_icon);
        imageRefresh = (Button) view.findViewById(R.id.imageRefresh);
        swipe_container = (MySwiperefreshLayout) view.findViewById(R.id.swipe_container);
        // Listeners are attached before layout_Network and layout_body are found; this works
        // because those views are read only when a click happens, after init completes.
        setTitlebarEvent(mActivity);
        layout_Network = (LinearLayout) view.findViewById(R.id.layout_Network);
        layout_body = (LinearLayout) view.findViewById(R.id.layout_body);
        // Called last, so an override can use every field found above, including layouView for
        // inflateLaout.
        initView();
    }

    /**
     * 加载活动的布局文件
     *
     * @param activity 开启活动
     * @param layoutId 加载布局文件
     */
    protected View inflateLaout(Activity activity, int layoutId) {
        // Searches layouView, so this can only run after onCreateView has inflated it, for example
        // from initView.
        LinearLayout headbody = (LinearLayout) layouView.findViewById(R.id.layout_body);
        // Earlier body content is removed, so a second call replaces the body instead of adding to
        // it.
        headbody.removeAllViews();
        View view = LayoutInflater.from(mActivity).inflate(layoutId, null);
        // The inflated body can itself hold focus, in touch mode as well.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        headbody.addView(view, new LinearLayout.LayoutParams(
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
        // Calls the hook with 1, then shows the body and hides the error panel at once, before any
        // reload result is known.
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
        // Opposite of the retry button; it only switches visibility and does not test the network.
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
        // Searches the host activity's whole view tree rather than layouView, so it returns the
        // first include_titlebar found, which may belong to another fragment or to the activity.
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
    public void Head_hide_display(Activity activity, final boolean btnOne, final boolean btnTow, final boolean btnthree,
                                  final boolean btnfour) {
        // Each flag controls one button, true giving VISIBLE and false giving GONE, so hidden
        // buttons also give up their space.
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

    /**
     * 设置标题栏按钮是否显示
     *
     * @param activity
     * @param btnOne     （左边按钮一）
     * @param btnTow     （左边按钮二）
     * @param btnthree   （右边按钮一）:true:显示。false：隐藏
     * @param btnfour    （右边按钮二）:true:显示。false：隐藏
     * @param isshowicon （标题图标）:true:显示。false：隐藏
     */
    public void Head_hide_display(Activity activity, final boolean btnOne, final boolean btnTow, final boolean btnthree,
                                  final boolean btnfour, final boolean isshowicon) {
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
        // Same button mapping as the four-flag overload; isshowicon additionally shows or removes
        // title_icon, which init finds inside the title bar.
        if (isshowicon) {
            title_icon.setVisibility(View.VISIBLE);
        } else {
            title_icon.setVisibility(View.GONE);
        }
    }
}
