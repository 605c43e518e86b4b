/*
 * On creation, shows a single text view and starts a background thread that polls the
 * "deviceidToken" shared preference until it is non-empty. It then posts an empty message to a
 * handler. The pusToken field is written only by that thread. The handler's only action is to
 * print a blank line.
 */
package com.mideno.appbasicframework.push;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.mideno.appbasicframework.common.Utility;
import com.umeng.message.PushAgent;

public class TestActivity extends Activity
{

    private String pusToken = "";
    /**
     * The no-argument Handler binds to the constructing thread's Looper, which for an Activity
     * field initializer is the main thread, so handleMessage runs there.
     */
    private Handler h = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            System.out.println();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getpushId();
        TextView textView = new TextView(this);
        textView.setText("nima");
        setContentView(textView);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /*****************************************************
     * 获取友盟推送
     *****************************************************/
    private void getpushId()
    {
        // Debug mode is switched on before the polling starts.
        PushAgent.getInstance(this).setDebugMode(true);
        new Thread()
        {
            @Override
            public void run()
            {
                // The thread keeps looping while the stored value is null or empty. It reads once,
                // then sleeps 3000 ms even when the read succeeded, so the message arrives at
                // least 3 s after the token is found.
                while (TextUtils.isEmpty(pusToken))
                {
                    pusToken = Utility.getSharedPreferences(TestActivity.this, "deviceidToken");
                    try
                    {
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The message is sent with what = 0 and no payload.
                h.sendEmptyMessage(0);
            }
        }.start();
    }
}
