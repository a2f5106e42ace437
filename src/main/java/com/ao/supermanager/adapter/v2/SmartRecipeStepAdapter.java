/*
 * Binds each SmartRecipeStep to a row by putting its content text into the view with id content.
 * This adapter adds no numbering, formatting or click handling.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.SmartRecipeStep;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmartRecipeStepAdapter extends BaseQuickAdapter<SmartRecipeStep, BaseViewHolder> {

    public SmartRecipeStepAdapter(int layoutResId, @Nullable List<SmartRecipeStep> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartRecipeStep item) {

        helper.setText(R.id.content,item.getContent());

    }
}
