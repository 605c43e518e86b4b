/*
 * Opens the Umeng share panel limited to WeChat chat and WeChat Moments, carrying a title, text,
 * link and image, and reports the outcome with toasts. The image is loaded from shareImg when one
 * is given, otherwise from the bundled app logo.
 */
package com.mideno.appbasicframework.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mideno.appbasicframework.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 *第三方友盟分享模块
 */
public class UMShare {
    /**
     * Used both to build the UMImage objects and to show the result toasts.
     */
    Context context;
    ShareAction shareAction;
    public UMShare(Context context){
        this.context = context;
    }
    public void showShare(Activity activity, String title, String text,String url,String shareImg) {
        // A null or empty shareImg selects the bundled-logo branch.
        if (shareImg != null && !shareImg.isEmpty()){
            shareAction = new ShareAction(activity);

            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(url)
                    .withMedia(new UMImage(context, shareImg))
                    .setCallback(umShareListener)
                    .open();
        }
        else {
            shareAction = new ShareAction(activity);
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withTitle(title)
                    .withText(text)
                    .withMedia(new UMImage(context,R.drawable.new_logo))//默认就是这个icon
                    .withTargetUrl(url)
                    .setCallback(umShareListener)
                    .open();
        }
    }
    /**
     * Created during construction, but it reads context only when a callback fires, by which time
     * the constructor has assigned it.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("UMShare", "t:" + t);
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("UMShare", "platform:" + platform);
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
