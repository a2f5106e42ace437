/*
 * Binds each ManualScene to a list row that shows one of two layouts chosen by its scene type, and
 * fills a horizontal inner list of pictures through ManualSceneInnerAdapter. BaseQuickAdapter
 * calls convert each time a row is bound or recycled. Each bind builds a fresh layout manager and
 * inner adapter. Each bind also registers child view ids, so taps on those views reach the host's
 * item-child click listener rather than being handled here.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.ManualScene;
import com.ao.supermanager.utils.SpacePicItem;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

public class ManualSceneOutAdapter extends BaseQuickAdapter<ManualScene, BaseViewHolder> {
    public ManualSceneOutAdapter(int layoutResId, @Nullable List<ManualScene> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ManualScene item) {

        // A new LinearLayoutManager is created on every bind because setLayoutManager below
        // replaces whatever the recycled row's RecyclerView held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(helper.itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView=helper.getView(R.id.rv_bottom_list);
        QMUIRoundButton qrb_done = helper.getView(R.id.qrb_done);

        ConstraintLayout cl_ao_manual_scene=helper.getView(R.id.cl_ao_manual_scene);
        ConstraintLayout cl_ecology_manual_scene=helper.getView(R.id.cl_ecology_manual_scene);

        // Type 0 shows the ao block and hides the ecology block. Type 1 does the reverse and fills
        // the name, detail and background. Any other type changes neither block's visibility, so
        // the row keeps what its last binding set.
        if (item.getSceneType()==0){

            cl_ao_manual_scene.setVisibility(View.VISIBLE);
            cl_ecology_manual_scene.setVisibility(View.GONE);
        }else if (item.getSceneType()==1){

            cl_ao_manual_scene.setVisibility(View.GONE);
            cl_ecology_manual_scene.setVisibility(View.VISIBLE);

            ImageView iv_bg=helper.getView(R.id.iv_bg);
            QMUIRoundButton qrb_detail=helper.getView(R.id.qrb_detail);
            TextView tv_name=helper.getView(R.id.tv_name);

            tv_name.setText(item.getSceneName());
            qrb_detail.setText(item.getSceneDetail());

            // While the URL loads, and if it fails, the manual_bg image is shown, so iv_bg never
            // keeps a previous scene's picture.
            Glide.with(helper.itemView).load(item.getBg_url()).placeholder(R.mipmap.manual_bg).error(R.mipmap.manual_bg).into(iv_bg);

        }

        // Registered ids are delivered to the adapter's item-child click listener, which the
        // owning screen sets.
        helper.addOnClickListener(R.id.tv_scene_name);
        helper.addOnClickListener(R.id.rv_bottom_list);
        helper.addOnClickListener(R.id.qrb_done);
        helper.addOnClickListener(R.id.qrb_done2);

        // The inner adapter is built per bind over the item's picture list, so the strip always
        // reflects the current item.
        ManualSceneInnerAdapter manualSceneInnerAdapter = new ManualSceneInnerAdapter(R.layout.scene_list_pic_item, item.getManualScenePicList());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows are recycled, so this RecyclerView may already carry a SpacePicItem from an earlier
        // bind. Adding one only when the count is 0 keeps a single decoration instead of stacking
        // extra spacing, which is 16 dp converted to pixels.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacePicItem(helper.itemView.getContext(), 0, R.mipmap.scene_connecting, QMUIDisplayHelper.dp2px(helper.itemView.getContext(), 16)));
        }
        recyclerView.setAdapter(manualSceneInnerAdapter);

        helper.setText(R.id.tv_scene_name, item.getSceneName());
        helper.addOnClickListener(R.id.tv_scene_name);
        helper.addOnClickListener(R.id.tv_scene_tip);
        helper.addOnClickListener(R.id.iv_switch);
        helper.addOnClickListener(R.id.cl_bg_click);

    }
}
