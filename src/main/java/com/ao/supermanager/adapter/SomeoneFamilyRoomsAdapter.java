/*
 * Binds draggable room rows with the room name and a device count followed by a fixed Chinese
 * suffix, and registers child clicks for the content area and for the up and down controls.
 */
package com.ao.supermanager.adapter;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SomeFamilyRoom;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SomeoneFamilyRoomsAdapter extends BaseItemDraggableAdapter<SomeFamilyRoom, BaseViewHolder> {
    public SomeoneFamilyRoomsAdapter(int layoutResId, @Nullable List<SomeFamilyRoom> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SomeFamilyRoom item) {
        helper.setText(R.id.tv_room_name,item.getRoom_Name());
        // Joining the count to a string yields text, so setText never reads the number as a
        // resource id.
        helper.setText(R.id.tv_devices_num,item.getNum()+"个设备");
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.rl_up);
        helper.addOnClickListener(R.id.rl_down);
    }
}
