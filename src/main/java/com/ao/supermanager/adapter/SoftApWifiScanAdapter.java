/*
 * Lists scanned Wi-Fi networks by name, each with a connect button whose clicks go to the
 * adapter's child-click listener, which gets the row position and so the row's wifiResult.
 */
package com.ao.supermanager.adapter;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.wifiResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SoftApWifiScanAdapter extends BaseQuickAdapter<wifiResult, BaseViewHolder> {
    public SoftApWifiScanAdapter(int layoutResId, @Nullable List<wifiResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, wifiResult item) {
        helper.setText(R.id.tv_name, item.getWifiName());
        LinearLayout linearLayout = helper.getView(R.id.ll_selected_result);
        Button button = helper.getView(R.id.btn_connect);
        helper.addOnClickListener(R.id.btn_connect);
    }
}
