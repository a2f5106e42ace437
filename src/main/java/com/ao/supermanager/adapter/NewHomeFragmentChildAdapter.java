/*
 * Shows one metric per row: the title in tv_top, and the number followed by its unit in tv_bottom;
 * for example, a number 26 with unit "%" reads "26%".
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.HomeDevices;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewHomeFragmentChildAdapter extends BaseQuickAdapter<HomeDevices, BaseViewHolder> {
     public NewHomeFragmentChildAdapter(int layoutResId, List<HomeDevices> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDevices item) {
         helper.setText(R.id.tv_top,item.getMetricTitle());
         helper.setText(R.id.tv_bottom,item.getMetricNum()+item.getMetricUnit());
    }
}
