/*
 * Plays a video from the URL in the launching intent's "url" extra, using the system
 * MediaController bar. initView inflates the layout, sets the header title and calls loadView,
 * which wires the back button, attaches the controller and starts playback. onDestroy stops
 * playback and clears the player field.
 */
package com.mideno.appbasicframework.UI;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.MyVideoView;
import com.mideno.appbasicframework.common.MyAppLication;
import com.mideno.appbasicframework.superactivity.CenterBaseActivity;

/**
 * 视频播放页面
 */

public class MediaPlayerActivity extends CenterBaseActivity
{

    /** 播放视频控件 */
    private MyVideoView vv_player;
    /** 返回按钮 */
    private ImageView head_left_btnOne = null;

    /** 标题 */
    private TextView mTitle;

    /** 网站地址 */
    String url = "";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    protected void initView()
    {

        mActivity = this;
        inflateLaout(mActivity, R.layout.mediaplayer_activity, "MediaPlayerActivity");
        Head_hide_display(mActivity, false, true, false, false);

        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText("视频播放");

        // The URL is read from the intent rather than from the url field, which stays empty.
        loadView(mActivity.getIntent().getStringExtra("url"));
        super.initView();
    }

    public void loadView(String url)
    {
        head_left_btnOne = (ImageView) findViewById(R.id.mediap_btnOne);
        head_left_btnOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The layout's own back button uses the same exit path as the header's left
                // button.
                head_leftBtnTow();
            }
        });

        vv_player = (MyVideoView) findViewById(R.id.vv_player);
        Uri uri = Uri.parse(url);
        // The URI is set before start so the player knows its source when playback begins.
        vv_player.setVideoURI(uri);

        // 设置系统的控制条
        vv_player.setMediaController(new MediaController(this));

        // 获取焦点
        vv_player.requestFocus();
        vv_player.start();
    }

    @Override
    protected void onDestroy()
    {
        if (vv_player != null)
        {
            vv_player.stopPlayback();
            // Clearing the field makes the null check skip stopPlayback if this runs again.
            vv_player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void head_leftBtnTow()
    {
        // Back goes through the application's activity list instead of calling finish directly.
        MyAppLication.getInstance().backFinishActivity(1);
    }

}
