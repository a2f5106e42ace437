/*
 * Shows WaitCompareDevice rows with a checkbox bound to the selected flag, with checkbox taps
 * routed to the item-child click listener. This is the same pattern as BlueToothLinkDeviceAdapter.
 */
package com.ao.supermanager.adapter;

import android.widget.CheckBox;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.WaitCompareDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlueToothWenAdapter extends BaseQuickAdapter<WaitCompareDevice, BaseViewHolder> {
    public BlueToothWenAdapter(int layoutResId, List<WaitCompareDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitCompareDevice item) {
        // The device name comes before the room here, as in Sensor-Hall.
        helper.setText(R.id.tv_link_device_ran,item.getName()+"-"+item.getRoomName());
        CheckBox cb=(CheckBox)helper.getView(R.id.cb);
        helper.addOnClickListener(R.id.cb);
        // Both states are set on every bind, because recycled rows would otherwise keep another
        // item's check state.
        if(item.isSelected()){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
    }
}
