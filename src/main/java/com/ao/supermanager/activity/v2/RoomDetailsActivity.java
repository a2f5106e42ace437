/*
 * Shows one room's name, device count and device names, and lets the user rename it. The room
 * arrives as a serialized bean in the intent, and its devices are then fetched into deviceNames,
 * the list behind DeviceListAdapter. Both the fetch and the rename go through request, whose type
 * argument picks how the response is handled. A successful rename updates the labels and the bean
 * and posts an EventBus event so another screen can update its row.
 */
package com.ao.supermanager.activity.v2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.DeviceListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.net.NetStatus;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.AOSmithEditTextDialog;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomDetailsActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private RoomManagerBean bean;
    private TextView titleView;

    private DeviceListAdapter adapter;
    /**
     * Filled in place by AHttp.getRoomInfo; the adapter is built on this same list, so it must not
     * be reassigned after bindAdapter.
     */
    private List<String> deviceNames;

    /**
     * Values of request's type argument: SYNC_DEVICE_NAMES fills the device list, and any other
     * value is handled as a rename.
     */
    private final static int UPDATE_ROOM_NAME = 1;

    private final static int SYNC_DEVICE_NAMES = 0;

    private String roomId;
    private TextView itemRoomName;
    /**
     * Row index sent back with the rename event; -1 when the extra is missing.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_details);
        // getIntentData must run first because initView reads the bean's name and device count.
        getIntentData();
        initView();
        initData();
        bindAdapter();
    }

    private void getIntentData() {
        // Any failure, such as an intent without extras, falls back to an empty bean; in that case
        // position keeps its field default 0 because the assignment below is skipped.
        try {
            Intent intent = getIntent();
            bean = (RoomManagerBean) intent.getExtras().getSerializable("room_info");
            position = intent.getIntExtra("position", -1);
        } catch (Throwable e) {
            bean = new RoomManagerBean();
        }
    }

    private void initData() {
        deviceNames = new ArrayList<>();
        syncData();
    }

    private void request(final String url,
                         Map<String, Object> body,
                         final int type,
                         final Dialog dialog) {
        // dialog is used only by the rename path and is null for the device sync.
        RequestUtils.noHttpNewPostString(0, url, body, new OnBaseResponseListener<String>(getApplicationContext(), new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                Log.i(TAG, "url: " + url + ", code:" + response.responseCode());
                Log.i(TAG, "content: " + response.get());
                // Any exception while parsing or updating views is logged and reported with a toast,
                // and the loading dialog is still dismissed in onFinish.
                try {
                    if (response.responseCode() == 200) {
                        String res = (String) response.get();
                        if (type == SYNC_DEVICE_NAMES) {
                            boolean success = AHttp.getRoomInfo(deviceNames, res);
                            if (success) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NetStatus status = AHttp.getStatus(res);
                            // Only status 500 counts as failure; the message is shown and the edit
                            // dialog stays open so the name can be corrected.
                            if (status.getStatus() == 500) {
                                ToastUtil.show(status.getMessage());
                                return;
                            } else {
                                // Any other status is taken as success: the submitted name is read
                                // back from the request body and written to both labels and the
                                // bean.
                                ToastUtil.show("房间名称修改成功");
                                String rn = (String) body.get("roomName");
                                itemRoomName.setText(rn);
                                titleView.setText(rn);
                                bean.setRoomName(rn);
                                // Posts event type "UDR" with (position, bean) so a subscriber can
                                // replace the room at that index, e.g. row 3 receives the renamed
                                // bean.
                                EventBusCarrier carrier = new EventBusCarrier();
                                carrier.setEventType("UDR");
                                carrier.setObject(new Pair<>(position, bean));
                                EventBus.getDefault().post(carrier);
                                dialog.dismiss();
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "url: " + url + ", handling response failed", e);
                    ToastUtil.show("请求失败");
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

    public void syncData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", currFamilyId);
        // The device list is requested for the current user, the family and the room id from the
        // intent bean.
        map.put("roomId", this.bean.getRoomId());

        request(AHttp.GET_ROOM_INFO, map, SYNC_DEVICE_NAMES, null);

    }

    private void bindAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new DeviceListAdapter(R.layout.device_details_item, deviceNames);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(this));
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rd_rv_devices);
        titleView = findViewById(R.id.tv_title);
        itemRoomName = findViewById(R.id.tv_room_name_mg);
        titleView.setText(bean.getRoomName());
        itemRoomName.setText(bean.getRoomName());

        TextView ni = findViewById(R.id.tv_rm_device_size);
        // The count comes from the intent bean and is not updated by the device sync.
        ni.setText(bean.getDeviceCount() + "个设备");
        View modify = findViewById(R.id.il_modify_roomname);
        modify.setOnClickListener(this);
        View rl_left = findViewById(R.id.rl_left);
        rl_left.setOnClickListener(this);
    }

    private void showEditDialog(String title, String hint, final String content, final int type) {
        final AOSmithEditTextDialog dialog = new AOSmithEditTextDialog(this, R.style.ao_smith_dialog, type);
        dialog.setTitleText(title);
        // The second argument is whether the current name equals the default room string.
        dialog.setMessage(content, getResources().getString(R.string.default_room).equals(content));
        dialog.setEditTextHint(hint);
        dialog.setYesOnclickListener(new AOSmithEditTextDialog.YesOnclickListener() {
            @Override
            public void onYesOnclick(String inputText) {
                try {
                    // Empty input keeps the dialog open with a toast, and an unchanged name closes
                    // it without a request; otherwise the dialog is handed to request and closes
                    // only after the server accepts the name.
                    if (TextUtils.isEmpty(inputText)) {
                        Toast.makeText(RoomDetailsActivity.this, "房间名称不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (content.equals(inputText)) {
                        dialog.dismiss();
                        return;
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("userId", user_id);
                        map.put("familyId", currFamilyId);
                        map.put("roomId", bean.getRoomId());
                        map.put("roomName", inputText);
                        request(AHttp.UPDATE_USER_ROOM_NAME_V2, map, UPDATE_ROOM_NAME, dialog);
                    }

                } catch (Throwable e) {
                }

            }
        });
        dialog.setNoOnclickListener(new AOSmithEditTextDialog.NoOnclickListener() {
            @Override
            public void onNoOnclick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
        } else if (v.getId() == R.id.il_modify_roomname) {
            // The default room is recognised by its displayed name matching the default_room
            // string and cannot be renamed.
            if (itemRoomName.getText().toString().equals(getResources().getString(R.string.default_room))) {
                ToastUtil.show(getResources().getString(R.string.default_room_not_modify));
            } else {
                showEditDialog(getResources().getString(R.string.room_name), "", itemRoomName.getText().toString(), 1);
            }
        }
    }
}
