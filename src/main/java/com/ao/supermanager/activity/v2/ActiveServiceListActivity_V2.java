/*
 * Shows the family's activity-service messages fetched from the server in a vertical list, with
 * pull-to-refresh and no load-more. onCreate builds the views, then the adapter, then makes the
 * first request with the progress dialog shown; later refreshes run without it. A successful reply
 * replaces the contents of activiteMessageList in place. That same list instance backs the
 * adapter, so notifyDataSetChanged is enough to redraw. After each successful load, setReadRecord
 * tells the server the messages have been read.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.ActiveServiceAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.ActiviteMessage;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveServiceListActivity_V2 extends BaseActivity {
    private TextView mTextViewTitle;

    /**
     * Shared with the adapter by reference, so it must be cleared and refilled rather than
     * reassigned.
     */
    private List<ActiviteMessage> activiteMessageList = new ArrayList<>();
    ActiveServiceAdapter activeServiceAdapter;

    private RecyclerView mRecycleView;//信息列表
    private RelativeLayout rl_left;
    private SmartRefreshLayout refreshLayout;//刷新
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_service_list_v2);

        initView();
        initListener();
        // initAdapter needs mRecycleView from initView. It must also finish before the first
        // request, so activeServiceAdapter is non-null when a reply arrives.
        initAdapter();

        getActiveMessagesLists(true);
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.active_service_tip1));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));

        mRecycleView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rm_smartRefresh_fl);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false so a pull refresh relies on the refresh header alone and shows no
                // progress dialog.
                getActiveMessagesLists(false);
            }
        });

        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    /**
     * 设置顶部状态栏高度
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast requires v_statusBar's parent to be a LinearLayout. Its height is set to the
        // inherited statusheight so the header starts below the system status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // 获取状态栏高度
        params.height = statusheight;
        v_statusBar.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (Util.isFastClick2()) {
            return;
        }
        if(v.getId() == R.id.rl_left){
            finish();
        }
    }

    /**
     * 获取活动服务消息列表
     */
    private void getActiveMessagesLists(boolean isShow) {
        Map<String, Object> params = new HashMap<>();

        // family_id and user_id are inherited from BaseActivity. Here "type" is the string "0",
        // while setReadRecord sends the integer 0.
        params.put("familyId", family_id);
        params.put("userId", user_id);
        params.put("type", "0");
        RequestUtils.noHttpNewPostString(0, AHttp.ACTIVE_MESSAGES_LISTS, params, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {

            @Override
            public void onStart(int what) {
                // The dialog is touched only when requested and while the activity is not
                // finishing, so a closing screen does not try to show or dismiss a window.
                if (!isFinishing() && isShow) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The list is replaced only when both the HTTP code and the parsed status are 200.
                // Any other outcome keeps the rows already shown.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getActiveMessagesLists--->result" + result);

                    CResult cResult = AHttp.getActivite(result);
                    if (cResult.getStatus() == 200) {//联网成功
                        activiteMessageList.clear();
                        activiteMessageList.addAll(cResult.getActiviteMessageList());
                        activeServiceAdapter.notifyDataSetChanged();

                        // Runs only after a successful load, so messages are marked read only once
                        // the user has been shown them.
                        setReadRecord();

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
                // Ending the refresh in onFinish instead of onSucceed stops the refresh animation
                // whether the request succeeded or failed.
                refreshLayout.finishRefresh(true);
                if (!isFinishing() && isShow) {
                    tipDialog.dismiss();
                }
            }
        }));
    }

    private void initAdapter() {
        // 设置RecyclerView 布局管理器为垂直排布
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        activeServiceAdapter = new ActiveServiceAdapter(R.layout.active_service_list_item, activiteMessageList);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(activeServiceAdapter);
        // The check stops a second 14 dp spacing decoration from being stacked if the adapter
        // setup runs again.
        if (mRecycleView.getItemDecorationCount() == 0) {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 14), 1));
        }
        // The empty layout appears while activiteMessageList has no items, including before the
        // first reply.
        activeServiceAdapter.setEmptyView(R.layout.recycleview_empty_layout, mRecycleView);
    }

    /**
     * 服务器记录，消息列表中的消息阅读数据
     */
    private void setReadRecord(){
        Map<String, Object> params = new HashMap<>();

        // The family id here comes from SpUtils.getFamilyId rather than the inherited family_id
        // used by the list request.
        params.put("familyId", SpUtils.getFamilyId(this));
        params.put("userId", user_id);
        params.put("type", 0);

        RequestUtils.noHttpNewPostString(0, AHttp.HAVE_READ_MESSAGE_TOTAL, params, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "setReadRecord--->result" + result);

                    // The reply is only logged and parsed. Nothing on screen changes, and failures
                    // are ignored.
                    AHttp.getCommonRes(result);
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }));

    }

}
