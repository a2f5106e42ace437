/*
 * Supplies only its layout resource to CenterPopupView, which inflates and shows it as a centred
 * popup; this class adds no behaviour.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 首次使用语音助手时的使用说明与授权弹窗：同意(btn_agree)、不同意(btn_disagree)，按钮事件由调用方设置。
 */
public class AiUiUseDialog extends CenterPopupView {

    public AiUiUseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.aiui_use_dialog;
    }
}
