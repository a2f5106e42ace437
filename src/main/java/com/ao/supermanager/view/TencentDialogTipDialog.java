/*
 * Supplies its layout resource to CenterPopupView for a centred popup; the two buttons do nothing
 * unless the caller wires them.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 打开微信小程序前的提示弹窗，允许(btn_agree)、取消(btn_refuse)按钮由调用方设置
 */
public class TencentDialogTipDialog extends CenterPopupView {

    public TencentDialogTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_tencent_dialog_tip;
    }
}
