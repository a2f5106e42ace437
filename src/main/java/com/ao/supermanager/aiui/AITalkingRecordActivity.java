/*
 * Shows the user's voice dialogue history as a list loaded from the server in pages.
 * Pull-to-refresh reloads from the start, and load-more appends the page that follows the last
 * loaded item's voiceLogId. The title-bar delete button opens a confirmation dialog; on
 * confirmation it sends that last voiceLogId to the clear endpoint and empties the list. Both
 * requests change dialogueBeanList, the same list instance the adapter displays, so each change is
 * followed by notifyDataSetChanged. Load-more is switched on only after a successful query leaves
 * the list with items.
 */
package com.ao.supermanager.aiui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.aiui.adapter.DialogueRecordAdapter;
import com.ao.supermanager.aiui.bean.AIUIJsonAnalysisHelper;
import com.ao.supermanager.aiui.bean.AIUIRecordRes;
import com.ao.supermanager.aiui.bean.DialogueBean;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话记录
 */
public class AITalkingRecordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    /**
     * Its height is set to statusheight in setStatusHeight, so the title bar sits below the system
     * status bar.
     */
    private View v_statusBar;
    private TextView tv_right;
    private RecyclerView rv;
    private SmartRefreshLayout smartRefresh;

    private DialogueRecordAdapter dialogueRecordAdapter;
    /**
     * This instance is handed to the adapter in initAdapter, so it must be changed in place and
     * never replaced, or the adapter would keep showing the old list.
     */
    private List<DialogueBean> dialogueBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aitalking_record);
        initView();
        initListener();
        initAdapter();
        smartRefresh.autoRefresh();
        // Load-more stays off until a successful query returns items; setSmartRefreshAndFootView
        // turns it on.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // An empty lastId marks a refresh, which replaces the list instead of appending to
                // it.
                getVoiceHistoryRecord("");
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialogueRecordAdapter = new DialogueRecordAdapter(R.layout.aiui_out_talking_item, dialogueBeanList);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(dialogueRecordAdapter);
        // Adds the 17dp spacing only when the list has no decoration yet, so the gaps are never
        // doubled.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 17), 1));
        }
        // The adapter shows this layout whenever dialogueBeanList is empty, including before the
        // first reply and after a clear.
        dialogueRecordAdapter.setEmptyView(R.layout.recycleview_empty_voice_record_layout, rv);
    }


    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.talking_record_title));
        v_statusBar = findViewById(R.id.v_statusBar);
        tv_right = findViewById(R.id.tv_right);
        // Hidden until a query returns items, because the delete handler reads the last list item.
        tv_right.setVisibility(View.GONE);
        tv_right.setBackgroundResource(R.mipmap.title_delete);
        tv_right.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        smartRefresh = findViewById(R.id.smartRefresh);
        setStatusHeight();
    }

    /**
     * The cast needs v_statusBar's parent to be a LinearLayout; with any other parent this throws
     * ClassCastException.
     */
    private void setStatusHeight() {
        // 获取到状态栏的LinearLayout.LayoutParams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // 设置高度
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    AOSmithCommonDialog aoSmithCommonDialog = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.tv_right:
                // A new dialog is built on each click and kept in the field, so the no handler and
                // the clear request's success callback can dismiss it.
                aoSmithCommonDialog = new AOSmithCommonDialog(this, R.style.ao_smith_dialog);
                aoSmithCommonDialog.setMessage(getResources().getString(R.string.aiui_clear_talking_record));
                aoSmithCommonDialog.setYesBtnView("删除", getResources().getColor(R.color.aiui_record_del));
                aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        // The button is visible only while the list has items (see onSucceed and
                        // the clear callback), so the last index exists here.
                        String voiceLogId = dialogueBeanList.get(dialogueBeanList.size() - 1).getVoiceLogId();
                        clearTalkingHistoryRecord(voiceLogId);
                    }
                });
                aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {

                    @Override
                    public void onNoOnclick() {
                        aoSmithCommonDialog.dismiss();
                    }
                });
                aoSmithCommonDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * With lastId "" the reply replaces the whole list; with a voiceLogId the reply is appended,
     * or load-more is switched off when the reply is empty.
     */
    private void getVoiceHistoryRecord(final String lastId) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("userId", user_id);
        mapParams.put("source", "3");
        mapParams.put("familyId", family_id);
        mapParams.put("lastId", lastId);
        RequestUtils.noHttpNewPostString(0, AHttp.VOICE_QUERY_HISTORY_LIST, mapParams, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                // Only HTTP 200 is parsed; any other code changes nothing, and onFinish still ends
                // the refresh and load-more spinners.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getVoiceHistoryRecord--->result" + result);
                    AIUIRecordRes aiuiRecordRes = AIUIJsonAnalysisHelper.getVoiceHistoryRecordList(result);
                    // When the parse reports failure or gives no list, the list, the delete button
                    // and load-more all stay as they were.
                    if (aiuiRecordRes.isSuccess() && aiuiRecordRes.getDialogueBeanList() != null) {
                        if (!("").equals(lastId)) {
                            //加载更多
                            smartRefresh.finishLoadMore();
                            // An empty page means the end has been reached; the early return skips
                            // the button and footer update below, and onFinish still runs.
                            if (aiuiRecordRes.getDialogueBeanList().size() == 0) {
                                ToastUtil.show("没有更多数据了！");
                                smartRefresh.setEnableLoadMore(false);
                                return;
                            } else {
                                for (DialogueBean d : aiuiRecordRes.getDialogueBeanList()) {
                                    dialogueBeanList.add(d);
                                }
                                dialogueRecordAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // For example, 5 shown items and a refresh returning 3 leave exactly
                            // those 3 in the list.
                            dialogueBeanList.clear();
                            dialogueBeanList.addAll(aiuiRecordRes.getDialogueBeanList());
                            dialogueRecordAdapter.notifyDataSetChanged();
                        }

                        // Keeps the delete button in step with the list, which guards the
                        // last-item read in the delete handler.
                        if (dialogueBeanList.size() > 0) {
                            tv_right.setVisibility(View.VISIBLE);
                        } else {
                            tv_right.setVisibility(View.GONE);
                        }
                        // Re-evaluates load-more after each successful change, so an empty refresh
                        // turns it off and a non-empty one turns it on.
                        setSmartRefreshAndFootView();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {
                // Runs after success or failure; load-more is also finished for non-empty lastId,
                // even if onSucceed already did so.
                smartRefresh.finishRefresh(true);
                if (!("").equals(lastId)) {
                    smartRefresh.finishLoadMore();
                }
            }
        }));
    }

    private void setSmartRefreshAndFootView() {
        // Replaces the footer with a new ClassicsFooter on every call.
        smartRefresh.setRefreshFooter(new ClassicsFooter(this));
        if (dialogueBeanList.size() == 0) {
            smartRefresh.setEnableLoadMore(false);
        } else {
            smartRefresh.setEnableLoadMore(true);
            smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // The last item's voiceLogId becomes the next request's lastId, so the reply
                    // is appended below the items already shown.
                    String voiceLogId = dialogueBeanList.get(dialogueBeanList.size() - 1).getVoiceLogId();
                    getVoiceHistoryRecord(voiceLogId);
                }
            });
        }
    }

    /**
     * Sends the same parameters as the history query and parses the reply with the same helper,
     * but only its success flag is used.
     */
    private void clearTalkingHistoryRecord(final String lastId) {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("userId", user_id);
        mapParams.put("source", "3");
        mapParams.put("familyId", family_id);
        mapParams.put("lastId", lastId);
        RequestUtils.noHttpNewPostString(0, AHttp.VOICE_CLEAR_HISTORY_LIST, mapParams, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                // The progress dialog stays up until onFinish, whatever the outcome.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getVoiceHistoryRecord--->result" + result);
                    AIUIRecordRes aiuiRecordRes = AIUIJsonAnalysisHelper.getVoiceHistoryRecordList(result);
                    if (aiuiRecordRes.isSuccess()) {
                        // The local list is emptied only after the server reports success; on
                        // failure the server message is shown and the confirmation dialog stays
                        // open.
                        dialogueBeanList.clear();
                        dialogueRecordAdapter.notifyDataSetChanged();
                        tv_right.setVisibility(View.GONE);
                        if (aoSmithCommonDialog != null) {
                            aoSmithCommonDialog.dismiss();
                        }
                    } else {
                        ToastUtil.show(aiuiRecordRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }
}
