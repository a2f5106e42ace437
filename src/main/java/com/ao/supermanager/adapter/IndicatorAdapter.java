/*
 * Draws banner indicator dots, one per Dot item, showing either the selected or the unselected
 * image.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.Dot;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IndicatorAdapter extends BaseQuickAdapter<Dot, BaseViewHolder> {
    public IndicatorAdapter(int layoutResId, List<Dot> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dot item) {
        ImageView iv_dot = helper.getView(R.id.iv_dot);
        // Only the values 0 and 1 set an image; any other value leaves whatever image the recycled
        // view last showed.
        if (item.getSelected() == 0){
            iv_dot.setImageResource(R.mipmap.xia_dot_banner_unselected);
        } else if (item.getSelected() == 1){
            iv_dot.setImageResource(R.mipmap.xia_dot_banner_selected);
        }

    }
}
