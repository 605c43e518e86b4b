// Stand-in for Umeng push's UTrack: message statistics, written to the log only.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack
{
    public static UTrack getInstance(Context context)
    {
        return new UTrack();
    }

    public void trackMsgClick(UMessage msg)
    {
        Log.d("UTrack", "trackMsgClick " + msg);
    }
}
