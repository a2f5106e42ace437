/*
 * Passes its layout resource to CenterPopupView, which inflates it into a centred popup; saving
 * the image is left to the caller.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 官方二维码弹窗，长按二维码由调用方处理保存
 */
public class PersonalQRCodeDialog extends CenterPopupView {

    public PersonalQRCodeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_personal_qr_code_dialog;
    }
}
