/*
 * Renders home-screen device cards: name, room, an online label with its colour, an on/off button
 * image, and the product model picture loaded with Picasso. Online devices show the power button
 * and its wrapper. Product type "21" hides both, as offline devices do. Taps on the wrapper are
 * registered as child clicks for the owning list.
 */
package com.ao.supermanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.HomeDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeMListAdapter extends BaseQuickAdapter<HomeDevice, BaseViewHolder> {
    /**
     * Used only to resolve the state colours from resources.
     */
    Context mContext;
    public HomeMListAdapter(Context mContext,int layoutResId, List<HomeDevice> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDevice item) {
        RelativeLayout rl_wrap_power = helper.getView(R.id.rl_wrap_power);
        ImageView iv_btn = helper.getView(R.id.iv_btn);
        helper.addOnClickListener(R.id.rl_wrap_power);
        helper.setText(R.id.tv_name,item.getDevice_Name());
        helper.setText(R.id.tv_poi,item.getRoom());
        // Every branch sets both the label and the visibility, so a recycled card never keeps the
        // previous device's state.
        if (item.isIs_online() == true){
            if (item.getProduct_Type().equals("21")){
                helper.setText(R.id.tv_state, "在线");
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.bottom_blue));
                iv_btn.setVisibility(View.GONE);
                rl_wrap_power.setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_state, "在线");
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.bottom_blue));
                iv_btn.setVisibility(View.VISIBLE);
                rl_wrap_power.setVisibility(View.VISIBLE);
            }
        } else {
            helper.setText(R.id.tv_state, "离线");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.excute_red));
            iv_btn.setVisibility(View.GONE);
            rl_wrap_power.setVisibility(View.GONE);
        }
        // The button image follows the open flag even when the button is hidden; for example, an
        // offline device with is_open true still gets home_btn_on behind GONE.
        if (item.isIs_open() == true){
            helper.setImageResource(R.id.iv_btn, R.mipmap.home_btn_on);
        } else {
            helper.setImageResource(R.id.iv_btn, R.mipmap.home_btn_off);
        }
        ImageView picture = (ImageView) helper.getView(R.id.iv_product);
        // The model image is loaded from the value as given; an empty value loads no image.
        String modelImg = item.getProduct_Model_Img();
        Picasso.get().load(modelImg == null || modelImg.trim().isEmpty() ? null : modelImg).into(picture);
    }
}
