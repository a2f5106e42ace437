/*
 * Shows and edits the device list of one manual scene. onCreate reads the scene id and type from
 * the launching Intent, builds the views, and binds an adapter to a list that later steps change
 * in place. queryManualScene replaces that list's contents from the server, and
 * deleteManualSceneDevice removes one row after a confirm dialog. Both successful paths post an
 * EventBus event of type "5555", while a "4444" event received here supplies a new scene id and
 * reloads. The add button hands the current list, scene id and type to
 * AddOperaSelManualSceneDevActivity.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.KindManualSceneAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.ManualDevice;
import com.ao.supermanager.bean.ManualDeviceRes;
import com.ao.supermanager.bean.ManualScene;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KindManualActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycleView;
    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    /**
     * Filled by initData from the type extra and shown by initView, so initData must run first.
     */
    private String title = "";
    /**
     * Server id of the scene being edited; replaced from the Intent, then again by each "4444"
     * event, and sent as Scene_Id with every request.
     */
    String scene_id = "";
    /**
     * Scene type from the type extra, -1 when absent; 0 selects the one_switch title, and the
     * value is forwarded as default_id when adding devices.
     */
    int FLAG = -1;
    KindManualSceneAdapter adapter;
    /**
     * Backing list shared with the adapter; rows change only by mutating this instance and then
     * calling notifyDataSetChanged.
     */
    List<ManualDevice> lists;
    private QMUIAlphaRelativeLayout rl_add_operation;
    ManualScene manualScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kind_manual_model);
        // Registered here and unregistered in onDestroy, so "4444" events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        // Order matters: initData sets the title that initView displays, initListener needs the
        // views, and initAdapter must create lists and adapter before queryManualScene writes to
        // them.
        initData();
        initView();
        initListener();
        initAdapter();
        // An empty scene id skips the first load; the list then stays empty until a "4444" event
        // provides an id.
        if (!"".equals(scene_id))
            queryManualScene();
        // Only the device_operation child of a row reacts, and it asks for confirmation before
        // deleting.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.device_operation:
                        new QMUIDialog.MessageDialogBuilder(KindManualActivity.this)
                                .setTitle("删除设备")
                                .setMessage("确认删除吗？")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The position captured at tap time is used both for the
                                        // device id here and for the row removed on success, e.g.
                                        // confirming on row 2 deletes the device at index 2 and
                                        // then removes index 2.
                                        deleteManualSceneDevice(lists.get(position).getDevice_Id(), position);
                                    }
                                })
                                .show();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_add_operation:
                Intent intent = new Intent(this, AddOperaSelManualSceneDevActivity.class);
                // The cast relies on lists being an ArrayList, which is Serializable.
                intent.putExtra("lists", (Serializable) lists);
                intent.putExtra("scene_id", scene_id);
                // The scene type travels under the key default_id, not type.
                intent.putExtra("default_id", FLAG);
                startActivity(intent);
                break;
        }
    }


    private void initView() {
        mRecycleView = findViewById(R.id.rv);
        rl_add_operation = findViewById(R.id.rl_add_operation);
        mImageViewBack = findViewById(R.id.iv_back);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(title);
    }

    /**
     * Priority 100 puts this subscriber ahead of lower-priority ones for the same event; the main
     * thread mode lets it touch the list and dialog directly.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        switch (eventBusCarrier.getEventType()) {
            // Only type "4444" is handled: it switches to the carried scene id and reloads when
            // that id is non-empty. Other types are ignored.
            case "4444":
                scene_id = eventBusCarrier.getScene_id();
                if (!"".equals(scene_id))
                    queryManualScene();
                break;
        }
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        rl_add_operation.setOnClickListener(this);

    }

    private void initAdapter() {
        lists = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        adapter = new KindManualSceneAdapter(R.layout.activity_kind_manual_scene_item, lists);
        mRecycleView.setAdapter(adapter);
        // Adds 10dp of spacing between rows, converted to pixels for the current screen density.
        mRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), 1));
    }

    private void initData() {
        // May be null when the extra is absent.
        scene_id = getIntent().getStringExtra("scene_id");
        if (getIntent().getSerializableExtra("scene") != null)
            manualScene = (ManualScene) getIntent().getSerializableExtra("manual_scene");
        FLAG = getIntent().getIntExtra("type", -1);
        // Only type 0 has a title; any other value, including the -1 default, leaves it blank.
        switch (FLAG) {
            case 0:
                title = getResources().getString(R.string.one_switch);
                break;
            default:
                title = "";
                break;
        }
    }

    /*
    * 获取手动模式的设备
    * */
    private void queryManualScene() {
        // The body holds only Scene_Id; the what code 0 tags this request in the callbacks.
        Map<String, Object> yMap = new HashMap<String, Object>();
        yMap.put("Scene_Id", scene_id);
        Log.e(TAG, "map=" + yMap);
        RequestUtils.noHttpPostString(0, AHttp.GETMANUALSCENEDEVICES, yMap, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {
                // The progress dialog opened here is closed in onFinish, which runs after either
                // success or failure.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                // Non-200 HTTP responses are dropped without a message, and the list keeps its old
                // rows.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========queryManualScene========" + result);
                    ManualDeviceRes manualDeviceRes = AHttp.getManualSceneDevices(result);
                    // A reply without a device list leaves the previous rows in place and posts
                    // no event. An empty list empties them.
                    if (manualDeviceRes.getLists() != null) {
                        lists.clear();
                        lists.addAll(manualDeviceRes.getLists());
                        adapter.notifyDataSetChanged();
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("5555");
                        // "5555" announces that the device list of the scene has changed.
                        EventBus.getDefault().post(eventBusCarrier);
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // Failures are only logged; the user sees nothing beyond the progress dialog
                // closing.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int i) {
                tipDialog.dismiss();
            }

        });
    }

    /*
     * 删除手动模式的设备
     * */
    private void deleteManualSceneDevice(String N_id, int position) {
        // Sends both Scene_Id and Device_Id so the server removes only this device from this
        // scene.
        Map<String, Object> yMap = new HashMap<String, Object>();
        yMap.put("Scene_Id", scene_id);
        yMap.put("Device_Id", N_id);
        RequestUtils.noHttpPostString(1, AHttp.DEL_MANUAL_SCENE_DEVICES, yMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("deleteManualSceneDevice", "result=" + result);
                    BResult bResult = AHttp.deleteSceneDevice(result);
                    // Only status 200 touches the local list; 500 shows the server message and
                    // keeps the row, and any other status does nothing visible.
                    if (bResult.getStatus() == 200) {
                        ToastUtil.show(bResult.getMsg(), 2000);
                        // Removes by the index captured when the row was tapped, which assumes the
                        // list order has not changed since.
                        lists.remove(position);
                        adapter.notifyDataSetChanged();
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("5555");
                        EventBus.getDefault().post(eventBusCarrier);
                    } else if (bResult.getStatus() == 500) {
                        ToastUtil.show(bResult.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int it, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int it) {
                tipDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
