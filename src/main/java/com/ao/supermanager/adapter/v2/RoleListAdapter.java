/*
 * Binds each RoleData to a member row. The row shows the formatted phone number and a role label
 * derived from the role state. A marker is visible only on the row whose user id equals the user
 * id stored through SpUtils.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.RoleManagementActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.v2.RoleData;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RoleListAdapter extends BaseQuickAdapter<RoleData, BaseViewHolder> {

    public RoleListAdapter(int layoutResId, @Nullable List<RoleData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleData item) {

        TextView tv_current_state=helper.getView(R.id.tv_current_state);
        helper.setText(R.id.tv_phone_number, Util.phoneNumberFormat(item.getPhoneNum()));

        // PARTICIPATOR shows the ordinary-member label and CREATOR shows the creator label. Any
        // other state leaves tv_role with the text from its last binding.
        if (item.getRoleState()== RoleManagementActivity.PARTICIPATOR){
            helper.setText(R.id.tv_role,"普通成员");
        }else if (item.getRoleState()==RoleManagementActivity.CREATOR){
            helper.setText(R.id.tv_role,"创建者");
        }

       // getUserId() is dereferenced here, so every RoleData must carry a non-null user id.
       // INVISIBLE rather than GONE keeps the marker's space, so the row's layout is the same for
       // every member.
       if (item.getUserId().equals(SpUtils.getUserId(MyApplication.getContext()))){
           tv_current_state.setVisibility(View.VISIBLE);
       }else {
           tv_current_state.setVisibility(View.INVISIBLE);
       }
    }
}
