/*
 * Adds nothing to AppCompatTextView beyond its two constructors; the one taking an AttributeSet
 * lets the view be inflated from a layout.
 */
package com.ao.supermanager.ys.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 视频加载进度文字（如 "35%"），显示在播放窗口中间
 */
public class LoadingTextView extends AppCompatTextView {

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
