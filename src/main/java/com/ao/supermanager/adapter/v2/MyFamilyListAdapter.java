/*
 * Binds each MyFamily to a row showing the family name and a line with its room and device counts.
 * Names that pass the mobile-number check are shown through the phone-number formatter.
 */
package com.ao.supermanager.adapter.v2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFamilyListAdapter extends BaseQuickAdapter<MyFamily, BaseViewHolder> {

    private Context mContext;

    public MyFamilyListAdapter(Context context, int layoutResId, @Nullable List<MyFamily> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFamily item) {

        // Names recognised as mobile numbers are reformatted for display; any other name is shown
        // unchanged.
        if (Util.isMobileNO(item.getFamily_Name())){
            helper.setText(R.id.tv_family_name, Util.phoneNumberFormat(item.getFamily_Name()));
        }else {
            helper.setText(R.id.tv_family_name,item.getFamily_Name());
        }
        // Counts are concatenated into one string. For example, 3 rooms and 5 devices gives
        // "3个房间｜5个设备".
        helper.setText(R.id.tv_room_num_device_num,item.getRoom_Count()+"个房间｜" +item.getDevCount()+"个设备");
    }
}
