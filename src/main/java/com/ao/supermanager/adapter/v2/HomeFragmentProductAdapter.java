/*
 * Binds one home-screen device row from a HomeProductBean. It fills in the name, room, badges and
 * image, and builds the status label in three passes that must stay in order. First the device
 * state sets the label. For category "37", the LocalNetData singleton's local/cloud switch and
 * connection fields can then override it. Last, category "72" replaces the label with the item's
 * description.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.HomeProductBean;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeFragmentProductAdapter extends BaseQuickAdapter<HomeProductBean, BaseViewHolder> {

    public HomeFragmentProductAdapter(int layoutResId, List<HomeProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeProductBean item) {
        // Views are fetched once per bind. Every visibility and alpha below is set on both
        // branches, because RecyclerView reuses holders and a view left unset would keep the last
        // bound row's state.
        ImageView ivDeivce = (ImageView) helper.getView(R.id.iv_deivce);
        ImageView ivDevWarn = (ImageView) helper.getView(R.id.iv_dev_warn);
        TextView tvMainWenkong = (TextView) helper.getView(R.id.tv_mainwenkong);
        ImageView ivLocalNetLogo = (ImageView) helper.getView(R.id.iv_local_net_logo);
        ImageView ivVirtualDev = (ImageView) helper.getView(R.id.iv_virtual_dev);

        // Taps on the power switch go to the adapter's item-child click listener, not the row
        // click, so the hosting screen tells the two apart by view id.
        helper.addOnClickListener(R.id.iv_power_switch);

        helper.setText(R.id.tv_device_name, item.getProductName());
        helper.setText(R.id.tv_room_name, item.getRoomName());

        // Only flag values 0 and 1 change this label. Any other value leaves whatever visibility
        // the recycled view already had.
        if (item.getMainWenKongFlag()==0) {
            tvMainWenkong.setVisibility(View.GONE);
        } else if (item.getMainWenKongFlag()==1) {
            tvMainWenkong.setVisibility(View.VISIBLE);
        }

        // First pass: "0" is offline (red) and "1" is online (gray).
        if (item.getDeviceState().equals("0")){//0离线
            helper.setText(R.id.tv_device_state, "离线");
            helper.setTextColor(R.id.tv_device_state,
                    helper.itemView.getResources().getColor(R.color.red1));
        }else if (item.getDeviceState().equals("1")){//1正常
            helper.setText(R.id.tv_device_state, "在线");
            helper.setTextColor(R.id.tv_device_state,
                    helper.itemView.getResources().getColor(R.color.v2_cancel_gray));
        }else if (item.getDeviceState().equals("2")&&item.getDeviceCategory().equals("37")){
            helper.setText(R.id.tv_device_state, "在线");
            helper.setTextColor(R.id.tv_device_state,
                    helper.itemView.getResources().getColor(R.color.v2_cancel_gray));
        }else {
            helper.setText(R.id.tv_device_state, "");
        }

        // Second pass, for category "37" only. It runs after the first pass, so in local mode its
        // text and color replace the ones just set.
        if (item.getDeviceCategory().equals("37")){//2云端和本地都有
            // A switch value of "0" means local mode. The action state is checked before the MQTT
            // connection state, so "discovering" (1) or "connecting" (2) wins even if a local
            // connection is already up.
            if (LocalNetData.getInstance().getLocalCloudSwitch().equals("0")){//0本地 1云端
                ivLocalNetLogo.setVisibility(View.VISIBLE);
                if (LocalNetData.getInstance().getLocalActionState().equals("1")){//发现中
                    ivLocalNetLogo.setImageResource(R.mipmap.local_net_offline);
                    helper.setText(R.id.tv_device_state, "发现中");
                    helper.setTextColor(R.id.tv_device_state,
                            helper.itemView.getResources().getColor(R.color.v2_deep_blue));
                }else if (LocalNetData.getInstance().getLocalActionState().equals("2")){//连接中
                    ivLocalNetLogo.setImageResource(R.mipmap.local_net_offline);
                    helper.setText(R.id.tv_device_state, "连接中");
                    helper.setTextColor(R.id.tv_device_state,
                            helper.itemView.getResources().getColor(R.color.v2_deep_blue));
                }else if (LocalNetData.getInstance().getLocalMqttConnState().equals("1")){//局域网在线
                    ivLocalNetLogo.setImageResource(R.mipmap.local_net_online);
                    helper.setText(R.id.tv_device_state, "在线");
                    helper.setTextColor(R.id.tv_device_state,
                            helper.itemView.getResources().getColor(R.color.v2_cancel_gray));
                }else {//局域网离线
                    ivLocalNetLogo.setImageResource(R.mipmap.local_net_offline);
                    helper.setText(R.id.tv_device_state, "离线");
                    helper.setTextColor(R.id.tv_device_state,
                            helper.itemView.getResources().getColor(R.color.red1));
                }
            }else {
                ivLocalNetLogo.setVisibility(View.GONE);
            }
        }else {//1只有云端
            ivLocalNetLogo.setVisibility(View.GONE);
        }

        // The warning badge shows for any nonzero error count, negative values included.
        if (item.getErrorCount()==0){
            ivDevWarn.setVisibility(View.GONE);
        }else {
            ivDevWarn.setVisibility(View.VISIBLE);
        }

        // The same Glide request runs on both branches; only the alpha differs. Offline devices
        // are dimmed to 70 of 255. Online ones are reset to 255 so a recycled, dimmed view does
        // not stay faded.
        if (item.getDeviceState().equals("0")){
            Glide.with(helper.itemView)
                    .load(item.getProductImg())
                    .placeholder(R.mipmap.dev_default)
                    .error(R.mipmap.dev_default)
                    .into(ivDeivce);
            ivDeivce.setImageAlpha(70);
        }else {
            Glide.with(helper.itemView)
                    .load(item.getProductImg())
                    .placeholder(R.mipmap.dev_default)
                    .error(R.mipmap.dev_default)
                    .into(ivDeivce);
            ivDeivce.setImageAlpha(255);
        }

        // Last pass: for category "72", the description replaces any state text set above.
        if (item.getDeviceCategory().equals("72")){
            helper.setText(R.id.tv_device_state, item.getDesc());
            helper.setTextColor(R.id.tv_device_state,
                    helper.itemView.getResources().getColor(R.color.v2_cancel_gray));
        }

        // Only the exact string "1" shows the virtual-device badge.
        if (item.getVirtualState().equals("1")){
            ivVirtualDev.setVisibility(View.VISIBLE);
        }else {
            ivVirtualDev.setVisibility(View.GONE);
        }

    }

}
