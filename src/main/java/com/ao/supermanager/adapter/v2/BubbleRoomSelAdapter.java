/*
 * Shows rooms as checkable rows whose checkbox mirrors each bean's selected flag. Both the whole
 * row and the checkbox are child-click targets, so the host gets a callback whichever one is
 * tapped.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.CheckBox;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BubbleRoomSelAdapter extends BaseQuickAdapter<RoomManagerBean, BaseViewHolder> {
    public BubbleRoomSelAdapter(@LayoutRes int layoutResId, @Nullable List<RoomManagerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomManagerBean item) {
        helper.addOnClickListener(R.id.rl_sel_room);
        helper.addOnClickListener(R.id.cb_select);
        CheckBox cb_select = helper.getView(R.id.cb_select);
        // The checkbox state is written from the bean on every bind, so after a tap it shows the
        // bean's flag again once the row is rebound.
        if (item.isSelected()) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }
        helper.setText(R.id.tv_room_name, item.getRoomName());
    }
}
