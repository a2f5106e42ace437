/*
 * Renders one chat row per DialogueBean. The row shows either the user's question or the
 * assistant's reply, depending on the bean's type, by toggling the ask, answer and
 * recommended-device views inside one shared layout. For reply rows that carry devices, it fills a
 * nested two-column grid with an inner adapter. Because rows are recycled, every branch sets the
 * visibility of all the views it depends on.
 */
package com.ao.supermanager.aiui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.AIUIDevInnerAdapter;
import com.ao.supermanager.aiui.bean.DialogueBean;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecorationV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * <p>Describe:对话记录Adapter
 */
public class DialogueRecordAdapter extends BaseQuickAdapter<DialogueBean, BaseViewHolder> {

    /**
     * The layout must contain ll_ask, ll_answer, rc_recommend_dev and the four name/text TextViews
     * used below, since convert looks them all up on every bind.
     */
    public DialogueRecordAdapter(int layoutResId, List<DialogueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogueBean item) {
        // The three containers are fetched on every bind because a recycled holder may still show
        // the visibility state of a previous item.
        LinearLayout llAnswer = helper.getView(R.id.ll_answer);
        LinearLayout llAsk = helper.getView(R.id.ll_ask);
        RecyclerView rcRecommendDev = helper.getView(R.id.rc_recommend_dev);
        //判断是提问还是回答
        if (item.getType() == 0) {
            llAnswer.setVisibility(View.GONE);
            llAsk.setVisibility(View.VISIBLE);
            rcRecommendDev.setVisibility(View.GONE);
            // The question row is labelled with the nickname read from SpUtils for the current
            // context, not with any value stored in the bean.
            helper.setText(R.id.tv_ask_name, SpUtils.getNickName(helper.itemView.getContext()));
            helper.setText(R.id.tv_ask, item.getText());
        } else if (item.getType() == 1) {
            llAnswer.setVisibility(View.VISIBLE);
            llAsk.setVisibility(View.GONE);
            rcRecommendDev.setVisibility(View.GONE);
            helper.setText(R.id.tv_answer_name, "Acme");
            helper.setText(R.id.tv_answer, item.getText());
            //设置推荐设备列表
            if (item.getAiuiDeviceBeanList().size() > 0) {
                rcRecommendDev.setVisibility(View.VISIBLE);
                // A new layout manager and inner adapter are created on each bind, so the nested
                // list always reflects the current bean's devices.
                GridLayoutManager layoutManager = new GridLayoutManager(helper.itemView.getContext(), 2);
                AIUIDevInnerAdapter recommendDevAdapter = new AIUIDevInnerAdapter(R.layout.aiui_device_list_inner_item, item.getAiuiDeviceBeanList());
                rcRecommendDev.setLayoutManager(layoutManager);
                rcRecommendDev.setAdapter(recommendDevAdapter);
                // Item decorations stack on a RecyclerView, so the 6dp spacing decoration is added
                // only the first time this recycled view is bound.
                if (rcRecommendDev.getItemDecorationCount() == 0) {
                    rcRecommendDev.addItemDecoration(new SpaceItemDecorationV2(QMUIDisplayHelper.dp2px(helper.itemView.getContext(), 6), 0, 1));
                }
                recommendDevAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
            } else {
                llAsk.setVisibility(View.GONE);
                rcRecommendDev.setVisibility(View.GONE);
            }
        }

    }
}
