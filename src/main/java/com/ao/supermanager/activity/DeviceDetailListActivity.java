/*
 * Loads the current user's devices from the server into a vertical list, and opens
 * DeviceDetailActivity for a tapped row. lists is shared with the adapter: each response clears
 * and refills it in place and then notifies the adapter. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy. Every "7777" event, including those posted by
 * DeviceDetailActivity after an edit or unbind, starts another fetch.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.DeviceDetailListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.DeviceDetail;
import com.ao.supermanager.bean.DeviceDetailRes;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备列表
 */

public class DeviceDetailListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private DeviceDetailListAdapter adapter;
    private ImageView mImageViewBack;
    private TextView mTextViewTitle;

    /**
     * The same list instance is handed to the adapter, so it must be changed in place, never
     * replaced.
     */
    List<DeviceDetail> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_list);
        // Registered before the event posted at the end of onCreate, so this activity receives
        // that event too.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        lists = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        adapter = new DeviceDetailListAdapter(R.layout.activity_devicelist_item, lists);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DeviceDetailListActivity.this, DeviceDetailActivity.class);
                // The key "deviceDetail" matches the one DeviceDetailActivity reads back with
                // getSerializableExtra.
                intent.putExtra("deviceDetail", lists.get(position));
                startActivity(intent);
            }
        });
        // Fetches directly; the "7777" event posted next also reaches handleEvent here, which
        // starts a further fetch.
        getUserDevices();
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("7777");
        EventBus.getDefault().post(carrier);
        // Stores "7777" under DELETE_REFRESH in the "user_message" store, the key
        // DeviceDetailActivity sets to "1111" after a change.
        SPUtil.getInstance("user_message").put("DELETE_REFRESH", "7777");

    }

    private void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_detail));
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void getUserDevices() {
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", user_id);

        // Request id 10, with only User_Id in the body.
        RequestUtils.noHttpPostString(10, AHttp.getUserDevices, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog is shown and hidden only while the activity is not finishing.
                if (!isFinishing())
                    tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String s = response.get();
                    Log.e(TAG, "========getUserDevices========" + s);
                    DeviceDetailRes res = AHttp.getUserDetailList(s);
                    // Clear-then-add keeps the adapter's reference valid; an empty server list
                    // leaves the screen empty.
                    lists.clear();
                    lists.addAll(res.getLists());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing())
                    tipDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may start the request and update the adapter. Priority 90
     * puts it ahead of default-priority subscribers in the same thread mode.
     */
    @Subscribe(priority = 90, threadMode = ThreadMode.MAIN)
    public void handleEvent(EventBusCarrier carrier) {
        if (carrier.getEventType().equals("7777")) {
            getUserDevices();

        }
    }
}
