/*
 * Binds each SceneLinkDev to a picture in a scene's horizontal device strip. The row at layout
 * position 3 shows the omit image instead of the device's picture, and every other row loads its
 * product image from the URL.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.SceneLinkDev;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SceneListBottomAdapter extends BaseQuickAdapter<SceneLinkDev, BaseViewHolder> {

    public SceneListBottomAdapter(int layoutResId, @Nullable List<SceneLinkDev> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneLinkDev item) {

        ImageView iv_pic=helper.getView(R.id.iv_pic);

        // Only the fourth slot, index 3, is replaced with dev_omit, whatever that item's URL is.
        if (helper.getLayoutPosition()==3){

            helper.setImageResource(R.id.iv_pic,R.mipmap.dev_omit);
        }else {
            // dev_default is shown while loading and when the load fails, so a recycled slot does
            // not keep an earlier device's picture.
            Glide.with(helper.itemView.getContext()).load(item.getProduct_image_url()).placeholder(R.mipmap.dev_default).error(R.mipmap.dev_default).into(iv_pic);
        }

    }
}
