/*
 * Lists accounts by formatted phone number. The row whose mobile matches the phone stored through
 * SpUtils is labelled the current account; every other row gets a red unbind label.
 */
package com.ao.supermanager.adapter;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SecurityAcc;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SecurityAccountAdapter extends BaseQuickAdapter<SecurityAcc, BaseViewHolder> {

    public SecurityAccountAdapter(int layoutResId, @Nullable List<SecurityAcc> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityAcc item) {
        // equals is called on the item's mobile, so it must be non-null; the click is registered
        // only in the else branch, for rows that are not the current account.
        if (item.getMobile().equals(SpUtils.getPhone(helper.itemView.getContext()))){
            // Both color and text are set in each branch, so a recycled row never keeps the other
            // case's label.
            helper.setTextColor(R.id.iv_del,mContext.getResources().getColor(R.color.xia_black));
            helper.setText(R.id.iv_del,R.string.current_account);
        }else {
            helper.setTextColor(R.id.iv_del,mContext.getResources().getColor(R.color.xia_unbind_red));
            helper.setText(R.id.iv_del,R.string.unbind_tell);
            helper.addOnClickListener(R.id.iv_del);
        }
        helper.setText(R.id.tv_tel,Util.phoneNumberFormat(item.getMobile()));
    }
}
