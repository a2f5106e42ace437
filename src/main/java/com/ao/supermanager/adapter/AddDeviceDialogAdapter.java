/*
 * Binds each OtherRoomDevice to a row in a list that supports item dragging, showing its product
 * name and a check icon. The icon picks its image from the item's selected flag.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.OtherRoomDevice;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddDeviceDialogAdapter extends BaseItemDraggableAdapter<OtherRoomDevice, BaseViewHolder> {

    public AddDeviceDialogAdapter(int layoutResId, List<OtherRoomDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherRoomDevice item) {
        helper.setText(R.id.tv_device_name,item.getProduct_Name());
        // Taps on the check icon go to the adapter's item-child click listener. The owner must
        // flip isSelected and refresh the row, because this bind only reads the flag.
        helper.addOnClickListener(R.id.iv_check);
        ImageView iv_check=helper.getView(R.id.iv_check);
        if (item.isSelected()){
            iv_check.setImageResource(R.mipmap.addchecked);
        }else{
            iv_check.setImageResource(R.mipmap.adduncheck);
        }
    }
}
