/*
 * The layout is inflated in the constructor, so setWaitText can be called before show.
 * TextUtils.isEmpty treats null like "", so passing null hides the text line too.
 */
package com.ao.supermanager.ys.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ao.supermanager.R;

/**
 * 等待框：转圈加一行提示文字，提示文字为空时只转圈
 */
public class WaitDialog extends Dialog {
    private TextView tv_wait;

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.ys_wait_dialog);
        tv_wait = findViewById(R.id.tv_wait);
    }

    public void setWaitText(String text) {
        tv_wait.setText(text);
        tv_wait.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
