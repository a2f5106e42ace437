/*
 * Supplies the layout resource that CenterPopupView inflates and centres; member selection and
 * both buttons are wired by the caller.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 创建者转让角色的弹窗：成员列表(rv_role)供选择转让对象，下方取消(tv_cancel)、确定(tv_sure)。
 * 列表适配器和按钮点击事件由调用方在弹窗的onCreated回调中设置。
 */
public class RoleSwitchPopDialog extends CenterPopupView {

    public RoleSwitchPopDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.role_switch_pop_dialog;
    }
}
