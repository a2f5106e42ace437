/*
 * Shows each scanned BleDevice by its name and MAC address, with a connect button whose taps go to
 * the item-child click listener along with the row position.
 */
package com.ao.supermanager.adapter;

import android.widget.Button;
import android.widget.LinearLayout;

import com.ao.supermanager.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class BleScanAoCupListAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {

    public BleScanAoCupListAdapter(int layoutResId, List<BleDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDevice item) {
        helper.setText(R.id.tv_name,item.getName());
        // Showing the address beside the name lets the user tell apart devices that advertise the
        // same name.
        helper.setText(R.id.tv_address,item.getMac());
        LinearLayout ll_selected_result=helper.getView(R.id.ll_selected_result);
        Button btn=helper.getView(R.id.btn_connect);
        helper.addOnClickListener(R.id.btn_connect);
    }
}
