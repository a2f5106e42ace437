/*
 * Binds each TempSelectRoom to a row, showing its name and a check icon whose image reflects
 * isSelected.
 */
package com.ao.supermanager.tempmesh;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TempSelectRoomListAdapter extends BaseQuickAdapter<TempSelectRoom, BaseViewHolder> {

    public TempSelectRoomListAdapter(int layoutResId, @Nullable List<TempSelectRoom> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TempSelectRoom item) {
        helper.setText(R.id.tv_home_name,item.getRoomName());
        // Registers the icon for child clicks, so taps reach the host's item-child-click listener
        // instead of changing selection here.
        helper.addOnClickListener(R.id.iv_check);
        ImageView checkImg = helper.getView(R.id.iv_check);
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (item.isSelected()) {
            checkImg.setImageResource(R.mipmap.home_checked);
        } else {
            checkImg.setImageResource(R.mipmap.home_unchecked);
        }


    }
}
