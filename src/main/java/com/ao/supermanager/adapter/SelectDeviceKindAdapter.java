/*
 * Shows device types as a name and a thumbnail that Glide loads from the item's small picture
 * address, with a placeholder while loading and a center crop.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectDeviceKindAdapter extends BaseQuickAdapter<DeviceTypeDetail, BaseViewHolder> {
    public SelectDeviceKindAdapter(int layoutResId, @Nullable List<DeviceTypeDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceTypeDetail item) {
        helper.setText(R.id.tv_product_name,item.getDeviceName());
        ImageView imageView = helper.getView(R.id.iv_img_logo);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_product_list);
        options.centerCrop();
        // Binding the request to the item view ties it to that view's lifecycle, and into() on a
        // recycled ImageView replaces any earlier load pending for it.
        Glide.with(helper.itemView).load(item.getDeviceListSmallPic()).apply(options).into(imageView);
    }
}
