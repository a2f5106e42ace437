/*
 * Provides CenterPopupView the layout to inflate as a centred popup; both menu entries get their
 * click handling from the caller.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 场景页右上角"+"弹出的菜单，挂在按钮下方：添加自动场景(rl_add_auto_scene)、添加手动场景(rl_add_manual_scene)。
 * 各项的点击事件由调用方在弹窗的onCreated回调中设置。
 */
public class addScenePopWindow extends CenterPopupView {

    public addScenePopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.add_scene_pop_window;
    }
}
