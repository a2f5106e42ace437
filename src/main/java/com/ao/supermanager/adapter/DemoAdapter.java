/*
 * Shows each HomeDevice's name in tv_name and registers the up and down buttons as child clicks,
 * which the owning list receives through its item-child click listener.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.HomeDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DemoAdapter extends BaseQuickAdapter<HomeDevice, BaseViewHolder> {
    public DemoAdapter(int layoutResId, List<HomeDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDevice item) {

        helper.setText(R.id.tv_name,item.getDevice_Name());
        helper.addOnClickListener(R.id.btn_up);
        helper.addOnClickListener(R.id.btn_down);
    }
}
