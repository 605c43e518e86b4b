// Stand-in for Umeng push's PushAgent: a device token made once and kept here; deliver and click play the push server and the user.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent
{
    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences preferences;
    private boolean debugMode;
    private boolean enabled = true;
    private int notificationId;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context)
    {
        this.context = context;
        preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context)
    {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new PushAgent(context.getApplicationContext());
        return instance;
    }

    public void setDebugMode(boolean debugMode)
    {
        this.debugMode = debugMode;
    }

    /**
     * The token is a random id made and kept on the device, and onSuccess runs at once on the
     * calling thread, whereas Umeng's agent gets its token from its server and calls back later
     * from another thread.
     */
    public void register(IUmengRegisterCallback callback)
    {
        String deviceToken;
        synchronized (this)
        {
            deviceToken = preferences.getString("device_token", null);
            if (deviceToken == null)
            {
                deviceToken = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("device_token", deviceToken).commit();
            }
        }
        if (debugMode)
            Log.d("PushAgent", "device token " + deviceToken);
        callback.onSuccess(deviceToken);
    }

    public void enable(IUmengCallback callback)
    {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback)
    {
        enabled = false;
        callback.onSuccess();
    }

    public void setMessageHandler(UmengMessageHandler messageHandler)
    {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    public void deliver(String json) throws JSONException
    {
        UMessage msg = new UMessage(new JSONObject(json));
        if (!enabled)
            return;
        if ("custom".equals(msg.display_type))
            messageHandler.dealWithCustomMessage(context, msg);
        else
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(++notificationId, messageHandler.getNotification(context, msg));
    }

    public void click(String json) throws JSONException
    {
        clickHandler.dealWithCustomAction(context, new UMessage(new JSONObject(json)));
    }
}
