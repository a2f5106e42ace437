/*
 * Shows secondary device types as a name and a Glide-loaded thumbnail from the item's small image
 * field, with the same placeholder as the device-kind list.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectSecDeviceKindAdapter extends BaseQuickAdapter<SecDeviceTypeDetail, BaseViewHolder> {
    public SelectSecDeviceKindAdapter(int layoutResId, @Nullable List<SecDeviceTypeDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecDeviceTypeDetail item) {
        helper.setText(R.id.tv_product_name,item.getProduct_Sec_Name());
        ImageView imageView = helper.getView(R.id.iv_img_logo);
        // Unlike the device-kind list, no centerCrop is applied here, so the image is fitted by
        // the ImageView's own scale type.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_product_list);
        Glide.with(helper.itemView).load(item.getProduct_Sec_ImgMin()).apply(options).into(imageView);
    }
}
