/*
 * Displays a plain list of strings, putting each one unchanged into the row's device-name text
 * view.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DeviceListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {//设备名称
        helper.setText(R.id.tv_rd_device_name, item);
    }
}
