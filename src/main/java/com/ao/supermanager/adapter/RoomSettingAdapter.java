/*
 * Binds draggable rows of room devices, each with a content area and a right-hand area whose
 * clicks go to the adapter's child-click listener. The right-hand area shows only for devices
 * whose G4_Id is empty.
 */
package com.ao.supermanager.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.RoomUndDevice;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RoomSettingAdapter extends BaseItemDraggableAdapter<RoomUndDevice, BaseViewHolder> {
    public RoomSettingAdapter(int layoutResId, @Nullable List<RoomUndDevice> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RoomUndDevice item) {
        helper.setText(R.id.tv_device_name,item.getProduct_Name());
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
        LinearLayout ll_right = (LinearLayout) helper.getView(R.id.right);
        // equals is called on the id, so G4_Id must be non-null; any non-empty id hides the area
        // with GONE, so it takes no space in the row.
        if (item.getG4_Id().equals("")){
            ll_right.setVisibility(View.VISIBLE);
        }else {
            ll_right.setVisibility(View.GONE);
        }

    }
}
