/*
 * Renders each automatic scene as a card with its name, a switch image chosen from the scene's
 * status, and a nested horizontal list of device pictures driven by AutoSceneInnerAdapter. Every
 * bind builds a new layout manager and inner adapter from the item's picture list. The spacing
 * decoration, by contrast, is added to each nested RecyclerView only once. Taps on the name, tip,
 * picture list, switch and card background all reach the host through the outer adapter's
 * child-click callback.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.AutoScene;
import com.ao.supermanager.utils.SpacePicItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class AutoSceneOutAdapter extends BaseQuickAdapter<AutoScene, BaseViewHolder> {

    public AutoSceneOutAdapter(@LayoutRes int layoutResId, @Nullable List<AutoScene> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AutoScene item) {
        // 初始化横向layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView rv_bottom_list = helper.getView(R.id.rv_bottom_list);
        ImageView iv_switch = helper.getView(R.id.iv_switch);

        TextView tv_scene_tip = helper.getView(R.id.tv_scene_tip);
        // The tip is hidden with INVISIBLE rather than GONE on every bind. It therefore keeps its
        // space in the card and still has a click listener registered.
        tv_scene_tip.setVisibility(View.INVISIBLE);
        helper.addOnClickListener(R.id.tv_scene_tip);
        helper.addOnClickListener(R.id.tv_scene_name);
        helper.addOnClickListener(R.id.rv_bottom_list);


        // 下半部分横向图
        AutoSceneInnerAdapter autoSceneInnerAdapter = new AutoSceneInnerAdapter(R.layout.scene_list_pic_item, item.getAutoSceneDevPics());
        rv_bottom_list.setLayoutManager(layoutManager);
        // Without this check a recycled card would gain another SpacePicItem on every bind, adding
        // the spacing again each time.
        if (rv_bottom_list.getItemDecorationCount() == 0) {
            // The 16 dp gap is converted to pixels for the current screen density before it is
            // passed to SpacePicItem.
            rv_bottom_list.addItemDecoration(new SpacePicItem(helper.itemView.getContext(), 0, R.mipmap.scene_connecting, QMUIDisplayHelper.dp2px(helper.itemView.getContext(), 16)));
        }
        // Setting a fresh adapter replaces whatever pictures a recycled card was showing for its
        // previous scene.
        rv_bottom_list.setAdapter(autoSceneInnerAdapter);

        helper.setText(R.id.tv_scene_name, item.getSceneName());
        helper.addOnClickListener(R.id.tv_scene_name);
        helper.addOnClickListener(R.id.tv_scene_tip);
        helper.addOnClickListener(R.id.iv_switch);
        helper.addOnClickListener(R.id.cl_bg_click);

        // Status 1 shows scene_open and status 0 shows scene_close, and both set VISIBLE
        // explicitly because a recycled card may have had the switch hidden. Status -1, and any
        // other value, hides the switch with INVISIBLE so the card layout does not shift.
        if (item.getStatus() == 1) {
            // 自动中
            iv_switch.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_switch, R.mipmap.scene_open);
        } else if (item.getStatus() == 0) {
            iv_switch.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_switch, R.mipmap.scene_close);
        } else if (item.getStatus() == -1) {
            iv_switch.setVisibility(View.INVISIBLE);
        } else {
            iv_switch.setVisibility(View.INVISIBLE);
        }
    }
}
