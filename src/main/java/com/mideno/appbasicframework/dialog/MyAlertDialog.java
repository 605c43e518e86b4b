/*
 * Builds and shows an alert with an optional title, message and up to two buttons. builder must
 * run first, because it inflates the layout, finds the views and creates the Dialog. Every setter
 * uses those fields. Setters return this so calls can be chained, and show comes last. Both button
 * setters go through setButton, so a click runs the given listener and then dismisses the dialog.
 */
package com.mideno.appbasicframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

/**
 * 提示框：builder()后设置标题、内容和按钮，再show()。只显示设置过的按钮，点击按钮先执行其监听再关闭
 */
public class MyAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        // No parent is passed, since the view becomes the dialog's whole content.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context);
        // A window feature has to be requested before setContentView. Android throws if it comes
        // afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        // With false, the back key and outside touches no longer close the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    /**
     * A second call on the same button replaces its text and listener.
     */
    private MyAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the dialog's views. The
                // listener must not be null.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
