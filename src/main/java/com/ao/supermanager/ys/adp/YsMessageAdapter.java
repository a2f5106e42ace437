/*
 * Binds each message bean to a list row through BaseQuickAdapter, writing the message time and the
 * message text into two text views.
 */
package com.ao.supermanager.ys.adp;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.ys.httpbean.YsMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YsMessageAdapter extends BaseQuickAdapter<YsMessage, BaseViewHolder> {

    public YsMessageAdapter(int layoutResId, @Nullable List<YsMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YsMessage item) {
        // Time is written only when it is not the empty string; a null time does not equal "" and
        // still reaches setText.
        if(!"".equals(item.getMessageTime())) {
            helper.setText(R.id.tv_time, item.getMessageTime());
        }
        helper.setText(R.id.tv_content, item.getMessageInfo());
    }
}
