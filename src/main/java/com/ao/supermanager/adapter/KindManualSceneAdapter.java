/*
 * Shows each ManualDevice's name and room, and registers the device_operation view as a child
 * click, so the owning list handles that action through its item-child click listener.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.ManualDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KindManualSceneAdapter extends BaseQuickAdapter<ManualDevice, BaseViewHolder> {
    public KindManualSceneAdapter(int layoutResId, List<ManualDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManualDevice item) {
        helper.addOnClickListener(R.id.device_operation);
        helper.setText(R.id.device_name,item.getDeviceName());
        helper.setText(R.id.device_posotion,item.getRoom());
    }
}
