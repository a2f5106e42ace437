/*
 * Shows each shared-device entry as one row with refuse and receive buttons. The row text is the
 * device name and mobile joined by '#', for example "Gate#user".
 */
package com.ao.supermanager.ys.adp;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.ys.httpbean.YsShareDev;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YsReceiveDevAdapter extends BaseQuickAdapter<YsShareDev, BaseViewHolder> {

    public YsReceiveDevAdapter(int layoutResId, @Nullable List<YsShareDev> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YsShareDev item) {
        helper.setText(R.id.tv_name, item.getDeviceName() + "#" + item.getMobile());
        // Both buttons go to the adapter's child-click listener, where the caller tells refuse
        // from receive by view id.
        helper.addOnClickListener(R.id.btn_refuse);
        helper.addOnClickListener(R.id.btn_receive);
    }
}
