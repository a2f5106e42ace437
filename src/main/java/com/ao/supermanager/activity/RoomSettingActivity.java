/*
 * Shows the devices in one room of a family, and lets the user rename the room, move devices in
 * from other rooms, and remove devices. The family and room arrive as serializable intent extras,
 * and every request body is built from them. roomUndDeviceList backs the main list and
 * otherRoomDeviceList backs the bottom "add device" dialog; each is refilled in place from server
 * responses. A request that succeeds is checked twice, first for HTTP 200 and then for status 200
 * in the parsed body. It then posts an EventBusCarrier of type "FDCR" on the default EventBus, and
 * most such requests also refresh local state. The loading dialog tipDialog is shown in each
 * request's onStart and dismissed in its onFinish.
 */
package com.ao.supermanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.AddDeviceDialogAdapter;
import com.ao.supermanager.adapter.RoomSettingAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.OtherRoomDevice;
import com.ao.supermanager.bean.RoomUndDevice;
import com.ao.supermanager.bean.SomeFamilyRoom;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceFilter;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.MaxHeightRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A single onClick serves the back area, the confirm text, the edit icon, the add row and the
 * title. Taps on list items are handled by the adapters' child-click listeners instead.
 */
public class RoomSettingActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycleView;
    /**
     * Backs roomSettingAdapter. It is refilled with clear and addAll, or appended to, so the
     * adapter keeps the same list reference and only needs notifyDataSetChanged.
     */
    private List<RoomUndDevice> roomUndDeviceList =new ArrayList<>();
    /**
     * Backs the add-device dialog's adapter. Each entry carries its own selected flag, which the
     * dialog's checkbox toggles and which the confirm button and updateOtherRoomDevices read.
     */
    private List<OtherRoomDevice> otherRoomDeviceList =new ArrayList<>();
    RoomSettingAdapter roomSettingAdapter;
    AddDeviceDialogAdapter addDeviceDialogAdapter;
    private RelativeLayout rl_left;
    private TextView tv_right,tv_title;
    private View v_statusBar;
    private MyFamily myFamily;
    private SomeFamilyRoom someFamilyRoom;
    /**
     * Sent as Room_OldName on rename and replaced with the new name after a rename succeeds, so a
     * second rename sends the current name.
     */
    private String oldRoomName="";//点击的房间名，也就是数据传过来所属房间名
    private EditText et_roomyname;
    private ImageView iv_edit;
    /**
     * Set to true by displaySure. While it is true, goBack asks for confirmation instead of
     * finishing at once.
     */
    private boolean isEdit=false;
    private LinearLayout ll_add;
    /**
     * Kept so that a second open while the dialog is showing is ignored, and so the dialog can be
     * dismissed after devices are moved.
     */
    Dialog addDeviceDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters: initData must fill myFamily and someFamilyRoom before anything
        // uses them. initView must find the views before initListener and initAdapter use them,
        // and the first list request comes last because its response notifies roomSettingAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
        initAdapter();
        // Caps the inline name field at 15 characters, the same limit that the rename dialog's
        // counter shows.
        et_roomyname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        if (myFamily != null){
            // Replaces the generic "room setting" title set in initView with the room's name, and
            // seeds oldRoomName with it.
            tv_title.setText(someFamilyRoom.getRoom_Name());
            oldRoomName=someFamilyRoom.getRoom_Name();
        }
        getRoomSettingList();
    }

    private void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.rv);
        rl_left = findViewById(R.id.rl_left);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.sure));
        tv_right.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.room_setting));
        v_statusBar = findViewById(R.id.v_statusBar);
        et_roomyname=findViewById(R.id.et_roomyname);
        iv_edit=findViewById(R.id.iv_edit);
        ll_add=findViewById(R.id.ll_add);
        setStatusHeight();
    }

    /**
     * With the translucent status bar set in onCreate, the spacer view is given the status bar
     * height (statusheight, not declared here), so the content starts below the bar. The cast
     * requires v_statusBar to sit in a LinearLayout.
     */
    private void setStatusHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tv_title.setOnClickListener(this);
    }

    private void initData() {
        // Both extras are cast directly. If either is missing it is null, and later calls such as
        // getRoomSettingList dereference it.
        myFamily = (MyFamily) getIntent().getSerializableExtra("family");
        someFamilyRoom=(SomeFamilyRoom)getIntent().getSerializableExtra("room");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                goBack();
                break;
            case R.id.iv_edit:
                displaySure();
                break;
            case R.id.tv_right: {
                // Input is trimmed, so a name made only of spaces counts as empty and shows a
                // toast instead of sending a request.
                String newRoomName = et_roomyname.getText().toString().trim();
                if (!"".equals(newRoomName)){
                    updateUserRoomName(newRoomName);
                }else {
                    ToastUtil.show(R.string.room_name_innot_null);
                }
                break;
            }
            case R.id.ll_add://添加房间下设备
                // Fetches devices from other rooms first. The bottom dialog opens only if that
                // response has at least one device.
                getOtherRoomUnderDevices();
                break;
            case R.id.tv_title:
                // Tapping the title opens a separate rename dialog, a second route to
                // updateUserRoomName besides the edit icon.
                openEditDialog();
                break;
        }
    }

    /**
     * 房间下设备列表
     */
    private void getRoomSettingList() {
        // Looks the room up by family id and the room's current name. After a rename,
        // someFamilyRoom already holds the new name.
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", myFamily.getFamily_Id());
        map.put("Room_Name", someFamilyRoom.getRoom_Name());
        RequestUtils.noHttpPostString(0, AHttp.GET_ROOMS_DEVICES, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown in onStart and dismissed in onFinish, so it closes after both success and
                // failure.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // When the HTTP code or the body status is not 200, nothing is updated and only
                // the loading dialog closes.
                if (response.responseCode() == 200){
                    String result = (String) response.get();
                    Log.e(TAG, "getRoomSettingList--->result" + result);
                    CResult cResult = AHttp.getRoomUnderDevices(result);
                    //结果码
                    if (cResult.getStatus() == 200){
                        // Refilling in place keeps roomSettingAdapter bound to the same list.
                        roomUndDeviceList.clear();
                        roomUndDeviceList.addAll(cResult.getRoomUndDeviceList());
                        roomSettingAdapter.notifyDataSetChanged();
                        // Counts the devices whose Is_TripleSupply is 0 and compares that with the
                        // total. For example, values 0,0,0 give num 3, which equals count 3, so
                        // the add row is hidden. Values 0,1,0 give num 2, which differs from 3, so
                        // the row is left as it is. An empty list gives 0 equal to 0, which also
                        // hides the row.
                        int count=cResult.getRoomUndDeviceList().size();
                        int num=0;
                        for(int i=0;i <cResult.getRoomUndDeviceList().size();i++){
                            if(cResult.getRoomUndDeviceList().get(i).getIs_TripleSupply()==0){
                                num++;
                            }
                        }
                        if(count==num){//没有能添加的设备
                            ll_add.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            @Override
            public void onFailed(int what, Response response) {
                // Failures are only logged. The user sees no message, and the loading dialog still
                // closes in onFinish.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }


    private void initAdapter() {
        // Vertical list over roomUndDeviceList, with 6 dp spacing between items converted to
        // pixels for this screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomSettingAdapter = new RoomSettingAdapter(R.layout.layout_room_list_item,roomUndDeviceList);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(roomSettingAdapter);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 6), 1));
        roomSettingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.right:
                        // The position indexes roomUndDeviceList directly. Both Device_Id and
                        // G4_Id are passed so the dialog can choose between deleting and
                        // unbinding.
                        DeleteDeviceDialog(roomUndDeviceList.get(position).getDevice_Id(),roomUndDeviceList.get(position).getG4_Id());
                        break;

                }
            }
        });
    }

    /**
     * 展示底部弹窗
     */
    private void showBottomAddDeviceView() {
        // Prevents stacking a second dialog when getOtherRoomUnderDevices succeeds again while one
        // is already open.
        if (addDeviceDialog !=null&& addDeviceDialog.isShowing()){
            return;
        }
        // A new Dialog and a new adapter are built on each call, but both adapters read the same
        // otherRoomDeviceList.
        addDeviceDialog = new Dialog(this, R.style.BottomDialogStyle);
        //填充对话框的布局
        View inflate= LayoutInflater.from(this).inflate(R.layout.layout_add_device_dialog,null);
        TextView tv_cancel=inflate.findViewById(R.id.tv_cancel);
        TextView tv_sure=inflate.findViewById(R.id.tv_sure);
        MaxHeightRecyclerView mhrv=inflate.findViewById(R.id.mhrv);
        //将布局设置给Dialog
        addDeviceDialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = addDeviceDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 95 percent of the screen, so a 1080 px wide screen gives a dialog 1026 px
        // wide.
        lp.width =(int)(QMUIDisplayHelper.getScreenWidth(this)*0.95);
        lp.y = 20;//设置Dialog距离底部的距离
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        addDeviceDialog.show();//显示对话框
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDeviceDialog.dismiss();
            }
        });
        // The list is already filled by getOtherRoomUnderDevices when this runs, so the adapter
        // shows the fetched devices at once.
        initAddDialogRecycleViewAdapter(mhrv);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the ids of the selected entries with commas and then drops the trailing
                // comma. For example, selected ids A and B build "A,B," and send "A,B". If nothing
                // is selected the builder stays empty, no request is sent, and the dialog stays
                // open.
                StringBuilder stringBuilder = new StringBuilder();
                if (otherRoomDeviceList.size()>0){
                    for (int i = 0; i <otherRoomDeviceList.size() ; i++) {
                        if (otherRoomDeviceList.get(i).isSelected()){
                            stringBuilder.append(otherRoomDeviceList.get(i).getDevice_Id());
                            stringBuilder.append(",");
                        }
                    }
                    if (stringBuilder.length() >0){
                        String device_ids = stringBuilder.substring(0, stringBuilder.length()-1);
                        updateOtherRoomDevices(device_ids);
                    }
                }else {
                    ToastUtil.show("请至少选择一个设备进行添加!");
                }

            }
        });
    }

    /**
     * Binds the dialog's list to otherRoomDeviceList and wires the checkbox that flips each
     * entry's selected flag.
     */
    private void initAddDialogRecycleViewAdapter(MaxHeightRecyclerView mhrv) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addDeviceDialogAdapter = new AddDeviceDialogAdapter(R.layout.layout_adddevice_dialog_item,otherRoomDeviceList);
        mhrv.setLayoutManager(layoutManager);
        mhrv.setAdapter(addDeviceDialogAdapter);
        mhrv.addItemDecoration(new MyDividerItemDecoration(this));
        addDeviceDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_check:
                        // The flag lives on the data entry, so the selection survives redraws and
                        // is what the confirm button reads.
                        otherRoomDeviceList.get(position).setSelected(!otherRoomDeviceList.get(position).isSelected());
                        adapter.notifyDataSetChanged();
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 获取其他房间的设备 可以含有多个设备
     * addDeviceDialog
     */
    private void getOtherRoomUnderDevices(){
        Map<String, Object> map = new HashMap<>();
        // Sends the same keys as getRoomSettingList. The response holds the family's devices that
        // belong to other rooms.
        map.put("Family_Id", myFamily.getFamily_Id());
        map.put("Room_Name", someFamilyRoom.getRoom_Name());
        RequestUtils.noHttpPostString(1, AHttp.GET_OTHER_ROOMS_DEVICES, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }
            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200){
                    String result = (String) response.get();
                    Log.e(TAG, "getOtherRoomUnderDevices--->result" + result);
                    CResult cResult = AHttp.getOtherRoomUnderDevices(result);
                    //结果码
                    if (cResult.getStatus() == 200){
                        // The list is refilled before the dialog is built, so the new adapter sees
                        // fresh entries.
                        otherRoomDeviceList.clear();
                        otherRoomDeviceList.addAll(cResult.getOtherRoomDeviceList());
                        if (otherRoomDeviceList.size()>0){
                            showBottomAddDeviceView();
                        }else {
                            // When there is nothing to add, a toast is shown and no dialog opens.
                            ToastUtil.show(R.string.current_is_not_other_devices);
                        }
                    }
                }
            }
            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
            }
            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 更改其他房间的设备到当前房间下面
     * @param device_ids
     */
    private void updateOtherRoomDevices(String device_ids) {
        Map<String, Object> map = new HashMap<>();
        // Device_Ids is the comma-joined id string built by the dialog's confirm button, and the
        // target room is the current room name.
        map.put("Device_Ids", device_ids);
        map.put("Room_Name", someFamilyRoom.getRoom_Name());
        map.put("Family_Id", myFamily.getFamily_Id());
        RequestUtils.noHttpPostString(1, AHttp.UPDATE_ROOM_UNDER_DEVICES, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }
            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200){
                    String result = (String) response.get();
                    Log.e(TAG, "updateOtherRoomDevices--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    //结果码
                    if (cResult.getStatus() == 200){
                        ToastUtil.show(cResult.getMsg());
                        // Each selected entry becomes a local RoomUndDevice with its product name,
                        // Device_Id and G4_Id, so the room is not fetched again. The notify and the
                        // "FDCR" post sit inside the loop, so three entries give three posts.
                        for (int i = 0; i <otherRoomDeviceList.size() ; i++) {
                            if (otherRoomDeviceList.get(i).isSelected()){
                                // Each new local entry is filled with only the product name,
                                // Device_Id and G4_Id.
                                RoomUndDevice device = new RoomUndDevice();
                                device.setProduct_Name(otherRoomDeviceList.get(i).getProduct_Name());
                                device.setDevice_Id(otherRoomDeviceList.get(i).getDevice_Id());
                                device.setG4_Id(otherRoomDeviceList.get(i).getG4_Id());
                                roomUndDeviceList.add(device);
                            }
                            roomSettingAdapter.notifyDataSetChanged();
                            EventBusCarrier carrier=new EventBusCarrier();
                            carrier.setEventType("FDCR");
                            EventBus.getDefault().post(carrier);
                        }

                        if (addDeviceDialog != null){
                            // The dialog is closed only after the server reports success, so a
                            // failed move leaves the selection visible.
                            addDeviceDialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
            }
            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }
    private void displaySure() {
        // Puts the inline name field into edit mode and shows the confirm text, which submits
        // through tv_right.
        isEdit=true;
        tv_right.setVisibility(View.VISIBLE);
        et_roomyname.setEnabled(true);
        et_roomyname.setFocusable(true);
        et_roomyname.setFocusableInTouchMode(true);
        et_roomyname.requestFocus();
        // Places the cursor at the trimmed length. For a 10-character name it lands after the last
        // character.
        et_roomyname.setSelection(et_roomyname.getText().toString().trim().length());//光标定位到末尾
        // The keyboard request is posted to the decor view, so it runs on a later pass of the main
        // thread, after the focus request above.
        getWindow().getDecorView().post(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_roomyname, 0);
        });
    }
    private void updateUserRoomName(String roomName) {
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", myFamily.getFamily_Id());
        // Room_NewName is the trimmed, non-empty name from either the inline field or the rename
        // dialog.
        map.put("Room_NewName",roomName);
        // oldRoomName is what the server uses to find the room to rename.
        map.put("Room_OldName",oldRoomName);
        RequestUtils.noHttpPostString(0, AHttp.UPDATE_USER_ROOM_NAME, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }
            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200){
                    String result = (String) response.get();
                    Log.e(TAG, "updateUserRoomName--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    //结果码
                    if (cResult.getStatus() == 200){
                        ToastUtil.show(cResult.getMsg());
                        // Updates the title, the room object and oldRoomName together. Later list,
                        // move and rename requests read the name from someFamilyRoom or
                        // oldRoomName, so all three must agree.
                        tv_title.setText(roomName);
                        someFamilyRoom.setRoom_Name(roomName);
                        oldRoomName = roomName;
                        EventBusCarrier carrier=new EventBusCarrier();
                        carrier.setEventType("FDCR");
                        EventBus.getDefault().post(carrier);
                    }
                }
            }
            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
            }
            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }
    /**
     * 删除弹窗提示
     */
    private void DeleteDeviceDialog(String device_id,String G4_Id) {
        // A confirm dialog for removing one device. Yes starts the request and closes the dialog
        // at once, without waiting for the response.
        final AOSmithCommonDialog aoSmithCommonDialog = new AOSmithCommonDialog(this,R.style.ao_smith_dialog);
        aoSmithCommonDialog.setMessage(getResources().getString(R.string.isdelete));
        aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // An empty G4_Id sends the unbind request with the user id. Any other value sends
                // the delete request, which carries the G4_Id.
                if (G4_Id.equals("")){
                    unBindUserDevice(device_id);
                }else {
                    deleteDevice(device_id,G4_Id);
                }
                aoSmithCommonDialog.dismiss();
            }
        });
        aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {

            @Override
            public void onNoOnclick() {
                aoSmithCommonDialog.dismiss();
            }
        });
        aoSmithCommonDialog.show();
    }
    /**
     * 删除设备
     * @param device_id
     * @param G4_Id
     */
    private void deleteDevice(String device_id, String G4_Id) {
        // On success the room list is fetched again from the server, instead of the entry being
        // removed locally.
        Map<String, Object> map = new HashMap<>();
        map.put("Device_Id", device_id);
        map.put("Family_Id",myFamily.getFamily_Id());
        map.put("G4_Id",G4_Id);
        RequestUtils.noHttpPostString(0, AHttp.DELETE_MY_DEVICE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }
            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "deleteRoom--->result" + result);
                    // This response is parsed with the same helper used for the room updates.
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    //结果码
                    if (cResult.getStatus() == 200){
                        EventBusCarrier carrier=new EventBusCarrier();
                        carrier.setEventType("FDCR");
                        EventBus.getDefault().post(carrier);
                        getRoomSettingList();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    private void unBindUserDevice(String id) {
        Map<String, Object> map = new HashMap<>();
        // user_id is not declared in this class.
        map.put("User_Id", user_id);
        map.put("Device_Id",id);
        map.put("Family_Id",myFamily.getFamily_Id());
        RequestUtils.noHttpPostString(2, AHttp.UNBIND_USER_DEVICE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "========unBindUserDevice========" + result);
                    // This response is parsed into a BResult, not a CResult as in the other
                    // requests here.
                    BResult bResult = AHttp.getDeleteDeviceResult(result);
                    if (bResult.getStatus() == 200){
                        EventBusCarrier carrier=new EventBusCarrier();
                        carrier.setEventType("FDCR");
                        EventBus.getDefault().post(carrier);
                        getRoomSettingList();
                    }else if (bResult.getStatus() == 500){
                        ToastUtil.show(bResult.getMsg(),2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through goBack, so unsaved inline edits prompt first. The method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    private void goBack() {
        // Only the confirm action finishes the activity. Cancel just closes the prompt and keeps
        // the screen open.
        if (isEdit){
            String tip = getResources().getString(R.string.have_no_submit_operate_tip);
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage(tip)
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create().show();
        }else {
            finish();
        }
    }


    private void openEditDialog() {
        // Builds a custom rename dialog. The full layout is set on the window after show,
        // replacing the builder's default content.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.ao_smith_dialog);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.aosmith_edit_dialog_layout, null);
        EditText et_dialog=(EditText) mDialogView.findViewById(R.id.et_dialog);
        TextView title = (TextView) mDialogView.findViewById(R.id.title);
        TextView tv_input =(TextView) mDialogView.findViewById(R.id.tv_input);//当前输入的字符数
        TextView tv_total =(TextView) mDialogView.findViewById(R.id.tv_total);
        Button yes = (Button) mDialogView.findViewById(R.id.yes);
        Button no = (Button) mDialogView.findViewById(R.id.no);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(mDialogView);
        // Clearing the window background lets the custom layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);//点击屏幕不消失
        // Without clearing this flag, the EditText in this dialog could not bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        title.setText("修改房间名称");
        // Shows the 15-character limit. The TextWatcher enforces that limit because the filter
        // below replaces any length filter.
        tv_total.setText("15");
        // setFilters replaces the whole filter array, so SpaceFilter is the only input filter on
        // this field.
        et_dialog.setFilters(new InputFilter[]{new SpaceFilter()});
        et_dialog.setHint("请输入房间名称");
        et_dialog.setHintTextColor(getResources().getColor(R.color.xia_gray));
        et_dialog.addTextChangedListener(new TextWatcher() {
            // State shared between the watcher callbacks. enterWords is set in onTextChanged, and
            // afterTextChanged reads it to check the length.
            private int enteredWords;
            private CharSequence enterWords;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                //还可以输入字数=总字数-当前输入的字符数
                enteredWords = 15 - s.length();
                //实时显示当前输入的字符数
                tv_input.setText(s.length() + "");
                selectionStart = et_dialog.getSelectionStart();
                selectionEnd = et_dialog.getSelectionEnd();
                // When the text goes past 15 characters, the one character just before the cursor
                // is deleted. The shortened text is then set back into the field.
                if (enterWords.length() > 15) {
                    //删除多余的字数
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_dialog.setText(s);
                    //并将光标移进新设置的字符串末尾
                    et_dialog.setSelection(tempSelection);
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the trimmed name is not empty, so a blank entry
                // keeps it open with a toast.
                String newRoomName = et_dialog.getText().toString().trim();
                if (!"".equals(newRoomName)){
                    updateUserRoomName(newRoomName);
                    dialog.dismiss();
                }else {
                    ToastUtil.show(R.string.room_name_innot_null);
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
