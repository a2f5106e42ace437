/*
 * Binds each InternetDev in the list to a row showing a label, a product image and a room button.
 * It also registers the row's tappable child views so the adapter's child click and long-click
 * listeners receive them.
 */
package com.ao.supermanager.tempmesh;

import android.widget.ImageView;

import com.ao.supermanager.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TempDiscoveryDevAdapter extends BaseQuickAdapter<InternetDev, BaseViewHolder> {


    public TempDiscoveryDevAdapter(int layoutResId, List<InternetDev> productList) {
        super(layoutResId, productList);
    }

    //设置ItemView的内容
    @Override
    protected void convert(BaseViewHolder helper, InternetDev item) {

        ImageView imageView = helper.getView(R.id.iv_product);
        QMUIRoundButton quickBtn = helper.getView(R.id.btn_selected);

        // These ids must exist in the item layout; the host screen tells the taps apart by view
        // id.
        helper.addOnClickListener(R.id.btn_selected);
        helper.addOnLongClickListener(R.id.rl_wrap);
        helper.addOnClickListener(R.id.rl_wrap);
        helper.addOnClickListener(R.id.iv_product);
        helper.addOnLongClickListener(R.id.iv_product);
        String dec = "";
        // The label joins the device name with the last two characters of getPlcDeviceId16, but
        // only when that id is longer than three characters; otherwise the label is empty. For
        // example, "0A1B2C" with name "Temp" gives "Temp2C".
        if (item.getPlcDeviceId16().length() > 3) {
            String substring = item.getPlcDeviceId16().substring(item.getPlcDeviceId16().length() - 2, item.getPlcDeviceId16().length());
            dec = item.getDeviceName() + substring;
        }
        helper.setText(R.id.tv_name, dec);

        // An empty image URL falls back to the bundled default product image.
        if (!"".equals(item.getProductImage())) {
            Picasso.get().load(item.getProductImage()).into(imageView);
        } else {
            Picasso.get().load(R.mipmap.xia_default_product).into(imageView);
        }
        // An empty room name shows a prompt to choose a room instead.
        if ("".equals(item.getRoomName())) {
            quickBtn.setText("请选择房间");
        } else {
            quickBtn.setText(item.getRoomName());
        }

    }
}
