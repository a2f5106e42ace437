/*
 * Fills each row with a DeviceDetail's device name in tv_name and its room in tv_location, using
 * the row layout resource id supplied by the caller.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.DeviceDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceDetailListAdapter extends BaseQuickAdapter<DeviceDetail, BaseViewHolder> {
    public DeviceDetailListAdapter(int layoutResId, List<DeviceDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceDetail item) {
        helper.setText(R.id.tv_name, item.getDeviceName());
        helper.setText(R.id.tv_location, item.getRoom());
    }
}
