/*
 * Binds one home-screen room card from a HomeRoomBean. The room name and device count are always
 * shown. Then one of two layouts is picked: if the metric string is non-empty, an air-quality
 * panel shows the rating and one device image. Otherwise a plain panel shows up to two device
 * images.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.HomeRoomBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeFragmentRoomAdapter extends BaseQuickAdapter<HomeRoomBean, BaseViewHolder> {

    public HomeFragmentRoomAdapter(int layoutResId, List<HomeRoomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoomBean item) {
        ConstraintLayout clAirState = (ConstraintLayout) helper.getView(R.id.cl_air_state);
        ConstraintLayout clNormal = (ConstraintLayout) helper.getView(R.id.cl_normal);
        ImageView airOtherDevice = (ImageView) helper.getView(R.id.air_other_device);
        ImageView iv1 = (ImageView) helper.getView(R.id.iv_device_p1);
        ImageView iv2 = (ImageView) helper.getView(R.id.iv_device_p2);
        helper.setText(R.id.tv_room_name, item.getRoomName());
        // The count is joined as a string to the "devices" suffix. For example, 3 gives "3个设备".
        helper.setText(R.id.tv_device_num, item.getDevCount()+"个设备");
        // Per the existing comment, an empty metric means no air box is installed. Exactly one of
        // the two panels is made visible, so a recycled card never shows both.
        if (!"".equals(item.getMetricNum())){//为空说明没安装空气盒子，为好差优良
            clAirState.setVisibility(View.VISIBLE);
            clNormal.setVisibility(View.GONE);
            helper.setText(R.id.tv_air_state, item.getMetricNum());
            // Each of the four ratings maps to its own color resource. A rating outside these four
            // still sets the text, but the text color is left unchanged.
            if (item.getMetricNum().equals("优")) {
                helper.setTextColor(R.id.tv_air_state, helper.itemView.getResources().getColor(R.color.kqg_you));//自定义的颜色rgb
            } else if (item.getMetricNum().equals("良")) {
                helper.setTextColor(R.id.tv_air_state, helper.itemView.getResources().getColor(R.color.kqg_liang));
            } else if (item.getMetricNum().equals("中")) {
                helper.setTextColor(R.id.tv_air_state, helper.itemView.getResources().getColor(R.color.kqg_zhong));
            } else if (item.getMetricNum().equals("差")) {
                helper.setTextColor(R.id.tv_air_state, helper.itemView.getResources().getColor(R.color.kqg_cha));
            }
            helper.setText(R.id.tv_air_detail, item.getMetricTitle());
            // An empty URL skips loading.
            if (!"".equals(item.getDevice1Url())) {
                Glide.with(helper.itemView)
                        .load(item.getDevice1Url())
                        .placeholder(R.mipmap.dev_default)
                        .error(R.mipmap.dev_default)
                        .into(airOtherDevice);
            } else {
                // Clearing the Glide request and then nulling the bitmap matters. Without the
                // clear, a load started for the card's previous room could finish later and draw
                // the wrong image into this reused view.
                Glide.with(helper.itemView).clear(airOtherDevice);
                airOtherDevice.setImageBitmap(null);
            }
        }else {//为空展示设备图片
            clAirState.setVisibility(View.GONE);
            clNormal.setVisibility(View.VISIBLE);
            // Each of the two device slots is handled on its own. A room with only device1Url set
            // shows one image and a blank second slot.
            if (!"".equals(item.getDevice1Url())) {
                Glide.with(helper.itemView)
                        .load(item.getDevice1Url())
                        .placeholder(R.mipmap.dev_default)
                        .error(R.mipmap.dev_default)
                        .into(iv1);
            } else {
                Glide.with(helper.itemView).clear(iv1);
                iv1.setImageBitmap(null);
            }
            if (!"".equals(item.getDevice2Url())) {
                Glide.with(helper.itemView)
                        .load(item.getDevice2Url())
                        .placeholder(R.mipmap.dev_default)
                        .error(R.mipmap.dev_default)
                        .into(iv2);
            } else {
                Glide.with(helper.itemView).clear(iv2);
                iv2.setImageBitmap(null);
            }
        }
    }

}
