/*
 * assistActivity builds an instance that registers itself as a global layout listener on the first
 * child of the activity's content frame, and the listener holds the only reference to it. On each
 * layout pass the visible bottom is compared with the last one seen, and only a change rewrites
 * the child's height.
 */
package com.ao.supermanager.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 沉浸式(透明状态栏)页面中adjustResize不起作用，软键盘弹出时会盖住输入框。
 * 这里监听窗口可见区域的变化，键盘弹出时把内容视图的高度缩到可见区域，收起时恢复。
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Must run after setContentView, since the content frame needs a child at index 0.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 可见区域比整窗少了四分之一以上，认为键盘弹出
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // With a root of 1920 and a visible bottom of 1100, the difference of 820 exceeds
                // 480, so the height becomes 1100; a bottom of 1800 leaves 120 and the height
                // returns to 1920.
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 窗口可见区域的底部位置，即内容可用的高度(含状态栏)
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
