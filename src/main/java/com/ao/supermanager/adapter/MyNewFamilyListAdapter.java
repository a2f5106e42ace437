/*
 * Lists families by name, with a check image that reflects each Family's selected flag. Taps on
 * the check are registered as child clicks, so the owner can change the flags and refresh the
 * list.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.Family;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyNewFamilyListAdapter extends BaseQuickAdapter<Family, BaseViewHolder> {
    public MyNewFamilyListAdapter(int layoutResId, List<Family> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Family item) {
        helper.setText(R.id.tv_home_name, item.getFamily_Name());
        helper.addOnClickListener(R.id.iv_check);
        ImageView image = helper.getView(R.id.iv_check);
        if (item.isSelected()){
            image.setImageResource(R.mipmap.center_selected);
        } else {
            image.setImageResource(R.mipmap.center_unselect);
        }
    }
}
