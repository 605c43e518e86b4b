/*
 * Abstract activity base that gives subclasses empty hook methods to override and connects a
 * JavaScript bridge web view to those hooks. When page script calls in, through the default
 * handler or a named handler, the reply callback it supplies is stored in the shared Function
 * field and the name and payload go to getJsData; a later JsCallBackFunction answers that stored
 * callback. sendWebViewJs works the other way, calling a script handler and passing its reply to
 * getSendJsResponse. The toActivity overloads start another activity with an optional extra and a
 * left-slide transition, and onResume and onPause report the activity to MobclickAgent.
 */
package com.mideno.appbasicframework.superactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.BridgeHandler;
import com.github.lzyzsd.jsbridge.viewinterface.CallBackFunction;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Utility;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public abstract class BaseActivity extends StatusBaseActivity {
    /**
     * Not assigned in this class; a subclass sets it (CenterBaseActivity assigns this in
     * onCreate), so it is null until then.
     */
    protected Activity mActivity;
    /**
     * handleMessage does nothing, so a subclass that posts messages here must override it to
     * react; the no-argument Handler constructor binds it to the looper of the thread that creates
     * the activity.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 初始化数据
     */
    protected void init() {
    }

    /**
     * 初始化控件
     */
    protected void initView() {
    }

    /**
     * 返回事件触发
     */
    protected void back() {
        // Runs the same hook as the second left title button, then replaces the transition with a
        // right slide; overridePendingTransition takes effect only if the hook has just called
        // finish or startActivity.
        head_leftBtnTow();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 刷新操作
     *
     * @param refreshType：刷新类型：1:图片刷新，2：下拉刷新
     */
    protected void imageRefresh(int refreshType) {
    }

    /**
     * title中间按钮
     */
    protected void head_Title() {
    }

    /**
     * title左边第一个按钮点击事件触发
     */
    protected void head_leftBtnOne() {
    }

    /**
     * title左边第二个按钮
     */
    protected void head_leftBtnTow() {
    }

    /**
     * title右边第一个按钮
     */
    protected void head_rightBtnOne() {
    }

    /**
     * title右边第二个按钮
     */
    protected void head_rightBtnTow() {
    }

    /**
     * 检查网络是否可用
     */
    protected boolean reload(Activity activity) {
        // Only asks Utility.isNetworkAvailable and returns its answer; it starts no reload itself.
        return Utility.isNetworkAvailable(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 自动将JS返回的字符串转成JSON类对象
     *
     * @param handlerName : JS调用SDK时请求的名字
     * @param data        : JS内容数据，JSON字符串
     */
    protected void getJsData(String handlerName, String data) throws JSONException {

    }

    /**
     * SDK调用JS后，JS执行后返回的内容,并自动转成JSON类
     *
     * @param jsFunction   : SDK请求的JS名字
     * @param responseData : JS反馈的内容，JSON字符串
     */
    protected void getSendJsResponse(String jsFunction, String responseData) {

    }

    /**
     * Holds the reply callback of the most recent script call from either bridge handler; each new
     * call overwrites it, so JsCallBackFunction answers only the latest request.
     */
    public CallBackFunction Function;

    /**
     * 设置JS主动调用SDK通道
     *
     * @param webview
     */
    public void setBridgeWebViewHandler(BridgeWebView webview) {
        // Every script call this web view routes to its default handler ends up in getJsData, with
        // the script's handler name as the first argument so one override can dispatch on it.
        webview.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(final String JS_Function, String data, final CallBackFunction callBackFunction) {
                // Stored before getJsData runs so an override can answer at once by calling
                // JsCallBackFunction from inside getJsData.
                Function = callBackFunction;
                //自动将转换成JSONObject对象
                try {
                    // A JSONException thrown by an override is logged and swallowed; no reply is
                    // sent from here, so the script hears back only if the override already called
                    // JsCallBackFunction.
                    getJsData(JS_Function, data);
                } catch (JSONException e) {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 注册SDK主动调用JS通道
     *
     * @param webview
     * @param handlerName : 本地方法名称
     */
    public void setWebViewRegister(BridgeWebView webview, final String handlerName) {
        // Uses the same store-then-dispatch steps as the default handler, so getJsData receives
        // both kinds of call and tells them apart by name.
        webview.registerHandler(handlerName, new BridgeHandler() {
            @Override
            public void handler(String name, String data, CallBackFunction callBackFunction) {
                Function = callBackFunction;
                //自动将转换成JSONObject对象
                try {
                    getJsData(name, data);
                } catch (JSONException e) {
                    KLog.e(e.getMessage());
                }
            }
        });

    }

    /**
     * 回调JS
     *
     * @param JsonData : 发送给JS的数据（JSONObject）
     */
    public void JsCallBackFunction(String JsonData) {
        // Does nothing when no script call has arrived yet or the payload is null, so calling it
        // before any request sends nothing.
        if (Function != null && JsonData != null) {
            Function.onCallBack(JsonData);
        }
    }

    /**
     * SDK主动发送数据给JS
     *
     * @param Jsname       : JS导放,自定义函数
     * @param Jason_String : JS接收的JSON数据
     */
    public void sendWebViewJs(BridgeWebView webView, final String Jsname, final String Jason_String) {
        // A fresh reply callback is made per call and captures Jsname, so getSendJsResponse learns
        // which handler each response belongs to, even with several calls pending.
        webView.callHandler(Jsname, Jason_String, new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                //自动将返回的字符串转成JSONObject对象
                getSendJsResponse(Jsname, s);
            }
        });
    }

    /**
     * 跳转到指定活动（activity），没有数据传递
     *
     * @param context : 上下文（Activity.this）
     * @param anim    : 是否开启平滑跳转（左(true)右(false移动)）
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim) {
        // The launch goes through this activity, but the transition is applied on context; when
        // anim is true, context must be an Activity or the cast throws ClassCastException.
        startActivity(new Intent(context, toActivityClass));
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * 跳转到指定活动（activity），没有数据传递
     *
     * @param context     : 上下文（Activity.this）
     * @param anim        : 是否开启平滑跳转（左(true)右(false移动)）
     * @param requestCode :启动活动
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim, int requestCode) {
        // Because the launch uses this activity's startActivityForResult, the result returns to
        // this activity's onActivityResult with requestCode, whatever context is.
        startActivityForResult(new Intent(context, toActivityClass), requestCode);
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * 跳转到指定活动（activity），附带数据(Bundle)
     *
     * @param context : 上下文（Activity.this）
     * @param anim    : 是否开启平滑跳转（左(true)右(false移动)）
     * @param bundle  : 数据(Bundle)
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim, Bundle bundle) {
        Intent intent = new Intent(context, toActivityClass);
        // The bundle travels nested under the key data, so the target reads it with
        // getBundleExtra("data"), not from its top-level extras.
        intent.putExtra("data", bundle);
        startActivity(intent);
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * 跳转到指定活动（activity），附带数据(Bundle)
     *
     * @param context     : 上下文（Activity.this）
     * @param anim        : 是否开启平滑跳转（左(true)右(false移动)）
     * @param bundle      : 数据(Bundle)
     * @param requestCode :启动活动
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, toActivityClass);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, requestCode);
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * 跳转到指定活动（activity），附带数据(Uri),
     *
     * @param context     : 上下文（Activity.this）
     * @param anim        : 是否开启平滑跳转（左(true)右(false移动)）
     * @param uri         : 数据(Uri)
     * @param requestCode :启动活动
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim, Uri uri, int requestCode) {
        Intent intent = new Intent(context, toActivityClass);
        // The Uri goes into the intent's data field rather than an extra, so the target reads it
        // with getData.
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * 跳转到指定活动（activity），附带数据（String）
     *
     * @param context     : 上下文（Activity.this）
     * @param anim        : 是否开启平滑跳转（左(true)右(false移动)）
     * @param dataStr     : 数据(string)
     * @param requestCode :启动活动
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim, String dataStr, int requestCode) {
        Intent intent = new Intent(context, toActivityClass);
        // String payloads use the key dataStr, separate from the data key used by the Bundle
        // overloads, so the target must read the key that matches the overload used.
        intent.putExtra("dataStr", dataStr);
        startActivityForResult(intent, requestCode);
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    /**
     * 跳转到指定活动（activity），附带数据（String）
     *
     * @param context : 上下文（Activity.this）
     * @param anim    : 是否开启平滑跳转（左(true)右(false移动)）
     * @param dataStr : 数据(string)
     */
    protected void toActivity(Context context, Class<?> toActivityClass, boolean anim, String dataStr) {
        Intent intent = new Intent(context, toActivityClass);
        intent.putExtra("dataStr", dataStr);
        startActivity(intent);
        if (anim) {
            ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below; a subclass that overrides onResume or
        // onPause without calling super breaks this pairing.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
