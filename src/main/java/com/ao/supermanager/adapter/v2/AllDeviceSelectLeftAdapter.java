/*
 * Renders a list of device categories, each row showing the category name. The row whose bean is
 * flagged selected gets a white background and v2_black_2 text, and every other row gets
 * gray_bg_v2 with home_unselected_blue text. Selection lives in the beans, so a new selection
 * appears only after the adapter is told to rebind.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AllDeviceSelectLeftAdapter extends BaseQuickAdapter<DeviceTypeDetail, BaseViewHolder> {
    public AllDeviceSelectLeftAdapter(int layoutResId, @Nullable List<DeviceTypeDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceTypeDetail item) {
        ConstraintLayout cl_bg = helper.getView(R.id.cl_left_bg);


        // Background and text color are always set together in both branches, so a recycled row
        // never mixes one state's background with the other state's text color.
        if (item.isSelected()) {
            cl_bg.setBackgroundColor(helper.itemView.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_left_name, helper.itemView.getResources().getColor(R.color.v2_black_2));
        } else {
            cl_bg.setBackgroundColor(helper.itemView.getResources().getColor(R.color.gray_bg_v2));
            helper.setTextColor(R.id.tv_left_name, helper.itemView.getResources().getColor(R.color.home_unselected_blue));
        }
        helper.setText(R.id.tv_left_name, item.getDeviceName());
    }
}
