/*
 * Renders a HomeDevice row with the same name, room, status and logo as the plain device list,
 * plus a checkbox driven by the item's selected flag.
 */
package com.ao.supermanager.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.HomeDevice;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddOperateDeviceManualSceneListAdapter extends BaseQuickAdapter<HomeDevice, BaseViewHolder> {

    public AddOperateDeviceManualSceneListAdapter(int layoutResId, List<HomeDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDevice item) {
        helper.setText(R.id.tv_name,item.getDevice_Name());
        helper.setText(R.id.tv_poi,item.getRoom());
        helper.setText(R.id.tv_state,item.getStatus());
        ImageView  im=(ImageView)helper.getView(R.id.iv_device_logo);
        Glide.with(helper.itemView).load(item.getProduct_Model_Img()).into(im);
        CheckBox cb=(CheckBox)helper.getView(R.id.cb);
        // Both branches set the checkbox explicitly because rows are recycled. Otherwise a checked
        // state left over from another item would stay visible.
        if(item.isSelected()){
           cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
        // Checkbox taps go to the item-child click listener. The owner must toggle isSelected and
        // notify the adapter, since this method only reads the flag.
        helper.addOnClickListener(R.id.cb);
    }
}
