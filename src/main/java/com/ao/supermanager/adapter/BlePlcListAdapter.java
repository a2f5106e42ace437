/*
 * Lists scanned Bluetooth devices by name, each with a connect button.
 */
package com.ao.supermanager.adapter;

import android.widget.Button;

import com.ao.supermanager.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class BlePlcListAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {

    public BlePlcListAdapter(int layoutResId, List<BleDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDevice item) {
        helper.setText(R.id.tv_name,item.getName());
        Button btn=helper.getView(R.id.btn_connect);
        // Taps reach the item-child click listener with the row position only. The owner must look
        // up the BleDevice in the data list to connect.
        helper.addOnClickListener(R.id.btn_connect);
    }
}
