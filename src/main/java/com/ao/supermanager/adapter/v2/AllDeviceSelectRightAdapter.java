/*
 * Lists secondary product types, each row showing the type's name and a small thumbnail that Glide
 * loads from the bean's image URL.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AllDeviceSelectRightAdapter extends BaseQuickAdapter<SecDeviceTypeDetail, BaseViewHolder> {
    public AllDeviceSelectRightAdapter(int layoutResId, @Nullable List<SecDeviceTypeDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SecDeviceTypeDetail item) {
        helper.setText(R.id.tv_right_device_name, item.getProduct_Sec_Name());
        ImageView iv_right_device = helper.getView(R.id.iv_right_device);
        // The options carry only a placeholder, default_product_list, which is shown while the
        // thumbnail loads. No separate error image is set here, unlike the other device-image
        // adapters.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_product_list);
        Glide.with(helper.itemView).load(item.getProduct_Sec_ImgMin()).apply(options).into(iv_right_device);
    }
}
