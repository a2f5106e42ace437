/*
 * Hands its layout resource to CenterPopupView, which inflates it into a centred popup; this class
 * keeps no state and handles no events.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 房间页切换环境数据所在房间的弹窗：房间单选列表(rv_room_list)，取消(tv_cancel)、确定(tv_sure)，
 * 列表和按钮事件由调用方在弹窗的onCreated回调中设置。
 */
public class ChangeRoomBottomDialog extends CenterPopupView {

    public ChangeRoomBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.change_room_bottom_dialog;
    }
}
