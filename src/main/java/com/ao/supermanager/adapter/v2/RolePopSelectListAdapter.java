/*
 * Binds each RoleData to a selectable row in a pop-up list, showing the formatted phone number and
 * a selected or unselected icon. The row container and the icon both report taps to the host's
 * item-child click listener.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.RoleData;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RolePopSelectListAdapter extends BaseQuickAdapter<RoleData, BaseViewHolder> {


    public RolePopSelectListAdapter(int layoutResId, @Nullable List<RoleData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleData item) {

        // Registering both the container and the icon lets a tap anywhere on the row, or on the
        // icon itself, reach the host.
        helper.addOnClickListener(R.id.cl_select);
        helper.addOnClickListener(R.id.iv_select);

        helper.setText(R.id.tv_user_number, Util.phoneNumberFormat(item.getPhoneNum()));

        // Both branches set an image, so a recycled row never shows the selection state of the
        // item it held before.
        if (item.isSelected()){
            helper.setImageResource(R.id.iv_select,R.mipmap.role_select);
        }else {
            helper.setImageResource(R.id.iv_select,R.mipmap.role_unselect);
        }
    }
}
