/*
 * Returns the layout for a centred CenterPopupView popup; all three buttons get their behaviour
 * from the caller, not from this class.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 萤石门锁远程开锁授权方式选择弹窗：输入门锁密码授权(btn_auth_app)、
 * 门锁端确认授权(btn_auth_door)、取消(btn_cancel)，按钮事件由调用方设置
 */
public class YsRemoteUnLockAuthDialog extends CenterPopupView {

    public YsRemoteUnLockAuthDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_ys_remote_unlock_auth_dialog;
    }
}
