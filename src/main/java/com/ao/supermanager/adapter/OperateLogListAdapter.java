/*
 * Holds ExecuteResult items for a RecyclerView; its convert step sets nothing, so each row shows
 * only what its layout defines.
 */
package com.ao.supermanager.adapter;

import androidx.annotation.Nullable;

import com.ao.supermanager.bean.ExecuteResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OperateLogListAdapter extends BaseQuickAdapter<ExecuteResult, BaseViewHolder> {
    public OperateLogListAdapter(int layoutResId, @Nullable List<ExecuteResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExecuteResult data) {
    }
}
