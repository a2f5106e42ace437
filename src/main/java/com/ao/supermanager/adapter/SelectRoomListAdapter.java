/*
 * Shows rooms as a name with a checkbox whose checked state mirrors each Room's selected flag; the
 * adapter only reflects that flag, so changing a selection means changing the Room and rebinding
 * its row.
 */
package com.ao.supermanager.adapter;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.Room;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectRoomListAdapter extends BaseQuickAdapter<Room, BaseViewHolder> {

    public SelectRoomListAdapter(int layoutResId, @Nullable List<Room> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Room item) {
        helper.setText(R.id.tv_room_name,item.getName());
        helper.setChecked(R.id.cb_select,item.isSelected());
    }
}
