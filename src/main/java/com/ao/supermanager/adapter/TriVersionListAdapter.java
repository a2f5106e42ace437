/*
 * Lists devices with a display name and a version text.
 */
package com.ao.supermanager.adapter;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.tempmesh.InternetDev;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TriVersionListAdapter extends BaseQuickAdapter<InternetDev, BaseViewHolder> {
    public TriVersionListAdapter(int layoutResId, @Nullable List<InternetDev> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InternetDev item) {
        String devicename="";
        // The name is the device name plus the last two characters of the id; ids of three
        // characters or fewer leave it empty. Example: id ABCDEF with name Lamp gives LampEF.
        if (item.getPlcDeviceId16().length()>3){
             devicename = item.getPlcDeviceId16().substring(item.getPlcDeviceId16().length()-2, item.getPlcDeviceId16().length());
            devicename=item.getDeviceName()+devicename;
        }
        helper.setText(R.id.tv_product_name,devicename);
        helper.setText(R.id.tv_version,item.getVersion());
    }
}
