/*
 * Shows one discovered Bluetooth device, lets the user give it a room and pick related devices,
 * then saves it through CurdHelper or builds a hex protocol frame for the selected pairing.
 * onCreate binds views and listeners, then initIntent reads the launch mode: 1000 only keeps the
 * BleDevice, while 2000 copies a stored WaitCompareDevice into a parent record (kind "20") or a
 * child record and calls openDevicePage. openDevicePage picks the single or multi-loop layout,
 * loads candidate devices into waitDevices and sets isOk, which gates the complete button. Room
 * choice goes through a bottom sheet whose click handler branches on the kind passed to
 * openSelectRoom, and submitAll saves or hands off to the send builders, which share sendSb with
 * assemblyProtocolPac.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.BlueToothLinkDeviceAdapter;
import com.ao.supermanager.adapter.BlueToothReLoadAdapter;
import com.ao.supermanager.adapter.BlueToothSelectRoomAdapter;
import com.ao.supermanager.adapter.BlueToothWenAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.WaitCompareDevice;
import com.ao.supermanager.db.BlueToothChildDevice;
import com.ao.supermanager.db.BlueToothParentDevice;
import com.ao.supermanager.db.BlueToothRoom;
import com.ao.supermanager.db.CurdHelper;
import com.ao.supermanager.utils.HexConvert;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BlueToothDiscoveryDeviceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RelativeLayout rl_complete;
    private QMUIRoundRelativeLayout out_rl_fen_road;
    private QMUIRoundRelativeLayout out_rl_single_road;
    private BlueToothChildDevice otherChildDevice;
    private BlueToothParentDevice parentFenDevice;
    private BlueToothParentDevice parentWenDevice;
    /**
     * Mode string checked in onClick, submitAll and the room dialog, one of "WEN", "CHILD" or
     * "EIGHT_KIND"; it stays empty until initIntent sets it in mode 2000, and an empty value
     * matches none of the branches.
     */
    private String currentBigType = "";
    private QMUIRoundButton single_sel_room;
    /**
     * Hex text of the frame being built; each send method replaces it with a new builder and
     * assemblyProtocolPac then edits it in place, so it must be filled before that call.
     */
    StringBuilder sendSb;
    private RelativeLayout single_rl_no_device_link;
    private TextView single_no_link_device_tip;
    private RelativeLayout single_rl_have_device_link;
    private RecyclerView single_linkRecycleView;
    private BlueToothLinkDeviceAdapter linkAdapter;
    BlueToothLinkDeviceAdapter linkDeviceAdapter;
    /**
     * Candidate devices for the link list; openDevicePage replaces this reference with a list from
     * CurdHelper, so adapters must be created after that reassignment to show the new list.
     */
    private List<WaitCompareDevice> waitDevices = new ArrayList<>();
    /**
     * Rooms for the bottom sheet, reloaded from CurdHelper on every openSelectRoom; click
     * positions in the sheet index into this list.
     */
    private List<BlueToothRoom> btRooms = new ArrayList<>();
    private BlueToothSelectRoomAdapter SelectRoomAdapter;
    private FrameLayout fl_botttom_select_room;
    private RecyclerView rv_SrRecyclerView;
    private TextView tv_create;
    private TextView tv_cancel;
    /**
     * Name of the room last picked through setParentDeviceRoomName or setChildDeviceRoomName.
     */
    private String tempRoomName = "";
    private ImageView single_device_pic;
    private TextView single_room_name;
    private TextView single_device_name;
    private BleDevice mBleDevice;
    private TextView tv_fen_howmang_road;
    private RecyclerView fenRecyclerView;
    /**
     * Index into btReloadDevices of the loop whose room is being edited; it is -1 until a loop row
     * is tapped, and both the room sheet handler and the new-room dialog in "EIGHT_KIND" mode
     * write to this index.
     */
    private int curFenPositionRoad = -1;
    private BlueToothReLoadAdapter reLoadAdapter;
    /**
     * Loop entries of a multi-loop device, shown by reLoadAdapter; submitAll saves them only when
     * every entry carries a room id.
     */
    private List<BlueToothChildDevice> btReloadDevices;
    private List<BlueToothChildDevice> childReLoadDevices = new ArrayList<>();
    /**
     * Launch mode from the intent: 1000 carries only a BleDevice, 2000 also carries a stored
     * WaitCompareDevice; any other value leaves the screen unfilled and submitAll does nothing.
     */
    private int fromwhere=0;
    private ImageView fen_iv_fen_pic;
    private TextView fen_device_name;
    BlueToothWenAdapter linkWenAdapter;
    private StringBuffer receiveStringBuffer=new StringBuffer();

    /**
     * Views are looked up before listeners are attached, and initIntent runs last because
     * openDevicePage writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_discovery_device);
        initView();
        initListener();
        initIntent();
    }

    private void initIntent() {
        // Defaults to 0 when the extra is absent, which matches neither branch below.
        fromwhere = getIntent().getIntExtra("fromwhere",0);
        if(fromwhere==1000){
            fromBlueToothData();
        }else if(fromwhere==2000){
            // The fresh object is replaced on the next line by the serialized extra, and getKind()
            // is called on that result, so mode 2000 needs a "data" extra that has a kind.
            WaitCompareDevice waitDeviceFromDB =new WaitCompareDevice();
            waitDeviceFromDB=(WaitCompareDevice)getIntent().getSerializableExtra("data");
            mBleDevice = (BleDevice) getIntent().getParcelableExtra("ble");
            // Kind "20" becomes a parent record; every other kind, including the "22" and "23"
            // kinds that openDevicePage gives pictures, takes the child path.
            if (waitDeviceFromDB.getKind().equals("20")) {//wenkongqi
                currentBigType = "WEN";
                parentWenDevice = new BlueToothParentDevice();
                parentWenDevice.setName(waitDeviceFromDB.getName());
                parentWenDevice.setProductmodel(waitDeviceFromDB.getProduct_model());
                // New records start with composedstatus "0" and keep the stored room id, so
                // openDevicePage can show the room name from the database.
                parentWenDevice.setComposedstatus("0");
                parentWenDevice.setMac(waitDeviceFromDB.getMac());
                parentWenDevice.setRoomid(waitDeviceFromDB.getRoomid());
                parentWenDevice.setImei(waitDeviceFromDB.getImei());
                parentWenDevice.setPlcmac(waitDeviceFromDB.getPlcmac());
                parentWenDevice.setKind(waitDeviceFromDB.getKind());
                openDevicePage("WEN", 2000);
            } else {
                currentBigType = "CHILD";
                otherChildDevice = new BlueToothChildDevice();
                otherChildDevice.setName(waitDeviceFromDB.getName());
                otherChildDevice.setProductmodel(waitDeviceFromDB.getProduct_model());
                otherChildDevice.setComposedstatus("0");
                otherChildDevice.setMac(waitDeviceFromDB.getMac());
                otherChildDevice.setRoomid(waitDeviceFromDB.getRoomid());
                otherChildDevice.setImei(waitDeviceFromDB.getImei());
                otherChildDevice.setPlcmac(waitDeviceFromDB.getPlcmac());
                otherChildDevice.setKind(waitDeviceFromDB.getKind());
                // Only the child copy carries subwatermac, which the kind "23" frame layout needs.
                otherChildDevice.setSubwatermac(waitDeviceFromDB.getSubwatermac());
                openDevicePage(currentBigType,2000);
            }
        }
    }

    private void fromBlueToothData() {
        // Mode 1000 only stores the BleDevice; currentBigType and the device records stay unset,
        // so no device page is opened.
        mBleDevice = (BleDevice) getIntent().getParcelableExtra("ble");
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rl_complete = findViewById(R.id.rl_complete);
        // rl_eight_road holds the multi-loop layout and rl_single_road the single-device layout;
        // after openDevicePage exactly one of them is visible.
        out_rl_fen_road = findViewById(R.id.rl_eight_road);
        out_rl_single_road = findViewById(R.id.rl_single_road);
        tv_create = findViewById(R.id.tv_create);
        tv_cancel = findViewById(R.id.tv_cancel);
        fen_iv_fen_pic=findViewById(R.id.iv_fen_pic);
        fen_device_name=findViewById(R.id.tv_fen_name);
        tv_fen_howmang_road=findViewById(R.id.tv_fen_howmang_road);
        fenRecyclerView=findViewById(R.id.rv_fen_huilu);
        out_rl_single_road = findViewById(R.id.rl_single_road);
        single_device_pic=findViewById(R.id.iv_device_pic);
        single_room_name = findViewById(R.id.tv_roomname);
        single_device_name = findViewById(R.id.tv_devicename);
        single_sel_room=findViewById(R.id.btn_sel_room);
        single_rl_no_device_link=findViewById(R.id.rl_no_device_link);
        single_no_link_device_tip = findViewById(R.id.tv_no_link_device_tip);
        single_rl_have_device_link=findViewById(R.id.rl_have_device_link);
        single_linkRecycleView=findViewById(R.id.rv_link_list);
        fl_botttom_select_room=findViewById(R.id.fl_botttom_select_room);
        rv_SrRecyclerView = findViewById(R.id.rv_select_room);
    }

    /**
     * Only these five views use the activity as click listener; list rows get adapter listeners
     * later.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_complete.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        single_sel_room.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Builds the child-mode link list over the current waitDevices with BlueToothWenAdapter, whose
     * listener keeps at most one row selected.
     */
    private void initLinkWenAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkWenAdapter= new BlueToothWenAdapter(R.layout.activity_bluetooth_discovery_device_havelink, waitDevices);
        single_linkRecycleView.setLayoutManager(layoutManager);
        single_linkRecycleView.setAdapter(linkWenAdapter);
        // The decoration is added only once, so repeated calls do not stack extra 5dp gaps between
        // rows.
        if (single_linkRecycleView.getItemDecorationCount() == 0) {
            single_linkRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 5), 1));//分割线
      }
    }

    /**
     * Parent-mode link list; BlueToothLinkDeviceAdapter rows toggle on their own, so several
     * children can go into one frame.
     */
    private void initWenAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linkAdapter= new BlueToothLinkDeviceAdapter(R.layout.activity_bluetooth_discovery_device_havelink, waitDevices);
        single_linkRecycleView.setLayoutManager(layoutManager);
        single_linkRecycleView.setAdapter(linkAdapter);
        if (single_linkRecycleView.getItemDecorationCount() == 0) {
            single_linkRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 5), 1));//分割线
      }
    }

    /**
     * Set again on each openSelectRoom, after initRoomAdapter has made a new adapter, so the
     * handler always uses the kind passed in that time.
     */
    private void setSelectRoomAdapterListener(String kind) {
        SelectRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(kind.equals("WEN")){
                    setParentDeviceRoomName(btRooms.get(position));
                    closeSelectRoom();
                }else if(kind.equals("EIGHT_KIND")){
                    // Writes the room to the loop tapped last and saves that loop at once, so the
                    // choice is stored even if complete is never pressed.
                    btReloadDevices.get(curFenPositionRoad).setRoomid(btRooms.get(position).getRoomid());
                    CurdHelper.createOrUpdateChildDevice(btReloadDevices.get(curFenPositionRoad));
                    SelectRoomAdapter.notifyDataSetChanged();
                    reLoadAdapter.notifyDataSetChanged();
                    ToastUtil.show("您选中了" + tempRoomName + "room_id=" + btRooms.get(position).getRoomid());
                    closeSelectRoom();
                }else if(kind.equals("CHILD")){
                    setChildDeviceRoomName(btRooms.get(position));
                    closeSelectRoom();
                }
            }
        });
    }

    private void setLinkDeviceAdapterListener() {
        linkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cb) {
                    // Flips the tapped row only, so any number of rows can be selected in parent
                    // mode.
                    waitDevices.get(position).setSelected(!waitDevices.get(position).isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setBlueToothWenAdapterListener() {
        linkWenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cb) {
                    // Every row is cleared before the tapped one is marked, so in child mode at
                    // most one row is selected and sendCurrentChildDataToBlueToothDevice normally
                    // builds one frame.
                    for (WaitCompareDevice d : waitDevices) {
                        d.setSelected(false);
                    }
                    waitDevices.get(position).setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setReLoadAdapterListener() {
        reLoadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the room button and the edit icon open the same room sheet; the row is
                // stored first so the sheet handler knows which loop to update.
                switch(view.getId()) {
                    case R.id.btn_sel_devfen_room:
                        curFenPositionRoad=position;
                        openSelectRoom("EIGHT_KIND");
                        break;
                    case R.id.iv_edit:
                        curFenPositionRoad=position;
                        openSelectRoom("EIGHT_KIND");
                        break;
                }
            }
        });
    }

    private void initReloadAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // btReloadDevices is passed as the adapter's list, so changes to its entries appear after
        // notifyDataSetChanged.
        reLoadAdapter = new BlueToothReLoadAdapter(R.layout.activity_bluetooth_discovery_devicefen_item, btReloadDevices);
        fenRecyclerView.setLayoutManager(layoutManager);
        fenRecyclerView.setAdapter(reLoadAdapter);
        if (fenRecyclerView.getItemDecorationCount() == 0) {
            fenRecyclerView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 4), 1));
        }
        }

    private void initRoomAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new adapter is made on every open because openSelectRoom replaces btRooms with a new
        // list.
        SelectRoomAdapter = new BlueToothSelectRoomAdapter(R.layout.activity_bluetooth_selectroom_item, btRooms);
        rv_SrRecyclerView.setLayoutManager(layoutManager);
        rv_SrRecyclerView.setAdapter(SelectRoomAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sel_room:
                openSelectRoom(currentBigType);
                break;
            case R.id.iv_back:
                BlueToothDiscoveryDeviceActivity.this.finish();
                break;
            case R.id.rl_complete:
                // isOk turns true only once openDevicePage has run, so a screen opened in mode
                // 1000 shows the toast instead of submitting.
                if(isOk) {
                    submitAll();
                }else {
                    ToastUtil.show("无设备信息，不可提交");
                }
                break;
            case R.id.tv_cancel:
                closeSelectRoom();
                break;
            case R.id.tv_create:
                // The room sheet closes before the dialog opens; the dialog then applies the new
                // room according to currentBigType.
                closeSelectRoom();
                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
                builder.setTitle("填写房间名称")
                        .setPlaceholder(R.string.please_input_room_name)
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                CharSequence text = builder.getEditText().getText();
                                String str_content = text.toString();
                                str_content = str_content.trim();
                                // Input made only of spaces trims to empty and is refused while
                                // the dialog stays open.
                                if ("".equals(str_content)) {
                                    ToastUtil.show(R.string.room_nameisnotnull, 2000);
                                } else {
                                    if(currentBigType.equals("WEN")){
                                        BlueToothRoom r1=new BlueToothRoom();
                                        r1.setRoomname(str_content);
                                        // Each new room gets a new GUID and is stored before it is
                                        // applied, so it also appears the next time the room sheet
                                        // loads.
                                        r1.setRoomid(Util.getGUID());
                                        CurdHelper.createRoom(r1);
                                        setParentDeviceRoomName(r1);
                                    }else if(currentBigType.equals("CHILD")){
                                        BlueToothRoom r2=new BlueToothRoom();
                                        r2.setRoomname(str_content);
                                        r2.setRoomid(Util.getGUID());
                                        CurdHelper.createRoom(r2);
                                        setChildDeviceRoomName(r2);
                                    }else if(currentBigType.equals("EIGHT_KIND")){
                                        BlueToothRoom r2=new BlueToothRoom();
                                        r2.setRoomname(str_content);
                                        r2.setRoomid(Util.getGUID());
                                        CurdHelper.createRoom(r2);
                                        btReloadDevices.get(curFenPositionRoad).setRoomid(r2.getRoomid());
                                        reLoadAdapter.notifyDataSetChanged();
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }).show();
                // These limits are set after show() on the dialog's edit text: one line and at
                // most 20 characters.
                builder.getEditText().setMaxLines(1);
                builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            default:
                break;
        }
    }

    private void openSelectRoom(String kind) {
        // Rooms are reloaded on every open, so rooms created through the dialog are included.
        btRooms = CurdHelper.getAllRooms();
        initRoomAdapter();
        fl_botttom_select_room.setVisibility(View.VISIBLE);
        SelectRoomAdapter.notifyDataSetChanged();
        setSelectRoomAdapterListener(kind);
    }

    /**
     * 关闭房间选择
     */
    private void closeSelectRoom() {
        fl_botttom_select_room.setVisibility(View.GONE);
    }
    /**
     * Set by openDevicePage and read by the complete button; the loop check in submitAll uses a
     * separate local of the same name.
     */
    private  boolean isOk= false;
    private  boolean isWriteOk= false;

    /**
     * A from value of 2000 means the record came from the database, so the stored room name is
     * shown; otherwise the room label waits for the user's pick.
     */
    private void openDevicePage(String kind,int from) {
        if(kind.equals("WEN")){
            out_rl_single_road.setVisibility(View.VISIBLE);
            out_rl_fen_road.setVisibility(View.GONE);
             single_device_pic.setImageDrawable(getDrawable(R.mipmap.wenkongqi));
             single_device_name.setText(parentWenDevice.getName());
            if(from==2000) {
                single_room_name.setText(parentWenDevice.getParentRoomNameFromDB());
            }
             // waitDevices is replaced before initWenAdapter so the adapter is bound to the new
             // list; an empty list shows the no-device tip instead.
             waitDevices= CurdHelper.getSomeParentComparedList();
            if (waitDevices.size() > 0) {
                initWenAdapter();
                single_rl_have_device_link.setVisibility(View.VISIBLE);
                single_rl_no_device_link.setVisibility(View.GONE);
                setLinkDeviceAdapterListener();
            } else {
                single_rl_have_device_link.setVisibility(View.GONE);
                single_rl_no_device_link.setVisibility(View.VISIBLE);
                single_no_link_device_tip.setText(getResources().getText(R.string.this_device_zanwu_shebei));
            }
        }else if(kind.equals("CHILD")){
            out_rl_single_road.setVisibility(View.VISIBLE);
            out_rl_fen_road.setVisibility(View.GONE);
             single_device_name.setText(otherChildDevice.getName());
            if(from==2000) {
                single_room_name.setText(otherChildDevice.getChildRoomNameFromDB());
            }
            // Kinds other than "23" and "22" leave the picture unchanged.
            if(otherChildDevice.getKind().equals("23")){
                single_device_pic.setImageDrawable(getResources().getDrawable(R.mipmap.fenjishuiqi));
            }else if(otherChildDevice.getKind().equals("22")){
                single_device_pic.setImageDrawable(getResources().getDrawable(R.mipmap.fengpan));
            }
            waitDevices= CurdHelper.getSomeChildComparedList();
            if (waitDevices.size() > 0) {
               single_rl_have_device_link.setVisibility(View.VISIBLE);
                single_rl_no_device_link.setVisibility(View.GONE);
                initLinkWenAdapter();
                linkWenAdapter.notifyDataSetChanged();
                setBlueToothWenAdapterListener();
            } else {
                single_rl_have_device_link.setVisibility(View.GONE);
                single_rl_no_device_link.setVisibility(View.VISIBLE);
                single_no_link_device_tip.setText(getResources().getText(R.string.this_device_zanwu_shebei));
            }
        }else if(kind.equals("EIGHT_KIND")){
            openFenDevice();
        }else {
            out_rl_single_road.setVisibility(View.VISIBLE);
            out_rl_fen_road.setVisibility(View.GONE);
            single_rl_no_device_link.setVisibility(View.VISIBLE);
            single_rl_have_device_link.setVisibility(View.GONE);
            single_no_link_device_tip.setText(getResources().getText(R.string.this_device_no_compare));
        }
        // Set for every kind, the fallback included, so the complete button submits once this has
        // run.
        isOk=true;
    }


    private void openFenDevice() {
        out_rl_fen_road.setVisibility(View.VISIBLE);
        out_rl_single_road.setVisibility(View.GONE);
          // The loop count shown is btReloadDevices.size(); for example three entries show 共3回路.
          tv_fen_howmang_road.setText("共"+btReloadDevices.size()+"回路");
        initReloadAdapter();
        reLoadAdapter.notifyDataSetChanged();
        setReLoadAdapterListener();
    }

    /**
     * 为温控器设置房间名
     */
    private void setParentDeviceRoomName(BlueToothRoom r) {
        tempRoomName = r.getRoomname();
        single_room_name.setText(tempRoomName);
        parentWenDevice.setRoomid(r.getRoomid());
        // Saves the parent at once, so the room is stored even if the user leaves without
        // completing.
        CurdHelper.createOrUpdateParentDevice(parentWenDevice);
    }

    private void setChildDeviceRoomName(BlueToothRoom r) {
        tempRoomName = r.getRoomname();
        single_room_name.setText(tempRoomName);
        otherChildDevice.setRoomid(r.getRoomid());
        // Like the parent case, the child record is saved as soon as a room is chosen.
        CurdHelper.createOrUpdateChildDevice(otherChildDevice);
    }

    /**
     * 最终的提交
     */
    private void submitAll() {

        // Modes 1000 and 2000 run the same room and candidate checks; they differ in toast text,
        // and only mode 1000 has the multi-loop branch.
        if(fromwhere==1000){
            if(currentBigType.equals("WEN")){
                // The room check reads the label text, which holds either a picked name or the
                // name loaded from the database.
                if ("".equals(single_room_name.getText().toString().trim())) {
                    ToastUtil.show(getResources().getString(R.string.please_select_room));
                    return;
                } else {
                    // With no candidate devices the record is saved and the screen closes;
                    // otherwise a frame is built for the selected candidates.
                    if (waitDevices.size() == 0) {
                        if (CurdHelper.createOrUpdateParentDevice(parentWenDevice)) {
                            ToastUtil.show("入库成功");
                            BlueToothDiscoveryDeviceActivity.this.finish();
                            return;
                        } else {
                            ToastUtil.show("入库失败成功");
                        }
                    } else {//拼接协议数据
                        sendCurrentParentDataToBlueToothDevice();
                    }
                }
            }else if(currentBigType.equals("EIGHT_KIND")){
                ToastUtil.show("单分集水器映射多路");
                // Local flag that becomes true when any loop lacks a room id, null and empty both
                // counting as missing; nothing is saved until every loop has one.
                boolean isOk=false;
                for(BlueToothChildDevice c:btReloadDevices){
                    if(c.getRoomid()==null||"".equals(c.getRoomid())){
                        isOk=true;
                    }
                }
                if(isOk){
                    ToastUtil.show(getResources().getString(R.string.reload_no_roomname));
                    return;
                }else {
                    // Every loop is saved and the screen closes; the save results are not checked
                    // here.
                    for(BlueToothChildDevice c:btReloadDevices){
                        CurdHelper.createOrUpdateChildDevice(c);
                    }
                    BlueToothDiscoveryDeviceActivity.this.finish();
                }
            }else if(currentBigType.equals("CHILD")){
                if ("".equals(single_room_name.getText().toString().trim())) {
                    ToastUtil.show(getResources().getString(R.string.please_select_room));
                    return;
                } else {
                    if (waitDevices.size() == 0) {
                        if (CurdHelper.createOrUpdateChildDevice(otherChildDevice)) {
                            ToastUtil.show("入库成功");
                            BlueToothDiscoveryDeviceActivity.this.finish();
                            return;
                        } else {
                            ToastUtil.show("入库失败成功");
                        }
                    } else {//拼接协议数据
                        sendCurrentChildDataToBlueToothDevice();
                    }
                }
            }
        }else if(fromwhere==2000){
            if(currentBigType.equals("WEN")){//是温控
                if ("".equals(single_room_name.getText().toString().trim())) {
                    ToastUtil.show(getResources().getString(R.string.please_select_room));
                    return;
                } else {
                    if(waitDevices.size()==0){
                        if(CurdHelper.createOrUpdateParentDevice(parentWenDevice)){
                            ToastUtil.show("数据更新成功");
                            BlueToothDiscoveryDeviceActivity.this.finish();
                            return;
                        }else{
                            ToastUtil.show("数据更新失败");
                        }
                    }else{//拼接协议数据
                    sendCurrentParentDataToBlueToothDevice();
                    }
                }
            }else if(currentBigType.equals("CHILD")){
                if ("".equals(single_room_name.getText().toString().trim())) {
                    ToastUtil.show(getResources().getString(R.string.please_select_room));
                    return;
                } else {
                    if(waitDevices.size()==0){
                        if(CurdHelper.createOrUpdateChildDevice(otherChildDevice)){
                            ToastUtil.show("数据更新成功");
                            BlueToothDiscoveryDeviceActivity.this.finish();
                            return;
                        }else{
                            ToastUtil.show("数据更新失败");
                        }
                    }else{//拼接协议数据
                        sendCurrentChildDataToBlueToothDevice();
                    }
                }
            }
        }


    }

    /**
     * 拼接当前温控器及所选子设备的协议数据
     */
    private void sendCurrentParentDataToBlueToothDevice() {
                // The frame starts with header 3AEA, then the parent kind, plcmac and mac as hex
                // text; the length field is inserted after the header later.
                sendSb=new StringBuilder();
                sendSb.append("3AEA");
                sendSb.append(parentWenDevice.getKind());
                sendSb.append(parentWenDevice.getPlcmac());
                sendSb.append(parentWenDevice.getMac());
                int sendcount = 0;
                Log.e(TAG, "父message=" +"父 kind="+parentWenDevice.getKind()+"父 plc mac="+parentWenDevice.getPlcmac()+"父 imei="+parentWenDevice.getPlcmac()+"父 mac="+parentWenDevice.getMac());
        BlueToothChildDevice c;
                // Each selected candidate adds a block: kind "22" adds kind, plcmac, mac and a 00
                // filler, kind "23" adds kind, plcmac, subwatermac and mac, so both blocks have
                // four fields; other kinds are counted but add nothing.
                for (WaitCompareDevice d : waitDevices) {
                    if (d.isSelected()) {
                        c = new BlueToothChildDevice();
                        c.setMac(d.getMac());
                        c.setParentid(parentWenDevice.getMac());
                        Log.e(TAG, "子message=" + "子kind="+d.getKind()+"子 plc mac="+d.getPlcmac()+"子 water mac="+d.getSubwatermac()+"子 mac(编号)="+d.getMac());
                        sendcount++;
                        if (d.getKind().equals("22")) {//风盘
                            sendSb.append(d.getKind());
                            sendSb.append(d.getPlcmac());
                            sendSb.append(d.getMac());
                            sendSb.append("00");
                        } else if (d.getKind().equals("23")) {//分集水器
                            sendSb.append(d.getKind());
                            sendSb.append(d.getPlcmac());
                            sendSb.append(d.getSubwatermac());
                            sendSb.append(d.getMac());
                        }
                    }
                }
                // With nothing selected the screen closes without building a frame or saving.
                if(sendcount>0) {
                    assemblyProtocolPac();
                }else{
                    BlueToothDiscoveryDeviceActivity.this.finish();
                }
    }

    /**
     * 为拼接好的协议数据插入长度并追加校验位，打印最终数据
     */
    private void assemblyProtocolPac() {
        // cLength counts hex digits, two per byte, so an odd count cannot become bytes and is
        // refused. rLen is the byte count once length and CRC are added: a 20-digit builder (10
        // bytes) gives (20 + 4) / 2 = 12.
        int cLength = sendSb.length();
        if (cLength % 2 == 0) {
            int rLen = (cLength + 4) / 2;
            String hexRealLength = HexConvert.decToHex(rLen);
            Log.e(TAG, "hexRealLength=" + hexRealLength);
            // Offset 4 is right after the four hex digits of 3AEA, so the length becomes the third
            // field and is covered by the CRC below.
            sendSb.insert(4, hexRealLength);//在帧头后插入长度
            // The CRC is taken over header, length and body, and its hex form is appended as the
            // last byte.
            byte crc = Util.CrcCheck(HexConvert.hexStr2Byte(sendSb.toString()));
            String  crcResult = HexConvert.byteToHex(crc);
            Log.e(TAG, "crcResult=" + crcResult);
            sendSb.append(crcResult);
            Log.e(TAG, "final String =" + sendSb.toString());
            // The finished string is turned back into bytes and each byte is logged in hex.
            byte[] sendData = HexConvert.hexStr2Byte(sendSb.toString());
            for(int i=0;i<sendData.length;i++){
                Log.e(TAG,"最终传给蓝牙设备的数据是"+ HexConvert.byteToHex(sendData[i]));
            }
        }else{
            ToastUtil.show("数据异常 字符串长度为奇数");
        }

    }


    /**
     * 拼接所选设备与当前子设备的协议数据
     */
    private void sendCurrentChildDataToBlueToothDevice() {
        // Unlike the parent builder, the 3AEA header is written per selected device, with the
        // selected device's fields first and the current child's after them.
        sendSb=new StringBuilder();
        int sendcount = 0;
        for (WaitCompareDevice d : waitDevices) {
            if (d.isSelected()) {
                   // A kind "23" child adds its subwatermac before its mac; other kinds add a 00
                   // filler after the mac, so the child block always has four fields.
                   if(otherChildDevice.getKind().equals("23")){//当前设备是分集水器
                       sendSb.append("3AEA");
                       sendSb.append(d.getKind());
                       sendSb.append(d.getPlcmac());
                       sendSb.append(d.getMac());
                       sendSb.append(otherChildDevice.getKind());
                       sendSb.append(otherChildDevice.getPlcmac());
                        sendSb.append(otherChildDevice.getSubwatermac());
                       sendSb.append(otherChildDevice.getMac());
                    }else{
                        sendSb.append("3AEA");
                        sendSb.append(d.getKind());
                        sendSb.append(d.getPlcmac());
                        sendSb.append(d.getMac());
                       sendSb.append(otherChildDevice.getKind());
                       sendSb.append(otherChildDevice.getPlcmac());
                       sendSb.append(otherChildDevice.getMac());
                       sendSb.append("00");
                    }
                 Log.e(TAG, "父message=" +"父 kind="+d.getKind()+"父 plc mac="+d.getPlcmac()+"父 imei="+d.getPlcmac()+"父 mac="+d.getMac());
                Log.e(TAG, "子message=" + "子kind="+otherChildDevice.getKind()+"子 plc mac="+otherChildDevice.getPlcmac()+"子water mac="+otherChildDevice.getSubwatermac()+"子 mac="+otherChildDevice.getMac());
                sendcount++;
            }
        }
        // With no selection the screen closes without building a frame.
        if(sendcount==0){
            BlueToothDiscoveryDeviceActivity.this.finish();
            return;
        }
        assemblyProtocolPac();
    }
}
