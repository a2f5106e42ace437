/*
 * Lists shared families, one row per family, with its name and a checkbox that mirrors the item's
 * selected flag.
 */
package com.ao.supermanager.ys.adp;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.ys.httpbean.YsShareFamily;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YsReceiveLockFamilyAdapter extends BaseQuickAdapter<YsShareFamily, BaseViewHolder> {

    public YsReceiveLockFamilyAdapter(int layoutResId, @Nullable List<YsShareFamily> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YsShareFamily item) {
        helper.setText(R.id.tv_name, item.getFamilyName());
        CheckBox cb = helper.getView(R.id.cb);
        // Both branches set the box, so a reused row always shows this item's state.
        if(item.isSelected()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // The adapter does not change isSelected on click; the child-click listener receives the
        // tap, and the box is redrawn from the flag on the next bind.
        helper.addOnClickListener(R.id.cb);
    }
}
