/*
 * Shows each BlueToothChildDevice with its name, an edit icon, and either its chosen room or a
 * select-room button. The edit icon and the button are both registered for the item-child click
 * listener, so the owner handles renaming and room choice. The row itself only reflects whether a
 * room id is set.
 */
package com.ao.supermanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.db.BlueToothChildDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

public class BlueToothReLoadAdapter extends BaseQuickAdapter<BlueToothChildDevice, BaseViewHolder> {

    public BlueToothReLoadAdapter(int layoutResId, List<BlueToothChildDevice> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlueToothChildDevice item) {
        helper.setText(R.id.tv_fen_hui_name,item.getName());

        LinearLayout ll_selected_result=helper.getView(R.id.ll_selected_result);
        TextView tv_selected_name=helper.getView(R.id.tv_selected_name);

        ImageView iv_edit=helper.getView(R.id.iv_edit);
        helper.addOnClickListener(R.id.iv_edit);

        QMUIRoundButton btn=helper.getView(R.id.btn_sel_devfen_room);
        helper.addOnClickListener(R.id.btn_sel_devfen_room);
        // A null or empty room id means no room has been chosen, so the button is shown and the
        // result area is hidden; otherwise it is the reverse. Both branches set both views so that
        // recycled rows stay consistent.
        if(item.getRoomid()!=null&&!"".equals(item.getRoomid())){
            ll_selected_result.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            // The displayed name comes from getChildRoomNameFromDB and is not the room id itself.
            tv_selected_name.setText(item.getChildRoomNameFromDB());
        }else{
            ll_selected_result.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
        }
    }
}
