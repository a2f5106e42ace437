/*
 * Renders a dialogue where type 0 items appear in the ask layout under the user's stored nickname
 * and type 1 items appear in the answer layout under a fixed name. An answer that carries
 * recommended devices also gets a two-column grid of those devices through AIUIDevInnerAdapter.
 * Tapping a device first posts a PAUSE_VOICE event on the default EventBus and then opens
 * WebLoadingActivity with that device's jump URL. Items of any other type leave the row's views
 * untouched.
 */
package com.ao.supermanager.adapter.v2;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.aiui.bean.DialogueBean;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecorationV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogueAdapter extends BaseQuickAdapter<DialogueBean, BaseViewHolder> {
    public DialogueAdapter(int layoutResId, @Nullable List<DialogueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DialogueBean item) {

        LinearLayout ll_answer = helper.getView(R.id.ll_answer);
        LinearLayout ll_ask = helper.getView(R.id.ll_ask);
        RecyclerView rc_recommend = helper.getView(R.id.rc_recommend_dev);

        if (item.getType() == 0) {
            // 问
            ll_answer.setVisibility(View.GONE);
            ll_ask.setVisibility(View.VISIBLE);
            rc_recommend.setVisibility(View.GONE);
            // The nickname is read through SpUtils with the item view's context on every bind, so
            // a changed nickname shows up as soon as rows are rebound.
            helper.setText(R.id.tv_ask_name, SpUtils.getNickName(helper.itemView.getContext()));
            helper.setText(R.id.tv_ask, item.getText());
        } else if (item.getType() == 1) {
            // 答
            ll_answer.setVisibility(View.VISIBLE);
            ll_ask.setVisibility(View.GONE);
            rc_recommend.setVisibility(View.GONE);
            helper.setText(R.id.tv_answer_name, "A.O.Smith");
            helper.setText(R.id.tv_answer, item.getText());
            // For answers the device list must be non-null, since size() is called on it. An empty
            // list takes the else branch and shows the answer text alone.
            if (item.getAiuiDeviceBeanList().size() > 0) {
                rc_recommend.setVisibility(View.VISIBLE);
                //两列的推荐设备列表
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(helper.itemView.getContext(), 2);
                // A new inner adapter is built on every bind, so the click listener below always
                // refers to the item currently bound to this row.
                AIUIDevInnerAdapter aiuiDevInnerAdapter = new AIUIDevInnerAdapter(R.layout.aiui_device_list_inner_item, item.getAiuiDeviceBeanList());
                rc_recommend.setLayoutManager(gridLayoutManager);
                rc_recommend.setAdapter(aiuiDevInnerAdapter);
                // Only the first bind of a given nested RecyclerView adds the 6 dp spacing
                // decoration. Later binds of the recycled row reuse it instead of stacking extra
                // space.
                if (rc_recommend.getItemDecorationCount() == 0) {
                    rc_recommend.addItemDecoration(new SpaceItemDecorationV2(QMUIDisplayHelper.dp2px(helper.itemView.getContext(), 6), 0, 1));
                }
                aiuiDevInnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //暂停语音
                        EventBusCarrier carrier = new EventBusCarrier();
                        // The event is posted before the activity is started, so subscribers
                        // receive it ahead of the page opening.
                        carrier.setEventType("PAUSE_VOICE");
                        EventBus.getDefault().post(carrier);
                        //打开设备对应的网页
                        Intent intent = new Intent(helper.itemView.getContext(), WebLoadingActivity.class);
                        // The tapped position indexes the same list the inner adapter was built
                        // from. For example, position 1 picks the second device's jump URL.
                        intent.putExtra("url", item.getAiuiDeviceBeanList().get(position).getJumpUrl());
                        helper.itemView.getContext().startActivity(intent);
                    }
                });
            } else {
                ll_ask.setVisibility(View.GONE);
                rc_recommend.setVisibility(View.GONE);
            }

        }
    }


}
