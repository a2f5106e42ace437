/*
 * Lets the user choose home devices to add to a manual scene. The intent may supply the scene's
 * existing devices, its id and a default id. The home device list is fetched, devices already in
 * the scene are dropped, and the rest start out selected; checkbox taps toggle them. Finish posts
 * the selected ids as one comma-joined string. On success it sends two EventBus events and closes
 * the screen.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.AddOperateDeviceManualSceneListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.HomeListRes;
import com.ao.supermanager.bean.ManualDevice;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.bean.SubmitManualSceneDeviceRes;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddOperaSelManualSceneDevActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView mRecyclerView;
    AddOperateDeviceManualSceneListAdapter adapter;
    List<HomeDevice> lists;
    List<ManualDevice> HadDevices;
    QMUIAlphaButton btn_finish;
    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    Scene scene;
    private String scene_id = "";
    private int default_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operation_manual_scene);
        initView();
        initListener();
        // Both lists must exist before initData, because the adapter is built on the same lists
        // object. Later, adding to lists and calling notifyDataSetChanged is what updates the
        // grid.
        HadDevices = new ArrayList<ManualDevice>();
        lists = new ArrayList<HomeDevice>();
        initData();
        getHomeProductLists("");
        // Set after the fetch has started; the response arrives asynchronously through the
        // listener, so the adapter is already fully set up by then.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb:
                        // Flips only that row's selected flag, then redraws the whole grid so the
                        // checkbox shows the new state.
                        lists.get(position).setSelected(!lists.get(position).isSelected());
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.title_activity_add_operation));
        mRecyclerView = findViewById(R.id.rv);
        btn_finish = findViewById(R.id.btn_finish);
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    private void initData() {
        // The existing devices and scene_id are taken only when the "lists" extra is present.
        // Otherwise HadDevices stays empty and scene_id stays "".
        if (getIntent() != null && getIntent().getSerializableExtra("lists") != null) {
            HadDevices = (List<ManualDevice>) getIntent().getSerializableExtra("lists");
            scene_id = getIntent().getStringExtra("scene_id");
        }
        // Defaults to -1 when the extra is absent.
        default_id = getIntent().getIntExtra("default_id", -1);
        // Two columns, with a 10dp gap given to SpaceItemDecoration for the two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        adapter = new
                AddOperateDeviceManualSceneListAdapter(R.layout.activity_add_operate_manual_scene_item, lists);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(
                new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish:
                submitSelectedDevices();
                break;
        }
    }

    private void getHomeProductLists(String typeid) {
        Map<String, Object> map = new HashMap<>();
        // Sends the inherited user_id, and sends typeid as Room; onCreate passes "".
        map.put("User_Id", user_id);
        map.put("Room", typeid);
        RequestUtils.noHttpPostString(0, AHttp.HomeProductList, map,
                new OnResponseListener<String>() {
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
                                // Appends to the list the adapter displays. Nothing shows until
                                // notifyDataSetChanged below.
                                lists.addAll(homeListRes.getHomedevices());
                                // drop devices that are already in the scene
                                if (lists.size() > 0) {
                                    if (HadDevices.size() > 0) {
                                        for (int i = 0; i < HadDevices.size(); i++) {
                                            for (int j = 0; j < lists.size(); j++) {
                                                // Devices are matched by comparing Device_Id strings
                                                // with equals, with the scene's device as the
                                                // receiver.
                                                if (HadDevices.get(i).getDevice_Id().equals(lists.get(j).getDevice_Id())) {
                                                    lists.remove(j);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Every remaining device starts selected, so pressing Finish
                                // without touching any checkbox submits all of them.
                                for (int i = 0; i < lists.size(); i++) {
                                    lists.get(i).setSelected(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                homeListRes.getStatus();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        Log.e("onFailed", "onFailed" + response.get());
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
    }

    private void submitSelectedDevices() {
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", user_id);
        // default_id is sent as text, so an absent extra is sent as "-1".
        map.put("Default_Id", default_id + "");
        // Only rows still flagged as selected when Finish is pressed are included.
        map.put("Device_Ids", getDevicesId(lists));
        map.put("Scene_Id", scene_id);
        RequestUtils.noHttpPostString(0, AHttp.ADD_MANUAL_SCENE_DEVICES, map,
                new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.responseCode() == 200) {
                            String result = response.get();
                            Log.e(TAG, "========submitSelectedDevices========" + result);
                            SubmitManualSceneDeviceRes submitManualSceneDeviceRes = AHttp.getSubmitManualSceneDevice(result);
                            // Any body status other than 200 leaves the screen open with no
                            // message.
                            if (submitManualSceneDeviceRes.getStatus() == 200) {
                                EventBusCarrier carrier2 = new EventBusCarrier();
                                // The first event carries the scene id returned by the server,
                                // which is the id of the scene the devices were added to. The
                                // second event carries only its type.
                                carrier2.setEventType("4444");
                                carrier2.setScene_id(submitManualSceneDeviceRes.getScene_Id());
                                EventBus.getDefault().post(carrier2);
                                EventBusCarrier carrier3 = new EventBusCarrier();
                                carrier3.setEventType("5555");
                                EventBus.getDefault().post(carrier3);
                                // Closes only after both events are posted.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // A network failure shows the net_error toast for 3000 ms, and the screen
                        // stays open.
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
    }

    /**
     * Joins the ids of selected devices in list order, putting a comma before every id after the
     * first. For example, selected A, unselected B and selected C give "A,C". With none selected
     * the result is an empty string.
     */
    private String getDevicesId(List<HomeDevice> list) {
        StringBuilder ids = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(list.get(i).getDevice_Id());
            }
        }
        return ids + "";
    }
}
