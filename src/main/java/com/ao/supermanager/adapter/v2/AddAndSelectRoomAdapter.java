/*
 * Shows room rows with a selection marker whose image follows each bean's selected flag. The
 * marker is a child-click target, so the host receives taps on it through the adapter's
 * child-click callback and can change the flag and rebind.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddAndSelectRoomAdapter extends BaseQuickAdapter<RoomManagerBean, BaseViewHolder> {
    public AddAndSelectRoomAdapter(@LayoutRes int layoutResId, @Nullable List<RoomManagerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomManagerBean item) {
        helper.addOnClickListener(R.id.iv_select);
        helper.setText(R.id.tv_room_name, item.getRoomName());
        // Both branches set an image because rows are recycled; without the unselected case a row
        // could keep another room's selected marker.
        if (item.isSelected()) {
            helper.setImageResource(R.id.iv_select, R.mipmap.v2_item_select);
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.v2_item_unselect);
        }
    }
}
