/*
 * Shows the user's home devices in a two-column grid so one can be chosen for a new scene
 * operation, leaving out devices already in the scene. The devices to exclude, the scene id and
 * the scene arrive as intent extras, and the device list is fetched from the server into the list
 * the adapter already shows. Tapping a device opens AddOperateSelectFuncActivity in add mode (type
 * 999). That screen posts the "9999" event when its save succeeds, and this screen then finishes.
 * The EventBus registration made in onCreate is released in onDestroy.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.AddOperateDeviceListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.HomeListRes;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddOperationSelectDeviceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    RecyclerView mRecyclerView;
    AddOperateDeviceListAdapter adapter;
    List<HomeDevice> lists;
    List<HomeDevice> HadDevices;
    private String scene_id = "";
    Scene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operation);
        // Registration is paired with the unregister in onDestroy so the subscriber is not kept
        // after the screen is gone.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Both lists are created before initData: the adapter wraps lists, and HadDevices stays
        // empty unless a "lists" extra replaces it.
        HadDevices = new ArrayList<>();
        lists = new ArrayList<>();
        initData();

        // Runs after initData so the response fills the list the adapter is already bound to; it
        // passes an empty Room value.
        getHomeProductLists("");

    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.title_activity_add_operation));

        mRecyclerView = findViewById(R.id.rv);
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null && getIntent().getSerializableExtra("lists") != null) {
            HadDevices = (List<HomeDevice>) getIntent().getSerializableExtra("lists");
            scene_id = getIntent().getStringExtra("scene_id");
            if (getIntent().getSerializableExtra("scene") != null) {
                scene = (Scene) getIntent().getSerializableExtra("scene");
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The adapter keeps the lists reference, so the addAll and remove calls below followed by
        // notifyDataSetChanged update the grid.
        adapter = new AddOperateDeviceListAdapter(R.layout.activity_add_operate_item, lists);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Spacing of 10dp converted to pixels, with 2 matching the grid's span count.
        int space = QMUIDisplayHelper.dp2px(this, 10);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space, 2));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AddOperationSelectDeviceActivity.this, AddOperateSelectFuncActivity.class);
                intent.putExtra("device", lists.get(position));
                intent.putExtra("scene_id", scene_id);
                intent.putExtra("scene", scene);
                // Type 999 makes the function screen use the add endpoint and post "9999" after a
                // successful save.
                intent.putExtra("type", 999);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Runs on the main thread, so finish is called safely from the UI thread.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        if (carrier.getEventType().equals("9999")) {
            finish();
        }
    }


    private void getHomeProductLists(String room) {
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", user_id);
        map.put("Room", room);

        RequestUtils.noHttpPostString(0,
                AHttp.HomeProductList, map, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }


                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.responseCode() == 200) {
                            String result = response.get();
                            Log.e(TAG, "========getHomeProductLists========" + result);
                            HomeListRes homeListRes = AHttp.getHomeList(result);
                            if (homeListRes.getStatus() == 200) {
                                // Appends to the existing list, so a second call would add the
                                // devices again.
                                lists.addAll(homeListRes.getHomedevices());

                                // Drop devices that are already part of the scene
                                if (lists.size() > 0 && HadDevices.size() > 0) {
                                    // Matches devices by Device_Id string equality; for example,
                                    // with scene devices ["7"] and fetched ids ["5","7","9"], the
                                    // entry at index 1 is removed, leaving ["5","9"].
                                    for (int i = 0; i < HadDevices.size(); i++) {
                                        for (int j = 0; j < lists.size(); j++) {
                                            if (HadDevices.get(i).getDevice_Id().equals(lists.get(j).getDevice_Id())) {
                                                lists.remove(j);
                                            }
                                        }
                                    }
                                }


                                adapter.notifyDataSetChanged();

                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // Failure is only logged, and the grid stays empty.
                        Log.e("onFailed", "onFailed" + response.get());
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
