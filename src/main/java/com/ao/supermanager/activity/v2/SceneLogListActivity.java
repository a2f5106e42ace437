/*
 * Shows the current family's scene logs in a pull-to-refresh RecyclerView. onCreate wires the
 * views, builds the adapter over the shared sceneLogList, then loads the list with a loading
 * dialog; later pull-downs reload it without the dialog. Each successful load replaces the list
 * contents in place, notifies the adapter, and then posts a read record for type 1 messages.
 * Load-more is turned off and no paging parameters are sent, so each request reloads the list as a
 * whole.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.SceneLogAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.SceneLog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneLogListActivity extends BaseActivity {
    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private RecyclerView mRecycleView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Handed to the adapter by reference, so it must only be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<SceneLog> sceneLogList = new ArrayList<>();
    private SceneLogAdapter sceneLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_log_list);
        QMUIStatusBarHelper.translucent(this);

        initView();
        initListener();

        // The load's success callback calls sceneLogAdapter.notifyDataSetChanged, so the adapter
        // has to exist before the first request is sent.
        initAdapter();//必须提前初始化Adapter

        // true shows the blocking tipDialog for the first load only; pull-to-refresh passes false
        // because the refresh header already shows progress.
        getLogMessagesLists(true);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(this.getResources().getString(R.string.scene_log));

        mRecycleView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.rm_smartRefresh_fl);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getLogMessagesLists(false);
            }
        });

        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    /**
     * 设置状态栏的高度
     */
    private void setStatusHeight() {
        TextView tv_right =  findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);//隐藏右边的按钮
        tv_right.setOnClickListener(this);

        View v_statusBar = findViewById(R.id.v_statusBar);
        // The cast assumes the status bar placeholder's parent is a LinearLayout; any other parent
        // type would throw ClassCastException here.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // With the translucent status bar set in onCreate, content draws under the bar, so this
        // spacer is sized to the inherited statusheight to push the title bar below it.
        linearParams.height = statusheight;
        v_statusBar.setLayoutParams(linearParams);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that Util.isFastClick2 flags as too quick, so repeated taps on the back
        // area don't act twice.
        if (Util.isFastClick2()) {return;}
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
        }
    }

    private void getLogMessagesLists(boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("familyId", family_id);
        params.put("userId", user_id);
        // Type "1" selects the scene log records, the same type that setReadRecord later marks as
        // read.
        params.put("type", "1");
        RequestUtils.noHttpNewPostString(0,AHttp.ACTIVE_MESSAGES_LISTS,params,new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {
            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getLogMessagesLists--->result" + result);
                    CResult cResult = AHttp.getSceneLogList(result);
                    // Only a body status of 200 replaces the list; any other status or a failed
                    // request keeps the rows already on screen.
                    if (cResult.getStatus() == 200) {
                        sceneLogList.clear();
                        sceneLogList.addAll(cResult.getSceneLogs());
                        sceneLogAdapter.notifyDataSetChanged();
                        //添加日志消息已读记录
                        setReadRecord();
                    }
                }
            }
            @Override
            public void onFailed(int what, Response response) {}
            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so the pull-to-refresh spinner always
                // stops; the dialog is touched only when this call showed it and the activity is
                // still alive.
                refreshLayout.finishRefresh(true);
                if (!isFinishing() && isShow) {tipDialog.dismiss();}
            }
            @Override
            public void onStart(int what) {
                if (!isFinishing() && isShow) {tipDialog.show();}
            }
        }));
    }

    private void initAdapter() {
        //布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        sceneLogAdapter = new SceneLogAdapter(R.layout.layout_scene_log_item, sceneLogList);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(sceneLogAdapter);
        // The guard keeps spacing from stacking if initAdapter runs more than once, since each
        // added SpaceItemDecoration would add its own 12dp gap.
        if (mRecycleView.getItemDecorationCount() == 0) {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this,12) ,1));
        }

        // When sceneLogList is empty, including before the first response arrives, the adapter
        // shows recycleview_empty_layout.
        sceneLogAdapter.setEmptyView(R.layout.recycleview_empty_layout, mRecycleView);
    }

    //添加日志消息已读记录
    private void setReadRecord() {
        Map<String, Object> params = new HashMap<>();
        // The family id comes from SpUtils here, not from the inherited family_id used for the
        // list request.
        params.put("familyId", SpUtils.getFamilyId(this));
        params.put("type", 1);//消息记录类型；1-场景日志
        RequestUtils.noHttpNewPostString(0,AHttp.HAVE_READ_MESSAGE_TOTAL,params,new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {
            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "setReadRecord--->result" + result);
                    // The parsed result is discarded, and every other callback is empty, so a
                    // failed read record has no effect on the screen.
                    AHttp.getCommonRes(result);
                }
            }
            @Override
            public void onStart(int what) {}
            @Override
            public void onFinish(int what) {}
            @Override
            public void onFailed(int what, Response response) {}
        }));
    }
}
