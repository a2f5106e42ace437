/*
 * Binds manual scene cards with their device count and registers the open and close buttons as
 * child clicks.
 */
package com.ao.supermanager.adapter;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.ManualScene;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ManualModelAdapter extends BaseQuickAdapter<ManualScene, BaseViewHolder> {
    public ManualModelAdapter(int layoutResId, List<ManualScene> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManualScene item) {
        // Only scenes with a Default_Id of 0 get the one_switch string; other scenes keep whatever
        // tv_name holds from the layout or from a recycled row.
        if (item.getDefault_Id() == 0) {
            helper.setText(R.id.tv_name, R.string.one_switch);
        }
        helper.setText(R.id.tv_getup_device_num, ""+item.getDevice_Num());
        helper.addOnClickListener(R.id.btn_open);
        helper.addOnClickListener(R.id.btn_close);
    }
}
