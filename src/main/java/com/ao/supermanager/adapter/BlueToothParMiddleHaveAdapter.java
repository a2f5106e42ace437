/*
 * Renders each already-compared parent device as a header line plus a nested vertical RecyclerView
 * of its children, with BlueToothChildAdapter drawing the inner rows. Every bind builds a new
 * layout manager and a new inner adapter from item.getChilds(). The row's unbind button is routed
 * to the outer adapter's item-child click listener.
 */
package com.ao.supermanager.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.HaveComparedParent;
import com.ao.supermanager.R;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class BlueToothParMiddleHaveAdapter extends BaseQuickAdapter<HaveComparedParent, BaseViewHolder> {


    public BlueToothParMiddleHaveAdapter(int layoutResId, List<HaveComparedParent> data) {
        super(layoutResId,data);
    }

    public BlueToothParMiddleHaveAdapter(List<HaveComparedParent> data) {
        super(data);
    }

    public BlueToothParMiddleHaveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HaveComparedParent item) {
        // The header is the have_compared string followed directly by room, hyphen and device
        // name, for example that prefix plus Bedroom-AC.
        helper.setText(R.id.tv_middle_hcomp_name, MyApplication.getContext().getString(R.string.have_compared)+item.getRoomName()+"-"+item.getDeviceName());
        RecyclerView rl=helper.getView(R.id.rl_comp_middle);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MyApplication.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new inner adapter is built on every bind, so a recycled row shows the current parent's
        // children and not those of the row it last held.
        BlueToothChildAdapter blueToothChildAdapter=new BlueToothChildAdapter(R.layout.activity_bluetooth_hcomchild_layout,item.getChilds());
        rl.setLayoutManager(linearLayoutManager);
        rl.setAdapter(blueToothChildAdapter);
        // Row views are recycled, so adding the 10dp spacing on every bind would stack another
        // decoration each time. The count check limits it to one per RecyclerView.
        if (rl.getItemDecorationCount() == 0) {
            rl.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(MyApplication.getContext(), 10), 1));
        }
        rl.setHasFixedSize(true);
        // Nested scrolling is off so the inner list moves with the outer list and does not scroll
        // on its own.
        rl.setNestedScrollingEnabled(false);
        blueToothChildAdapter.notifyDataSetChanged();
        helper.addOnClickListener(R.id.tv_unbind_compare);
    }
}
