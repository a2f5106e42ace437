package com.ao.supermanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用另一个布局替换界面上的某个View：新View放在原View所在的父布局、同一位置，并沿用原View的布局参数。
 * The context is only kept here, so the helper can be created as a field before onCreate; the
 * layout is inflated when toReplaceView is called.
 */
public class ReplaceViewHelper {

    private Context mContext;
    /**
     * The view now standing in the target's place.
     */
    private View mReplaceView;

    public ReplaceViewHelper(Context context) {
        mContext = context;
    }

    /**
     * 把targetView替换为layoutId布局。targetView已被替换过时（不在父布局中），换下的是上一次放进去的View。
     */
    public void toReplaceView(View targetView, int layoutId) {
        View shownView = targetView.getParent() != null ? targetView : mReplaceView;
        ViewGroup parent = (ViewGroup) shownView.getParent();
        int index = parent.indexOfChild(shownView);
        ViewGroup.LayoutParams params = shownView.getLayoutParams();

        mReplaceView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        parent.removeViewAt(index);
        parent.addView(mReplaceView, index, params);
    }

    /**
     * 返回替换上去的View，用于查找其中的控件
     */
    public View getView() {
        return mReplaceView;
    }
}
