/*
 * Lists BlueToothRoom entries as plain text rows of the room name. No child clicks are registered,
 * so any selection must come from item clicks the owner sets up.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.db.BlueToothRoom;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlueToothSelectRoomAdapter extends BaseQuickAdapter<BlueToothRoom, BaseViewHolder> {

    public BlueToothSelectRoomAdapter(int layoutResId, List<BlueToothRoom> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlueToothRoom item) {
            // Only the room name is bound, and every row uses the same layout.
            helper.setText(R.id.tv_link_room_name,item.getRoomname());
    }
}
