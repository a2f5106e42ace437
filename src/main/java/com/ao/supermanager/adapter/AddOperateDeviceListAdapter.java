/*
 * Fills each device-list row from a HomeDevice, showing the name, room and status as text and
 * loading the product model image into the logo view with Glide.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.HomeDevice;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddOperateDeviceListAdapter extends BaseQuickAdapter<HomeDevice, BaseViewHolder> {

    public AddOperateDeviceListAdapter(int layoutResId, List<HomeDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDevice item) {
        helper.setText(R.id.tv_name,item.getDevice_Name());
        helper.setText(R.id.tv_poi,item.getRoom());
        helper.setText(R.id.tv_state,item.getStatus());
        ImageView  im=(ImageView)helper.getView(R.id.iv_device_logo);
        // Glide is given the row view, so the request follows that view's lifecycle. Loading into
        // a recycled ImageView replaces any earlier pending request for it.
        Glide.with(helper.itemView).load(item.getProduct_Model_Img()).into(im);


    }
}
