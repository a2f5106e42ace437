/*
 * Shows devices by room name with a Picasso-loaded image and two buttons whose clicks go to the
 * adapter's child-click listener.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.Ysdevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YSDeviceListAdapter extends BaseQuickAdapter<Ysdevice, BaseViewHolder> {

    public YSDeviceListAdapter(int layoutResId, @Nullable List<Ysdevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Ysdevice item) {
        helper.addOnClickListener(R.id.btn_sdcard_list).addOnClickListener(R.id.btn_Cloud_list);
        helper.setText(R.id.tv_roomname,item.getRoom_Name());
        ImageView iv=helper.getView(R.id.iv);
        // Picasso.get() returns the shared instance, and loading into a recycled ImageView cancels
        // any earlier request for that view.
        Picasso.get().load(item.getPicUrl()).into(iv);
    }
}
