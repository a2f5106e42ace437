/*
 * Draws the row of device pictures for one automatic scene, with each position loading its bean's
 * picture URL through Glide and falling back to dev_default. The exception is position 3, the
 * fourth item, which always shows the fixed dev_omit image instead of its own picture.
 */
package com.ao.supermanager.adapter.v2;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.AutoSceneDevPic;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AutoSceneInnerAdapter extends BaseQuickAdapter<AutoSceneDevPic, BaseViewHolder> {

    public AutoSceneInnerAdapter(@LayoutRes int layoutResId, @Nullable List<AutoSceneDevPic> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AutoSceneDevPic item) {
        ImageView scene_list_pic_item = helper.getView(R.id.iv_pic);
        // 第4个位置显示省略图
        if (helper.getLayoutPosition() == 3) {
            // Layout positions count from zero, so 3 is the fourth item. Items after the fourth
            // still load their own pictures, because nothing here shortens the list.
            helper.setImageResource(R.id.iv_pic, R.mipmap.dev_omit);
        } else {
            Glide.with(helper.itemView.getContext()).load(item.getPicUrl())
                    .placeholder(R.mipmap.dev_default).error(R.mipmap.dev_default).into(scene_list_pic_item);
        }
    }
}
