/*
 * Lists the children of a compared device as single text rows.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.HaveComparedChild;
import com.ao.supermanager.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlueToothChildAdapter extends BaseQuickAdapter<HaveComparedChild, BaseViewHolder> {
    public BlueToothChildAdapter(int layoutResId, List<HaveComparedChild> data) {
        super(layoutResId,data);
    }

    /**
     * The data-only and layout-only constructors hand just that argument to the base adapter.
     * BlueToothParMiddleHaveAdapter uses the two-argument form.
     */
    public BlueToothChildAdapter(List<HaveComparedChild> data) {
        super(data);
    }

    public BlueToothChildAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, HaveComparedChild item) {
        // The room name and device name are joined by a hyphen; room Bedroom and device Lamp give
        // Bedroom-Lamp.
        helper.setText(R.id.tv_room_name,item.getRoomName()+"-"+item.getDeviceName());
    }
}
