// Stand-in for Umeng share's ShareAction: open() hands the title, text and link to the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction
{
    private final Activity activity;
    private SHARE_MEDIA[] platforms = {};
    private String title;
    private String text;
    private String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity)
    {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms)
    {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withTitle(String title)
    {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text)
    {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * The image is dropped in this stub, while Umeng's ShareAction sends it along with the text.
     */
    public ShareAction withMedia(UMImage image)
    {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Only the system chooser opens and onResult and onCancel are never called, unlike Umeng's
     * ShareAction, which reports each outcome to the listener.
     */
    public void open()
    {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + targetUrl);
        try
        {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e)
        {
            if (listener != null)
                listener.onError(platforms.length > 0 ? platforms[0] : null, e);
        }
    }
}
