/*
 * Binds device cards with the product name, room name and model picture. Offline devices are
 * dimmed, and reported errors show a warning icon. The iv_button view is registered as a child
 * click.
 */
package com.ao.supermanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.NewDeviceInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewDeviceListAdapter extends BaseQuickAdapter<NewDeviceInfo, BaseViewHolder> {
    public NewDeviceListAdapter(int layoutResId, List<NewDeviceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDeviceInfo item) {
        helper.setText(R.id.tv_name, item.getProduct_Name());
        helper.setText(R.id.tv_roomname, item.getRoom_Name());
        ImageView device_icon = helper.getView(R.id.iv_pic);
        TextView tv_offline = helper.getView(R.id.tv_offline);
        ImageView iv_warn = helper.getView(R.id.iv_warn);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_roomname = helper.getView(R.id.tv_roomname);
        helper.addOnClickListener(R.id.iv_button);
        RelativeLayout rl = helper.getView(R.id.qrl);
        // A non-empty image path loads with xia_default_product as the error image; an empty path
        // loads that default directly.
        if (!"".equals(item.getProduct_Model_Img())){
            Picasso.get().load(item.getProduct_Model_Img()).error(R.mipmap.xia_default_product).into(device_icon);
        } else {
            Picasso.get().load(R.mipmap.xia_default_product).into(device_icon);
        }
        // Status 1 counts as online; any other status dims the card to half opacity, shows the
        // offline label and hides the warning.
        if (item.getDev_Status() == 1){
            tv_offline.setVisibility(View.GONE);
            rl.setAlpha(1.0f);
        } else {
            iv_warn.setVisibility(View.GONE);
            rl.setAlpha(0.5f);
            tv_offline.setVisibility(View.VISIBLE);
        }

        // Runs after the status branch, so it decides whether the warning finally shows. For
        // example, an offline device with error code "5" and type 0 has the icon hidden and then
        // shown again. Codes "0" and "" mean no error. Error types other than 0 and 1 leave the
        // visibility as already set.
        if (item.getError_Code().equals("0") || item.getError_Code().equals("")){
            iv_warn.setVisibility(View.GONE);
        } else {
            if (item.getError_Type() == 0){
                iv_warn.setVisibility(View.VISIBLE);
                iv_warn.setImageResource(R.mipmap.device_red_warn);
            } else if (item.getError_Type() == 1){
                iv_warn.setVisibility(View.VISIBLE);
                iv_warn.setImageResource(R.mipmap.device_red_warn);
            }
        }
        // Product type "32" shows a blank room name.
        if (item.getProduct_Type().equals("32")){
            tv_roomname.setText("");
        }
    }
}
