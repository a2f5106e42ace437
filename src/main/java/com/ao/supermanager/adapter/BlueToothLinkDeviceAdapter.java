/*
 * Shows WaitCompareDevice rows as room-and-name text with a checkbox that mirrors the item's
 * selected flag. Checkbox taps go to the item-child click listener, so the owner can toggle the
 * flag.
 */
package com.ao.supermanager.adapter;

import android.widget.CheckBox;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.WaitCompareDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BlueToothLinkDeviceAdapter extends BaseQuickAdapter<WaitCompareDevice, BaseViewHolder> {
    public BlueToothLinkDeviceAdapter(int layoutResId, List<WaitCompareDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitCompareDevice item) {
      // The room comes first here, as in Hall-Sensor. BlueToothWenAdapter uses the reverse order.
      helper.setText(R.id.tv_link_device_ran,item.getRoomName()+"-"+item.getName());
      CheckBox cb=(CheckBox)helper.getView(R.id.cb);
      helper.addOnClickListener(R.id.cb);
      // Both states are set explicitly so a recycled row never keeps another item's check.
      if(item.isSelected()){
          cb.setChecked(true);
      }else{
          cb.setChecked(false);
      }
    }
}
