/*
 * Binds one row per room: the room name plus a nested two-column grid of that room's devices. Each
 * bind gives the row's inner RecyclerView a new grid layout manager and a new child adapter, so a
 * recycled row always shows the current room's devices.
 */
package com.ao.supermanager.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.RoomDevices;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class NewHomeFragmentMidAdapter extends BaseQuickAdapter<RoomDevices, BaseViewHolder> {
    public NewHomeFragmentMidAdapter(int layoutResId, @Nullable List<RoomDevices> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RoomDevices item) {
        helper.setText(R.id.tv_left,item.getRoomName());
        RecyclerView rv = helper.getView(R.id.middle_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyApplication.getContext(), 2);
        // A new child adapter per bind holds the device list of the room now being bound, never
        // that of the room the recycled row showed before.
        NewHomeFragmentChildAdapter newHomeFragmentChildAdapter = new NewHomeFragmentChildAdapter(R.layout.frag_nhome_child_item,item.getHomeDevices());
       rv.setLayoutManager(gridLayoutManager);//这里用宫格显示 类似于grid
        rv.setAdapter(newHomeFragmentChildAdapter);

        // A recycled row keeps its decorations, so adding one on every bind would stack the 10dp
        // spacing again and again.
        if(rv.getItemDecorationCount() == 0){
            int space = QMUIDisplayHelper.dp2px(MyApplication.getContext(), 10);
            rv.addItemDecoration(new SpaceItemDecoration(space,2));
        }
        newHomeFragmentChildAdapter.notifyDataSetChanged();
    }
}
