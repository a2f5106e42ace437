/*
 * Lists the devices that the server reports for the gateway ID passed in as "g4_id", and lets the
 * user rename a device's room, set an air-conditioner quiet level, open sub-device or version
 * screens, and delete devices. Data arrives through getDevFromInternet, which refills
 * internetDevList in place so the grid adapter built over that same list only needs notifying, and
 * which also caches the quiet level and firmware version from any row of product type "37". The
 * room flow runs in order: getSelectedRoomFromInternet fills tempSelectRoomList,
 * showMyFamilyDialogView shows it, and submitRoomName saves the name and reloads the device list.
 * The quiet-level flow keeps two fields: currentMode holds the pending choice in the dialog, and
 * ACMutem holds the last level the server accepted.
 */
package com.ao.supermanager.tempmesh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.TriVersionListActivity;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.TPayLoad;
import com.ao.supermanager.bean.v2.InputData;
import com.ao.supermanager.bean.v2.ProfileData;
import com.ao.supermanager.bean.v2.ServiceData;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.tempmesh.roomfreshair.TcuListActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the back button and the top-right "版本号" text. The dialogs and network
 * callbacks read and write the list and mode fields below on the UI thread.
 */
public class TempDiscoveryDevListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private QMUIPullRefreshLayout refresh_layout;
    private RecyclerView recycleView;
    private TextView mTextViewTitle;
    /**
     * Never reassigned, only cleared and refilled. The grid adapter holds this same list, and
     * onClick casts it to Serializable; the cast works because the object is always an ArrayList.
     */
    private List<InternetDev> internetDevList = new ArrayList<>();
    /**
     * Built once in initAdapter over internetDevList; every network callback that changes the list
     * calls notifyDataSetChanged on it.
     */
    private TempDiscoveryDevAdapter tempDiscoveryDevAdapter;
    //所有房间集合
    private List<TempSelectRoom> tempSelectRoomList = new ArrayList<>();
    TextView tv_right;
    /**
     * Kept as fields so that each show method can return early while its dialog is already
     * showing, which stops a second tap from stacking a duplicate dialog.
     */
    private Dialog selectRoomDialog,setCondiDialog;
    QMUIDialog qmuiDelDialog;
    private TempSelectRoomListAdapter tempSelectRoomListAdapter;

    /**
     * Read from the "g4_id" extra in initData and sent as the "imei" parameter of both list
     * requests. It is null if the extra is absent.
     */
    private String G4_ID = "";
    private TextView tv_power, tv_num;
    /**
     * Quiet-level codes sent to the server; they match the 0 to 4 table documented on
     * setCondiMuteMode.
     */
    private static final String CONDI_MUTE_AUTO = "1";
    private static final String CONDI_MUTE_OFF_ = "0";
    private static final String CONDI_MUTE_ONE_LEVEL = "2";
    private static final String CONDI_MUTE_TWO_LEVEL = "3";
    private static final String CONDI_MUTE_THREE_LEVEL = "4";
    /**
     * Last quiet level the server confirmed. It starts at "-1", is loaded from the type "37" row
     * on each list refresh, and is updated by setUnitCondiMode after a successful set.
     */
    private String ACMutem = "-1";
    /**
     * Pending quiet level picked in the dialog. It is reset to ACMutem each time the dialog opens,
     * so a choice that was cancelled is not carried over.
     */
    private String currentMode = "-1";
    private static final String CONDI_SOUND_OFF_DEFAULT = "-1";
    private Dialog queryMcuDialog;
    /**
     * Version string taken from the type "37" row; showQueryMcuVersionDialog shows it, or a
     * placeholder text while it is empty.
     */
    private String mcuVersion = "";
    /**
     * Produces local time with no zone suffix, for example 14:05:09 for the time part, and is used
     * for the invokeTime parameter.
     */
    static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_discovery_dev_list);
        QMUIStatusBarHelper.translucent(this);
        // The order matters. initData must set G4_ID before the list request, initView must find
        // the views that initListener and the pull listener use, and initAdapter must create the
        // adapter before the list callback notifies it.
        initData();
        initView();
        initListener();
        initAdapter();
        getDevFromInternet();
        // Only onRefresh does any work; the two move callbacks are left empty.
        refresh_layout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // Waits 1500 ms before reloading. The refresh indicator stays visible until the
                // request's onFinish calls finishRefresh.
                refresh_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDevFromInternet();
                    }
                }, 1500);
            }
        });
    }

    /**
     * Sets up a two-column vertical grid over internetDevList and wires the tap and long-press
     * handlers for its cells.
     */
    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        tempDiscoveryDevAdapter = new TempDiscoveryDevAdapter(R.layout.temp_internet_device_layout_item, internetDevList);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(tempDiscoveryDevAdapter);

        // Adds the 10 dp, two-column spacing only when none is attached, so running this setup
        // again would not stack the gaps.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(TempDiscoveryDevListActivity.this, 10), 2));
        }

        tempDiscoveryDevAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when Util.isFastClick2 reports true, so that check decides which
                // rapid repeat taps are dropped.
                if (Util.isFastClick2()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_selected: {
                        Log.e(TAG, "POSITION=" + position);
                        // Fetches the room list first; the room dialog is opened only from that
                        // request's success callback, prefilled with this row's current room name.
                        getSelectedRoomFromInternet(internetDevList.get(position).getRoomName(), position);
                    }
                    break;
                    case R.id.iv_product:
                    case R.id.rl_wrap:
                        // Taps on type "33" open the quiet-level dialog and taps on type "43" open
                        // TcuListActivity. Any other product type does nothing on tap.
                        if (internetDevList.get(position).getProductType().equals("33")) {
                            showCondiSetDialogView(position);
                        } else if (internetDevList.get(position).getProductType().equals("43")) {
                            Intent intent = new Intent(TempDiscoveryDevListActivity.this, TcuListActivity.class);
                            intent.putExtra("g4_id", G4_ID);
                            intent.putExtra("fncu_id", internetDevList.get(position).getDeviceId());
                            intent.putExtra("plc_id", internetDevList.get(position).getPlcDeviceId16());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        // A long press on a cell asks for confirmation before deleting the device. Only the "确定"
        // action acts, and rows of type "37" are refused with a toast instead of being deleted.
        tempDiscoveryDevAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_product:
                    case R.id.rl_wrap: {
                        new QMUIDialog.MessageDialogBuilder(TempDiscoveryDevListActivity.this)
                                .setMessage(R.string.isdelete)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction(0, "确定", 0, new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        if (internetDevList.get(position).getProductType().equals("37")) {
                                            ToastUtil.show("中控器设备不可删除！");
                                        } else {
                                            // position is the index captured at long-press time;
                                            // deleteDevice removes the row with that device id on
                                            // success.
                                            deleteDevice(internetDevList.get(position).getDeviceId(), position);
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    }
                    break;
                }
                // Returning true consumes the long press, so no normal tap follows on release.
                return true;
            }
        });
    }

    /**
     * Finds the views and sets the title. setStatusHeight also finds tv_right, which initListener
     * needs, so this must run before initListener.
     */
    private void initView() {

        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.ai_link_compare_title));
        rl_left = findViewById(R.id.rl_left);
        refresh_layout = findViewById(R.id.refresh_layout);
        recycleView = findViewById(R.id.recycleView);
        tv_power = findViewById(R.id.tv_power);
        tv_num = findViewById(R.id.tv_num);
        // Sizes the status-bar spacer and shows the right-hand "版本号" text.
        setStatusHeight();
    }

    /**
     * Only reads the gateway ID; a missing extra leaves G4_ID null rather than "".
     */
    private void initData() {
        G4_ID = getIntent().getStringExtra("g4_id");
    }

    /**
     * 初始化状态栏
     */
    private void setStatusHeight() {
        // tv_right is hidden by default in the layout if this line is dropped; setting it visible
        // here is what exposes the version-list entry.
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        View statusBarView = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // Makes the spacer as tall as statusheight so content starts below the translucent status
        // bar set in onCreate.
        layoutParams.height = statusheight;
        statusBarView.setLayoutParams(layoutParams);
        tv_right.setText("版本号");
    }

    /**
     * Both views must already be found by initView, otherwise setting the listener fails on a null
     * view.
     */
    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same Util.isFastClick2 check as the grid taps, which keeps repeated taps from
        // opening the version screen more than once.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, TriVersionListActivity.class);
                // Sends the list as it stands right now; if no load has succeeded yet, the version
                // screen receives an empty list.
                intent.putExtra("dev_list", (Serializable) internetDevList);
                intent.putExtra("g4_id", G4_ID);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取联网设备列表
     */
    private void getDevFromInternet() {
        // Requests the devices for the gateway and, on success, replaces the whole list and
        // refreshes the signal, CSQ, quiet-level and version fields.
        Map<String, Object> param = new HashMap<>();
        param.put("imei", G4_ID);
        // Request code 1; the listener wraps the interceptor callbacks below in
        // OnBaseResponseListener.
        RequestUtils.noHttpNewPostString(1, AHttp.NET_COMPARE_GET_DEVICE, param, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
                // Runs for both success and failure, so the pull-to-refresh spinner always stops.
                refresh_layout.finishRefresh();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Anything other than HTTP 200, or a parsed status other than 200, leaves the
                // current list and labels untouched and shows no message.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    LogUtil.e(TAG, "getDevFromInternet--->result" + result);
                    CResult cResult = AHttp.getIntentDevLists(result);
                    if (cResult.getStatus() == 200) {
                        // Clears and refills in place instead of assigning a new list, because the
                        // adapter and onClick both hold this exact list object.
                        internetDevList.clear();
                        internetDevList.addAll(cResult.getInternetDevs());
                        tempDiscoveryDevAdapter.notifyDataSetChanged();
                        // Every type "37" row overwrites the labels and cached values, so if
                        // several such rows are present, the last one wins.
                        for (InternetDev internetDev : internetDevList) {
                            if (internetDev.getProductType().equals("37")) {
                                // A Dtu value that is neither CONSTANT.CMCC nor CONSTANT.CDMA
                                // leaves tv_power as it was, while tv_num is still updated.
                                if (internetDev.getDtu() == CONSTANT.CMCC) {
                                    tv_power.setText("上电时2G信号强度:" + internetDev.getCsqInfo());
                                } else if (internetDev.getDtu() == CONSTANT.CDMA) {
                                    tv_power.setText("上电时4G信号强度:" + internetDev.getCsqInfo());
                                }
                                tv_num.setText("CSQ:" + internetDev.getCsq());
                                // Sets both the confirmed level and the pending level, so a
                                // quiet-level dialog opened next starts from the server's value.
                                ACMutem = internetDev.getAcMute();
                                mcuVersion = internetDev.getVersion();
                                currentMode = ACMutem;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Logs the failure and shows the network error toast for 3000 ms; the list stays
                // as it was.
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }
        }));
    }

    /**
     * 选择房间弹框界面
     */
    private void showMyFamilyDialogView(String roomName, int dev_pos) {
        // Opens a centred dialog with the room list and a name box prefilled with roomName; OK
        // submits the name for the device at dev_pos.
        if (selectRoomDialog != null && selectRoomDialog.isShowing()) {
            return;
        }
        // A new dialog and view are built on each opening, so the previous dialog's listeners and
        // adapter are discarded.
        selectRoomDialog = new Dialog(this, R.style.BottomDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_room_dialog, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        RecyclerView rv_selected = (RecyclerView) contentView.findViewById(R.id.rv_selected);
        EditText et_room = (EditText) contentView.findViewById(R.id.et_room);
        et_room.setText(roomName);
        et_room.setHint(getResources().getString(R.string.please_input_room_name));
        selectRoomDialog.setContentView(contentView);
        Window window = selectRoomDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 90% of the screen width, for example 972 px on a 1080 px wide screen.
        attributes.width = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.9);
        window.setAttributes(attributes);
        selectRoomDialog.show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRoomDialog.dismiss();
            }
        });
        // Tapping a room copies its name into et_room, so the name that OK submits is whatever the
        // box holds at that moment, typed or picked.
        initRoomRecycleView(rv_selected, et_room);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the check, so input made only of spaces is rejected
                // the same as an empty box.
                String roomName = et_room.getText().toString().trim();
                if ("".equals(roomName)) {
                    ToastUtil.show(R.string.room_nameisnotnull);
                    return;
                }
                //提交房间名称
                submitRoomName(roomName, internetDevList.get(dev_pos).getDeviceId());
            }
        });
    }

    /**
     * 空调背景音模式设置弹框
     *
     * @param dev_pos 设备在列表中的位置
     */
    private void showCondiSetDialogView(int dev_pos) {
        // Shows a bottom dialog with five quiet-level options for the device at dev_pos; only OK
        // sends the chosen level.
        if (setCondiDialog != null && setCondiDialog.isShowing()) {
            return;
        }
        setCondiDialog = new Dialog(TempDiscoveryDevListActivity.this, R.style.BottomDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.condi_setting_dialog_bg, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        ImageView iv_check_one = (ImageView) contentView.findViewById(R.id.iv_check_one);
        ImageView iv_check_auto = (ImageView) contentView.findViewById(R.id.iv_check_auto);
        ImageView iv_check_one_level = (ImageView) contentView.findViewById(R.id.iv_check_one_level);
        ImageView iv_check_two_level = (ImageView) contentView.findViewById(R.id.iv_check_two_level);
        ImageView iv_check_three_level = (ImageView) contentView.findViewById(R.id.iv_check_three_level);
        setCondiDialog.setContentView(contentView);
        Window window = setCondiDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (QMUIDisplayHelper.getScreenWidth(TempDiscoveryDevListActivity.this) * 0.9);
        window.setAttributes(attributes);
        setCondiDialog.show();
        // Discards any choice left over from an earlier opening that was cancelled.
        currentMode = ACMutem;
        // Highlighting follows the confirmed ACMutem, but OK sends currentMode. The two are equal
        // on each opening. A value outside "0" to "4", such as the initial "-1",
        // leaves every option at its layout default.
        if (ACMutem.equals(CONDI_MUTE_OFF_)) {
            iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
            iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
        } else if (ACMutem.equals(CONDI_MUTE_AUTO)) {
            iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
            iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
        } else if (ACMutem.equals(CONDI_MUTE_ONE_LEVEL)) {
            iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
            iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
        } else if (ACMutem.equals(CONDI_MUTE_TWO_LEVEL)) {
            iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
            iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
        } else if (ACMutem.equals(CONDI_MUTE_THREE_LEVEL)) {
            iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
            iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
        }

        // Each of the five option handlers sets its own image to checked, the other four to
        // unchecked, and currentMode to its code. Tapping an option sends nothing by itself.
        iv_check_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
                iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                currentMode = CONDI_MUTE_OFF_;
            }
        });

        iv_check_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
                iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                currentMode = CONDI_MUTE_AUTO;
            }
        });

        iv_check_one_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
                iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                currentMode = CONDI_MUTE_ONE_LEVEL;
            }
        });

        iv_check_two_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
                iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                currentMode = CONDI_MUTE_TWO_LEVEL;
            }
        });
        iv_check_three_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check_one.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_auto.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_one_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_two_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_uncheck));
                iv_check_three_level.setBackground(getResources().getDrawable(R.mipmap.xia_contact_checked));
                currentMode = CONDI_MUTE_THREE_LEVEL;
            }
        });

        // Cancel only dismisses; ACMutem is unchanged and currentMode is reset on the next
        // opening.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCondiDialog.dismiss();
            }
        });
        // The dialog closes before the request is sent, so the user sees the result only through
        // the progress dialog and the toast.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row at dev_pos when OK is pressed, not when the dialog was opened, so
                // a list refresh in between can shift which device is targeted.
                setCondiDialog.dismiss();
                setCondiMuteMode(internetDevList.get(dev_pos), currentMode);
            }
        });
        // The dialog can also be dismissed by back or an outside tap, which behaves like cancel.
        setCondiDialog.setCancelable(true);
    }

    /**
     * Called only after the server accepts a level, so the next dialog opening highlights the
     * confirmed value.
     */
    private void setUnitCondiMode(String mode) {
        currentMode = mode;
        ACMutem = mode;
    }

    /**
     * 房间列表
     *
     * @param rv_selected
     * @param editText
     */
    private void initRoomRecycleView(RecyclerView rv_selected, EditText editText) {
        // Binds a fresh adapter over the shared room list to the dialog's list view and links room
        // taps to the name box.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TempDiscoveryDevListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        tempSelectRoomListAdapter = new TempSelectRoomListAdapter(R.layout.temp_discovery_devices_select_room_item_layout, tempSelectRoomList);
        rv_selected.setLayoutManager(linearLayoutManager);
        rv_selected.setAdapter(tempSelectRoomListAdapter);
        // rv_selected comes from a newly inflated dialog each time, so it gets exactly one
        // divider.
        rv_selected.addItemDecoration(new MyDividerItemDecoration(TempDiscoveryDevListActivity.this));

        tempSelectRoomListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the tapped one, so exactly one room shows as
                // selected after a tap.
                for (int i = 0; i < tempSelectRoomList.size(); i++) {
                    tempSelectRoomList.get(i).setSelected(false);
                }
                tempSelectRoomList.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                editText.setText(tempSelectRoomList.get(position).getRoomName());
            }
        });
    }

    /**
     * 获取所有房间列表
     */
    private void getSelectedRoomFromInternet(String roomName, int dev_pos) {
        // Fetches all rooms for the gateway; on success it marks the device's current room and
        // opens the room dialog. On failure no dialog opens.
        Map<String, Object> param = new HashMap<>();
        param.put("imei", G4_ID);
        RequestUtils.noHttpNewPostString(0, AHttp.NET_COMPARE_GET_ROOM, param, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getSelectedRoomFromInternet--->result" + result);
                    CResult cResult = AHttp.getIntentRoomLists(result);
                    // A parsed status other than 200 silently skips the dialog.
                    if (cResult.getStatus() == 200) {
                        tempSelectRoomList.clear();
                        tempSelectRoomList.addAll(cResult.getTempSelectRooms());

                        //设备已选择的房间不为空
                        if (!"".equals(internetDevList.get(dev_pos).getRoomName())) {
                            // Stops at the first room whose name matches, so if names are
                            // duplicated only the first is flagged; no match leaves every entry as
                            // the server sent it.
                            for (int i = 0; i < tempSelectRoomList.size(); i++) {
                                //房间名称相同则为选择状态
                                if (internetDevList.get(dev_pos).getRoomName().equals(tempSelectRoomList.get(i).getRoomName())) {
                                    tempSelectRoomList.get(i).setSelected(true);
                                    break;
                                }
                            }
                        }
                        // Opens the dialog only after the list is filled and flagged, so the
                        // adapter built in initRoomRecycleView shows the current data.
                        showMyFamilyDialogView(internetDevList.get(dev_pos).getRoomName(), dev_pos);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }
        }));
    }

    /**
     * 提交房间名称
     *
     * @param roomName 房间名称
     * @param deviceId 设备ID
     */
    private void submitRoomName(String roomName, String deviceId) {
        // Saves the room name for one device, then reloads the device list so its cell shows the
        // new name.
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("roomName", roomName);
        // Uses a plain OnResponseListener, unlike the other requests, and shows tipDialog from
        // start to finish.
        RequestUtils.noHttpPostString(0, AHttp.NET_COMPARE_SET_ROOM_NAME, param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "submitRoomName--->result" + result);
                    CResult cResult = AHttp.getCommonRes(result);
                    // Only success dismisses the room dialog; on any other status the message is
                    // shown and the dialog stays open for another try.
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                        getDevFromInternet();
                        selectRoomDialog.dismiss();
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice(String deviceId, int position) {
        // Deletes a device on the server, then removes the row whose device ID matches.
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        RequestUtils.noHttpNewPostString(0, AHttp.AI_LINK_MASTER_DELETE_DEVICE, param, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "deleteDevice--->result" + result);
                    CResult cResult = AHttp.getCommonRes(result);
                    if (cResult.getStatus() == 200) {
                        // Matches by ID, not by position, so the right row is removed even if a
                        // refresh reordered the list while the request ran. TextUtils.equals
                        // treats two nulls as equal and a single null as different.
                        for (int i = 0; i < internetDevList.size(); i++) {
                            if (TextUtils.equals(deviceId, internetDevList.get(i).getDeviceId())) {
                                internetDevList.remove(i);
                                break;
                            }
                        }
                        // Runs even when no row matched, which just redraws the unchanged grid.
                        tempDiscoveryDevAdapter.notifyDataSetChanged();
                        ToastUtil.show(cResult.getMsg());
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }
        }));
    }

    /**
     * 空调背景音控制模式：
     * 0―不带背景音
     * 1―自动背景音
     * 2―弱音背景音
     * 3―中音背景音
     * 4―强音背景音
     */
    private void setCondiMuteMode(InternetDev internetDev, String currentMode) {
        // Sends a "QuietLevelSet" command for one device as a JSON payload and records the level
        // locally only when the server reports status 200.
        Calendar calendar = Calendar.getInstance();
        TPayLoad tPayLoad = new TPayLoad();
        ProfileData profileData = new ProfileData();
        // The profile carries the device's product type, its product model as the device type, and
        // its device ID.
        profileData.setProductType(internetDev.getProductType());
        profileData.setDeviceType(internetDev.getProductModel());
        profileData.setDeviceId(internetDev.getDeviceId());
        tPayLoad.set_profile(profileData);
        ServiceData serviceData = new ServiceData();
        // The level code from 0 to 4 is carried in the input data's power status field, which
        // fastjson serialises with the rest of the payload.
        serviceData.setIdentifier("QuietLevelSet");
        InputData inputData = new InputData();
        inputData.setPowerStatus(currentMode);
        serviceData.setInputData(inputData);
        tPayLoad.set_service(serviceData);
        String payLoad = JSON.toJSONString(tPayLoad);

        // User and account fields come from user_id and the "mobile" entry of the "user_message"
        // preferences, or "" if that entry is missing; familyId is always sent empty.
        Map<String, Object> param = new HashMap<>();
        param.put("userId", user_id);
        param.put("familyId", "");
        param.put("currUserMobile", SPUtil.getInstance("user_message").get("mobile", ""));
        param.put("appSource", "0");
        param.put("commandSource", "1");
        // Stamps the request with the current local time in the pattern set on formatter.
        param.put("invokeTime", formatter.format(calendar.getTime()));
        param.put("payLoad", payLoad);
        // Request code 1; tipSetDialog covers the request from start to finish.
        RequestUtils.noHttpNewPostString(1, AHttp.SETTING_ORDER, param, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
                tipSetDialog.show();
            }

            @Override
            public void onFinish(int what) {
                tipSetDialog.dismiss();
            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "setCondiSoundOffMode--->result" + result);
                    CResult cResult = AHttp.getCommondRes(result);
                    // Every status shows the server message, and only 200 also records the level;
                    // status 500 and any other value behave the same.
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                        // Uses the method parameter, which shadows the field, so the level sent is
                        // the one recorded even if the field changed while the request was
                        // running.
                        setUnitCondiMode(currentMode);
                    } else if (cResult.getStatus() == 500){
                        ToastUtil.show(cResult.getMsg());
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }
        }));
    }

    /**
     * 查看中控器版本号
     */
    private void showQueryMcuVersionDialog() {
        // Shows a centred, single-button dialog with the cached mcuVersion; it reads only the
        // value from the last list load and makes no request.
        if (queryMcuDialog != null && queryMcuDialog.isShowing()) {
            return;
        }
        queryMcuDialog = new Dialog(TempDiscoveryDevListActivity.this, R.style.BottomDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_single_btn_dialog, null);
        TextView tv_dialog_name = contentView.findViewById(R.id.tv_dialog_name);
        TextView tv_dialog_content = contentView.findViewById(R.id.tv_dialog_content);
        TextView tv_dialog_sure = contentView.findViewById(R.id.tv_dialog_sure);
        tv_dialog_name.setText("当前中控器版本");
        // An empty version, as before any list load sets it, shows the placeholder text "未获取中控信息"
        // instead.
        if ("".equals(mcuVersion)) {
            tv_dialog_content.setText("未获取中控信息");
        } else {
            tv_dialog_content.setText(mcuVersion);
        }

        queryMcuDialog.setContentView(contentView);
        Window window = queryMcuDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (QMUIDisplayHelper.getScreenWidth(TempDiscoveryDevListActivity.this) * 0.9);
        window.setAttributes(attributes);
        queryMcuDialog.show();

        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryMcuDialog.dismiss();
            }
        });
        // Besides the OK button, back or an outside tap can also close the dialog.
        queryMcuDialog.setCancelable(true);
    }
}
