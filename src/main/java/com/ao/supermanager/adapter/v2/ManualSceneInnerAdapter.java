/*
 * Binds the picture thumbnails inside a manual-scene card. The row at layout position 3 always
 * shows the fixed "omit" icon in place of its own picture, and that item's URL is never loaded.
 * Every other row loads the item's picture URL through Glide, using the default device image while
 * loading or on failure.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.ManualScenePic;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ManualSceneInnerAdapter extends BaseQuickAdapter<ManualScenePic, BaseViewHolder> {

    public ManualSceneInnerAdapter(int layoutResId, List<ManualScenePic> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManualScenePic item) {
        ImageView ivPic = (ImageView) helper.getView(R.id.iv_pic);

        // The check uses the holder's layout position, not the item's index in the data list, so
        // any rows placed ahead of the data in the layout shift which item gets the icon.
        if (helper.getLayoutPosition()==3) {
            helper.setImageResource(R.id.iv_pic, R.mipmap.dev_omit);
        }else {
            Glide.with(helper.itemView.getContext())
                    .load(item.getPicUrl())
                    .placeholder(R.mipmap.dev_default)
                    .error(R.mipmap.dev_default)
                    .into(ivPic);
        }
    }

}
