/*
 * Renders device messages, choosing the text color and icon from the message type. The code type
 * decides whether a bottom bar with date and buy views appears. Those two views are child-click
 * targets, so taps reach the host through the child-click callback. Warning text and service time
 * are set on every row regardless of type.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.ActiviteMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceWarningMessageAdapter extends BaseQuickAdapter<ActiviteMessage, BaseViewHolder> {
    public DeviceWarningMessageAdapter(int layoutResId, @Nullable List<ActiviteMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActiviteMessage item) {
        TextView tv_warning = helper.getView(R.id.tv_warning);
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        RelativeLayout bottom_mini_layout = helper.getView(R.id.bottom_mini_layout);
        TextView tv_date = helper.getView(R.id.tv_date);
        helper.addOnClickListener(R.id.tv_date);
        TextView tv_buy = helper.getView(R.id.tv_buy);
        helper.addOnClickListener(R.id.tv_buy);
        // The code type must be non-null, since equals is called on it. "0", and any unrecognized
        // value, hides the whole bottom bar. "1" shows the bar with only the date, and "2" shows
        // both the date and the buy view.
        if (item.getCodeType().equals("0")) {
            bottom_mini_layout.setVisibility(View.GONE);
        } else if (item.getCodeType().equals("1")) {
            bottom_mini_layout.setVisibility(View.VISIBLE);
            tv_date.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.GONE);
        } else if (item.getCodeType().equals("2")) {
            bottom_mini_layout.setVisibility(View.VISIBLE);
            tv_date.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.VISIBLE);
        } else {
            bottom_mini_layout.setVisibility(View.GONE);
        }
        // Type 0 uses the warn_list_red color with the guzhang_item_logo icon, and type 1 uses
        // xia_black with haocai_item_logo. Any other type changes neither the color nor the icon.
        if (item.getType() == 0) {
            tv_warning.setTextColor(helper.itemView.getResources().getColor(R.color.warn_list_red));
            iv_logo.setImageResource(R.mipmap.guzhang_item_logo);
        } else if (item.getType() == 1) {
            tv_warning.setTextColor(helper.itemView.getResources().getColor(R.color.xia_black));
            iv_logo.setImageResource(R.mipmap.haocai_item_logo);
        }
        helper.setText(R.id.tv_warning, item.getError_Content());
        helper.setText(R.id.tv_service_time, item.getCreate_Time());

    }

}
