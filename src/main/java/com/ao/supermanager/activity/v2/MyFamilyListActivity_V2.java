/*
 * Shows the user's families in a pull-to-refresh list and keeps it in step with other screens
 * through EventBus events. onCreate builds the views and wires the back and create buttons. It
 * starts the first load with a progress dialog, then attaches an adapter to the myFamilies list.
 * Every later load clears and refills that same list. Tapping a row stores the family id as
 * current, remembers the row in mPosition and opens the settings screen. Incoming events then
 * reload the list, delete a row, rename a row, insert a new family at the top, or update the room
 * count of the remembered row.
 */
package com.ao.supermanager.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.MyFamilyListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.MyFamilyListRes;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFamilyListActivity_V2 extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;
    private RelativeLayout rl_left;
    private TextView tv_right;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this instance, and every handler mutates it in place before
     * notifying the adapter, so the list object itself is never replaced.
     */
    private List<MyFamily> myFamilies = new ArrayList<>();
    MyFamilyListAdapter myFamilyListAdapter;
    private TextView mTextViewTitle;
    private View v_statusBar;
    /**
     * Row of the last tap; room-count events are applied to this row, and it stays 0 until a row
     * has been tapped.
     */
    private int mPosition;
    /**
     * Newly created families go to the head of the list.
     */
    private static final int DEFAULT_ADD_FAMILY_POSITION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_list);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        // True shows tipDialog while the first load runs; pull-to-refresh and reload events call
        // this with false, so no dialog appears.
        getMyFamilyList(true);
        initAdapter();

        // Registered so that changes made in the screens opened from here come back through
        // onEvent.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.rv);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rm_smartRefresh_fl);
        // The list arrives in one response with no paging, so only pull-down refresh is offered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMyFamilyList(false);
            }
        });

        v_statusBar = findViewById(R.id.v_statusBar);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.family_manage));
        setStatusHeight();
    }

    private void setStatusHeight(){
        // The cast requires v_statusBar to sit inside a LinearLayout; its height becomes the
        // inherited statusheight so the content clears the translucent status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myFamilyListAdapter = new MyFamilyListAdapter(this, R.layout.family_list_item_layout_v2, myFamilies);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(myFamilyListAdapter);
        mRecycleView.addItemDecoration(new MyDividerItemDecoration(this));
        // Shown while myFamilies is empty, for example before the first response arrives or when
        // the user has no families.
        myFamilyListAdapter.setEmptyView(R.layout.recycleview_empty_layout, mRecycleView);

        myFamilyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped family's id is stored as the current family before its settings
                // screen opens.
                SpUtils.setCurrFamilyId(getApplicationContext(), myFamilies.get(position).getFamily_Id());
                Intent intent = new Intent(MyFamilyListActivity_V2.this, FamilySettingActivity.class);
                intent.putExtra("family_info", myFamilies.get(position));
                intent.putExtra("position",position);
                mPosition = position;

                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(MyFamilyListActivity_V2.this, CreateFamilyActivity_V2.class));
                break;
        }
    }

    /**
     * The payload is the row index as an Integer; only that entry is removed and animated out,
     * e.g. index 2 removes the third row.
     */
    private void handlerDeleteFamily(Object object) {
        int index = (int) object;
        myFamilies.remove(index);
        myFamilyListAdapter.notifyItemRemoved(index);
    }

    private void handlerUpdateFamily(Object object) {
        // The payload pairs a row index with the new name; only that row's name changes and is
        // redrawn.
        Pair<Integer, String> pair = (Pair<Integer, String>) object;

        myFamilies.get(pair.first).setFamily_Name(pair.second);
        myFamilyListAdapter.notifyItemChanged(pair.first);
    }

    private void handlerCreateFamily(Object object) {
        MyFamily myFamily = (MyFamily) object;
        // The insert at index 0 pushes existing rows down by one, so the old row 0 becomes row 1.
        myFamilies.add(DEFAULT_ADD_FAMILY_POSITION,myFamily);
        myFamilyListAdapter.notifyItemInserted(DEFAULT_ADD_FAMILY_POSITION);
    }

    /**
     * Each known event type string routes to one handler and returns, and unknown types are
     * ignored. Anything thrown, such as a wrong payload type or an out-of-range index, is
     * swallowed so that the subscriber never crashes the main thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        try {

            if (eventBusCarrier.getEventType().equals("WDJ")) {
                getMyFamilyList(false);
                return;
            }

            if (eventBusCarrier.getEventType().equals("DLF")) {
                handlerDeleteFamily(eventBusCarrier.getObject());
                return;
            }

            if (eventBusCarrier.getEventType().equals("UDF")) {
                handlerUpdateFamily(eventBusCarrier.getObject());
                return;
            }

            if (eventBusCarrier.getEventType().equals("CTF")) {
                handlerCreateFamily(eventBusCarrier.getObject());
                return;
            }

            if ("RMC".equals(eventBusCarrier.getEventType())){
                handlerRoomCount(eventBusCarrier.getObject());
            }
        } catch (Throwable e) {
        }
    }

    private void handlerRoomCount(Object object){
        // Non-Integer payloads are ignored; the count is written to the row at mPosition, i.e. the
        // family last opened from this list.
        if (object instanceof Integer){
            myFamilies.get(mPosition).setRoom_Count((int)object);
            myFamilyListAdapter.notifyItemChanged(mPosition);
        }
    }

    private void getMyFamilyList(final boolean isShow) {
        Map<String, Object> maps = new HashMap<>();
        Log.i(TAG, "getMyFamilyList userId:" + user_id);
        // The only request parameter is the user id inherited from BaseActivity.
        maps.put("userId", user_id);
        RequestUtils.noHttpNewPostString(0, AHttp.GET_USERS_FAMILIES_V2, maps, new OnBaseResponseListener<String>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                if (isShow)
                    tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                //不管正确还是出错都会进入
                refreshLayout.finishRefresh(true);
                Log.e(TAG, "getMyFamilyList--->url：" + AHttp.GET_USERS_FAMILIES_V2);
                Log.e(TAG, "getMyFamilyList--->code：" + response.responseCode());

                //错误拦截
                Util.showServerErrorIntercept(response);

                // Only HTTP 200 bodies are parsed, and the body carries its own status. A status
                // of 200 replaces the list contents, 500 shows the server message, and any other
                // value leaves the list unchanged.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getMyFamilyList--->result" + result);
                    MyFamilyListRes myFamilyListRes = AHttp.getMyFamilyList(result);
                    if (myFamilyListRes.getStatus() == 200) {
                        //更新家庭列表
                        myFamilies.clear();
                        myFamilies.addAll(myFamilyListRes.getMyFamilies());
                        myFamilyListAdapter.notifyDataSetChanged();
                    } else if (myFamilyListRes.getStatus() == 500) {
                        ToastUtil.show(myFamilyListRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
                // The refresh spinner stops in its failed state while the list keeps its previous
                // contents.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onFinish(int what) {
                // The dialog is dismissed only when onStart showed it, that is, on the first load.
                if (isShow)
                    tipDialog.dismiss();
            }
        }));
    }

}
