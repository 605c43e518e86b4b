/*
 * Fragment counterpart of BaseActivity: empty hooks for subclasses, a JavaScript bridge connected
 * to those hooks, and toActivity overloads that start activities from the fragment. A script call
 * arriving at a handler registered through setWebViewRegister stores its reply callback in the
 * shared Function field and passes the handler name and payload to getJsData; JsCallBackFunction
 * later answers that callback. sendWebViewJs calls a script handler and hands its reply to
 * getSendJsResponse. Unlike the activity version, this class sets no default handler, and
 * mActivity is left for a subclass to assign, as CenterBaseFragment does in onCreate.
 */
package com.mideno.appbasicframework.superfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.github.lzyzsd.jsbridge.viewhandler.BridgeHandler;
import com.github.lzyzsd.jsbridge.viewinterface.CallBackFunction;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Utility;

import org.json.JSONException;

/**
 * fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Not assigned here; CenterBaseFragment sets it from getActivity in onCreate, and it stays
     * null in a subclass that does not.
     */
    protected Activity mActivity;
    /**
     * handleMessage is empty, so messages posted here have no effect unless a subclass overrides
     * it; the handler binds to the looper of the thread that creates the fragment.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 初始化控件
     *
     * @param view
     */
    protected void init(View view) {
    }

    /**
     * 返回事件触发
     */
    protected void back() {

    }

    /**
     * 初始化数据
     */
    protected void initView() {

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
     * 创建fragment调用
     */
    protected void onFragmentCreateView() {
    }

    /**
     * 检查网络是否可用
     */
    protected boolean reload(Activity activity) {

        // Only reports whether Utility sees a network; the activity argument is what the check
        // runs against, not this fragment.
        return Utility.isNetworkAvailable(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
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
     * Reply callback of the latest script call to any handler registered by this fragment; each
     * call overwrites it, so only the newest request can be answered.
     */
    public CallBackFunction Function;

    /**
     * 注册SDK主动调用JS通道
     *
     * @param webview
     * @param handlerName : 本地方法名称
     */
    public void setWebViewRegister(BridgeWebView webview, final String handlerName) {
        // One registration per handlerName; each one stores the reply callback and then dispatches
        // to getJsData.
        webview.registerHandler(handlerName, new BridgeHandler() {
            @Override
            public void handler(String name, String data, CallBackFunction callBackFunction) {
                // Set before getJsData so an override can reply straight away through
                // JsCallBackFunction.
                Function = callBackFunction;
                //自动将转换成JSONObject对象
                try {
                    getJsData(name, data);
                } catch (JSONException e) {
                    // A parsing failure is printed to standard error rather than the app log and
                    // then swallowed, so the script gets no reply from here.
                    e.printStackTrace();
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
        // Only a missing callback is checked here; a null JsonData is passed on to the script
        // callback as it is.
        if (Function != null) {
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
        // The reply callback captures Jsname, so getSendJsResponse can tell which handler each
        // response came from.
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
        // Launches through the fragment's own startActivity, which needs the fragment to be
        // attached to its host; when anim is true, context must also be an Activity for the cast
        // to succeed.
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
        // Started through the fragment, so the result is delivered to this fragment's
        // onActivityResult with requestCode.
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
        // The bundle is nested under the key data; the target reads it with
        // getBundleExtra("data").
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
        // The Uri goes into the intent's data field, read by the target with getData, not as an
        // extra.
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
        // Uses the key dataStr, distinct from the data key of the Bundle overloads.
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
}
