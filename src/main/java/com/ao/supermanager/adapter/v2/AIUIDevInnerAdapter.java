/*
 * Binds each recommended device to a row: its device name and room name go into two text views,
 * and its product image URL is loaded by Glide into the picture view.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.aiui.bean.AIUIDeviceBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIUIDevInnerAdapter extends BaseQuickAdapter<AIUIDeviceBean, BaseViewHolder> {
    public AIUIDevInnerAdapter(int layoutResId, @Nullable List<AIUIDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AIUIDeviceBean item) {//设备名称
        helper.setText(R.id.tv_dev_name, item.getDeviceName());
        helper.setText(R.id.tv_room_name, item.getRoomName());
        ImageView iv_dev_pic = helper.getView(R.id.iv_dev_pic);
        // The same dev_default image serves as the placeholder while loading and as the error
        // image, so the view never stays blank when the URL is missing or the load fails.
        Glide.with(helper.itemView).load(item.getProductImageUrl())
                .placeholder(R.mipmap.dev_default).error(R.mipmap.dev_default).into(iv_dev_pic);
    }

}
