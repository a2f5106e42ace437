/*
 * Lists devices waiting to be compared as room-and-name rows, each with a start button whose taps
 * go to the item-child click listener.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.WaitCompareDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlueToothParMiddleWaitAdapter extends BaseQuickAdapter<WaitCompareDevice, BaseViewHolder> {


    public BlueToothParMiddleWaitAdapter(int layoutResId, List<WaitCompareDevice> data) {
        super(layoutResId,data);
    }

    public BlueToothParMiddleWaitAdapter(List<WaitCompareDevice> data) {
        super(data);
    }

    public BlueToothParMiddleWaitAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, WaitCompareDevice item) {
        helper.setText(R.id.tv_room_name,item.getRoomName()+"-"+item.getName());
        // The button is made visible on every bind, so a recycled row cannot keep it hidden.
        helper.setVisible(R.id.tv_start_compare,true);
        helper.addOnClickListener(R.id.tv_start_compare);
    }
}
