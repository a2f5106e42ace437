/*
 * Lists the rooms under a G4 device, lets the user add a room, and hands a chosen room on to fan
 * valve selection. initData reads the device and fncu extras, binds an empty list to the adapter
 * and fetches rooms. A successful fetch refills that same list in place, which is why the adapter
 * and the activity share one list instance. Creating a room posts the name and refetches the list
 * on success. Picking a room starts FanValveListActivity for a result, and a RESULT_OK from it is
 * passed up so this screen closes too.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.tempmesh.TempSelectRoom;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.AOSmithEditTextDialog;
import com.ao.supermanager.view.DialogUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListActivity extends BaseActivity implements View.OnClickListener, RoomListAdapter.RoomListControllerListener {
    private static final String TAG = "TcuListActivity";
    private TextView tvTitle;
    private RecyclerView rv;
    private RoomListAdapter adapter;
    private Button btnCreate;
    /**
     * Shared with the adapter. It is cleared and refilled rather than reassigned, so the adapter
     * keeps seeing the current rooms.
     */
    private List<TempSelectRoom> roomList;
    private String g4Id;//选中G4的id
    /**
     * Neither value is used here; both are forwarded unchanged to FanValveListActivity for
     * whichever room is chosen.
     */
    private String fncuId;
    private String fncuTcuInfoJson;

    /**
     * Sent as deviceId when a room is created.
     */
    private String tcuId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list_layout);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv_room_list);
        btnCreate = findViewById(R.id.btn_create_room);
        btnCreate.setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.rl_left).setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("房间列表");
        g4Id = getIntent().getStringExtra("g4_id");
        fncuId = getIntent().getStringExtra("fncu_id");
        fncuTcuInfoJson = getIntent().getStringExtra("fncu_info");
        tcuId = getIntent().getStringExtra("tcu_id");
        roomList = new ArrayList<>();
        adapter = new RoomListAdapter(this, roomList);
        adapter.setListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        getRoomList();
    }

    private void getRoomList() {
        Map<String, Object> map = new HashMap<>();
        // The room lookup is keyed by the G4 id, sent under the name imei.
        map.put("imei", g4Id);
        RequestUtils.noHttpNewPostString(0, AHttp.NET_COMPARE_GET_ROOM, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> result) {
                // Rooms are replaced only when both the HTTP code and the status parsed from the
                // body are 200. Otherwise the old list stays and no message is shown.
                if (result.responseCode() == 200) {
                    String getRoomResult = result.get();
                    Log.e(TAG, "getRoomList--->result" + getRoomResult);
                    CResult getRoomLists = AHttp.getIntentRoomLists(getRoomResult);
                    if (getRoomLists.getStatus() == 200) {
                        roomList.clear();
                        roomList.addAll(getRoomLists.getTempSelectRooms());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> result) {
                Log.e("onFailed", "onFailed" + result.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_room:
                //新建房间
                AOSmithEditTextDialog createRoom = new AOSmithEditTextDialog(this, R.style.ao_smith_dialog, 1);
                createRoom.setTitleText("新建房间");
                createRoom.setEditTextHint("输入房间名称");
                // An empty name shows a toast and returns early, leaving the dialog open for
                // another try.
                createRoom.setYesOnclickListener(roomName -> {
                    //新建房间
                    if (TextUtils.isEmpty(roomName)) {
                        ToastUtil.show("请输入房间名称");
                        return;
                    }
                    // 新建房间接口
                    createRoom(roomName);
                    // This toast appears as soon as the request is issued, before the server
                    // replies. The server's own message follows later from createRoom.
                    ToastUtil.show("新建房间:" + roomName);
                    createRoom.dismiss();
                });
                createRoom.setNoOnclickListener(() -> {
                    createRoom.dismiss();
                });
                createRoom.show();
                break;
            case R.id.rl_left:
                //关闭
                DialogUtil.showFnucConfigBackTipDialog(this);
                break;
        }
    }

    /**
     * Does not call super, so the back key only opens the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showFnucConfigBackTipDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, means fan valves were bound. The OK is relayed
        // to this screen's own caller before it closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 新建房间接口
     */
    private void createRoom(String roomName) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", tcuId);
        map.put("roomName", roomName);
        // Uses noHttpPostString with a plain OnResponseListener, unlike the room fetch, which goes
        // through OnBaseResponseListener.
        RequestUtils.noHttpPostString(0, AHttp.NET_COMPARE_SET_ROOM_NAME, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> result) {
                if (result.responseCode() == 200) {
                    String getRoomResult = result.get();
                    Log.e(TAG, "submitRoomName--->result" + getRoomResult);
                    CResult commonRes = AHttp.getCommonRes(getRoomResult);
                    // The server's message is shown on either branch, but the room list is
                    // refetched only when the status is 200.
                    if (commonRes.getStatus() == 200) {
                        ToastUtil.show(commonRes.getMsg());
                        // 刷新房间列表
                        getRoomList();
                    } else {
                        ToastUtil.show(commonRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> result) {
                Log.e(TAG, "createRoom onFailed" + result.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    @Override
    public void selectFanValve(int position, TempSelectRoom room) {
        // 房间按钮点击事件
        Intent intent = new Intent(RoomListActivity.this, FanValveListActivity.class);
        // The fncu extras pass through exactly as received; only room_name comes from the tapped
        // room, and the position argument is not used.
        intent.putExtra("fncu_id", fncuId);
        intent.putExtra("fncu_info", fncuTcuInfoJson);
        intent.putExtra("room_name", room.getRoomName());
        // Request code 0. onActivityResult ignores the code and checks only the result code.
        startActivityForResult(intent, 0);
    }

    @Override
    public void deleteRoom(TempSelectRoom room) {
        //删除房间
        ToastUtil.show("删除房间：" + room.getRoomName());
    }
}
