/*
 * Hands CenterPopupView the layout to inflate into a centred popup; the list adapter and click
 * handling come entirely from the caller.
 */
package com.ao.supermanager.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ao.supermanager.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 首页/场景页切换家庭的弹窗，挂在家庭名称下方：上面是家庭列表(rv_family_list)，下面是"家庭管理"入口(cl_family_manager)。
 * 列表适配器和点击事件由调用方在弹窗的onCreated回调中设置。
 */
public class HomeFamilyListPopWindow extends CenterPopupView {

    public HomeFamilyListPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_family_list_pop_window;
    }
}
