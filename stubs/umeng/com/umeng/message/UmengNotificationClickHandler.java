// Stand-in for Umeng push's UmengNotificationClickHandler: called when the user opens a notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler
{
    public void dealWithCustomAction(Context context, UMessage msg)
    {
    }
}
