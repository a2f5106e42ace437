/*
 * Fills one row per message with its creation time and error content. No click targets or
 * conditional styling are set, so every row differs only in these two texts.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.ActiviteMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ActiveServiceAdapter extends BaseQuickAdapter<ActiviteMessage, BaseViewHolder> {
    public ActiveServiceAdapter(int layoutResId, @Nullable List<ActiviteMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActiviteMessage item) {
        helper.setText(R.id.tv_service_time, item.getCreate_Time());
        helper.setText(R.id.tv_warning, item.getError_Content());
    }

}
