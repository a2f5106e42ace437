/*
 * Binds each SceneBean to a row showing the scene name and its message. A horizontal strip of
 * linked-device images is filled through SceneListBottomAdapter, and a switch icon is chosen from
 * the scene status. Child view ids are registered on each bind, so the owning screen handles taps
 * through the item-child click listener.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.SceneBean;
import com.ao.supermanager.utils.SpacePicItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class SceneListAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {
    public SceneListAdapter(int layoutResId, @Nullable List<SceneBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SceneBean item) {

        // A fresh layout manager is built for each bind because setLayoutManager below replaces
        // the one a recycled row held.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(helper.itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView=helper.getView(R.id.rv_bottom_list);
        ImageView iv_switch=helper.getView(R.id.iv_switch);
        TextView tv_scene_tip=helper.getView(R.id.tv_scene_tip);
        helper.addOnClickListener(R.id.tv_scene_tip);
        helper.addOnClickListener(R.id.tv_scene_name);
        helper.addOnClickListener(R.id.rv_bottom_list);

        // A new inner adapter is built per bind over the scene's linked devices, so the strip
        // matches the current item.
        SceneListBottomAdapter shoppingListBottomAdapter = new SceneListBottomAdapter(R.layout.scene_list_pic_item, item.getSceneLinkDevs());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A recycled RecyclerView may already have the SpacePicItem; adding it only when none
        // exist keeps the 16 dp spacing from stacking.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacePicItem(helper.itemView.getContext(), 0, R.mipmap.scene_connecting, QMUIDisplayHelper.dp2px(helper.itemView.getContext(), 16)));
        }
        recyclerView.setAdapter(shoppingListBottomAdapter);

        helper.setText(R.id.tv_scene_name, item.getSceneName());
        helper.addOnClickListener(R.id.tv_scene_name);
        helper.addOnClickListener(R.id.tv_scene_tip);
        helper.addOnClickListener(R.id.iv_switch);
        helper.addOnClickListener(R.id.cl_bg_click);
        tv_scene_tip.setText(item.getSceneMsg());

        // Status 1 shows the open image and 0 shows the closed image. Status -1, or any other
        // value, hides the switch with INVISIBLE, which keeps its space so the row layout does not
        // shift.
        if (item.getStatus()==1){

            iv_switch.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_switch,R.mipmap.scene_open);
        }else  if (item.getStatus()==0){

            iv_switch.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.iv_switch,R.mipmap.scene_close);
        }else  if (item.getStatus()==-1){

            iv_switch.setVisibility(View.INVISIBLE);

        }else {
            iv_switch.setVisibility(View.INVISIBLE);
        }



    }
}
