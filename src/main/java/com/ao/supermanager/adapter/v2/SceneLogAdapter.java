/*
 * Binds each SceneLog to a row showing its creation time and log content. Both values are
 * displayed exactly as the item returns them, with no formatting or null handling in this adapter.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SceneLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SceneLogAdapter extends BaseQuickAdapter<SceneLog,BaseViewHolder> {

    public SceneLogAdapter(int layoutResId, @Nullable List<SceneLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneLog item) {
        helper.setText(R.id.tv_service_time, item.getCreate_Time());
        String log_content=item.getLog_Content();
        helper.setText(R.id.tv_warning,log_content);
    }
}
