/*
 * Gives CenterPopupView its layout resource to inflate and show as a centred popup; the menu
 * items' behaviour lives entirely with the caller.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 首页右上角"+"弹出的菜单，挂在按钮下方：添加设备(cl_add_device)、扫一扫(cl_auth_scan)、智慧食谱(cl_smart_recipe)。
 * 各项的点击事件由调用方在弹窗的onCreated回调中设置。
 */
public class HomeAddDevicePopWindow extends CenterPopupView {

    public HomeAddDevicePopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_add_device_pop_window;
    }
}
