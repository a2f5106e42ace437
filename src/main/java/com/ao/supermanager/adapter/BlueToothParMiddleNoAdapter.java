/*
 * Lists devices that have not been compared, one text row per NoCompareDevice, with no clickable
 * child views.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.NoCompareDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlueToothParMiddleNoAdapter extends BaseQuickAdapter<NoCompareDevice, BaseViewHolder> {


    public BlueToothParMiddleNoAdapter(int layoutResId, List<NoCompareDevice> data) {
        super(layoutResId,data);
    }

    public BlueToothParMiddleNoAdapter(List<NoCompareDevice> data) {
        super(data);
    }

    public BlueToothParMiddleNoAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, NoCompareDevice item) {
        // The text is the room name, a hyphen, then the device name, for example Study-Heater.
        helper.setText(R.id.tv_room_name,item.getRoomName()+"-"+item.getName());
    }
}
