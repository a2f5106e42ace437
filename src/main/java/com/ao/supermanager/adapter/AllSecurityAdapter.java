/*
 * Builds one security-status row per SecurityData, with separate CO and gas sections. Each section
 * is hidden, shown as safe in green, or shown as a warning in red, depending on that sensor's
 * code. The title line is either a fixed triple-supply name or the product name with model series
 * and room.
 */
package com.ao.supermanager.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.SecurityData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AllSecurityAdapter extends BaseQuickAdapter<SecurityData, BaseViewHolder> {

    public AllSecurityAdapter(int layoutResId, List<SecurityData> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityData item) {
        LinearLayout ll_co=(LinearLayout)helper.getView(R.id.ll_co);
        LinearLayout ll_ch4=(LinearLayout)helper.getView(R.id.ll_ch4);
        // CO code 0 hides the section, 1 shows safe text with co_0, and 2 shows warning text with
        // co_1. Any other value changes nothing, so a recycled row would keep the previous item's
        // CO state.
        if(item.getCO()==0){
            ll_co.setVisibility(View.GONE);
        }else if(item.getCO()==1){
            ll_co.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_co_tip,helper.itemView.getResources().getColor(R.color.security_green));
            helper.setText(R.id.tv_co_tip,R.string.security);
            helper.setImageResource(R.id.iv_co,R.mipmap.co_0);
        }else if(item.getCO()==2){
            ll_co.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_co_tip,helper.itemView.getResources().getColor(R.color.warning_red));
            helper.setText(R.id.tv_co_tip,R.string.warning);
            helper.setImageResource(R.id.iv_co,R.mipmap.co_1);
        }
        // Gas uses the same 0/1/2 scheme for the CH4 section. For example, Gas 2 shows warning
        // text in red with the ch4_1 image.
        if(item.getGas()==0){
            ll_ch4.setVisibility(View.GONE);
        }else if(item.getGas()==1){
            ll_ch4.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_ch4_tip,helper.itemView.getResources().getColor(R.color.security_green));
            helper.setText(R.id.tv_ch4_tip,R.string.security);
            helper.setImageResource(R.id.iv_ch4,R.mipmap.ch4_0);
        }else if(item.getGas()==2){
            ll_ch4.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_ch4_tip,helper.itemView.getResources().getColor(R.color.warning_red));
            helper.setText(R.id.tv_ch4_tip,R.string.warning);
            helper.setImageResource(R.id.iv_ch4,R.mipmap.ch4_1);
        }
        // When Is_TripleSupply is 1, a fixed name is shown and tv_room_name is cleared in this
        // bind.
        if(item.getIs_TripleSupply()==1){
            helper.setText(R.id.tv_device_name,R.string.quanwulengnuanxit);
            helper.setText(R.id.tv_room_name,"");
        }
        else{
            // The product name and model series are joined by a space, and the room gets a "| "
            // prefix; a room of Kitchen shows as "| Kitchen".
            helper.setText(R.id.tv_device_name,item.getProduct_Name()+" "+item.getModel_Series());
        helper.setText(R.id.tv_room_name,"| "+item.getRoom());
        }

    }
}
