/*
 * Colours the status bar through Utility right after each layout resource is set. Subclasses may
 * override setStatusBar to change the colour or skip it.
 */
package com.mideno.appbasicframework.superactivity;

import android.support.v4.app.FragmentActivity;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Utility;

/**
 * 设置布局后给状态栏上色，子类可重写setStatusBar
 */
public class StatusBaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        Utility.setWindowStatusBarColor(this, R.color.colorPrimary);
    }
}
