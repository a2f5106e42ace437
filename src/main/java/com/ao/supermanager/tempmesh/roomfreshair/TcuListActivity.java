/*
 * Android screen for configuring the thermostat units (tcu) that belong to one room fresh-air
 * controller (fncu), identified by the ids it receives through Intent extras. getFncuTcuList loads
 * the unit list from the server into a list that the RecyclerView adapter also holds. Create,
 * set-main, delete and unbind requests each reload that list once the server answers, and "save"
 * commits the configuration. Every request shows the inherited progress dialog in onStart and
 * hides it in onFinish. Creating a unit first fetches every unit on the gateway so that a free
 * two-character id can be picked.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.TPayLoad;
import com.ao.supermanager.bean.v2.InputData;
import com.ao.supermanager.bean.v2.ProfileData;
import com.ao.supermanager.bean.v2.ServiceData;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.tempmesh.roomfreshair.bean.CusFun;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FanValve;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FncuTcuInfo;
import com.ao.supermanager.tempmesh.roomfreshair.bean.RoomFreshAirInfo;
import com.ao.supermanager.tempmesh.roomfreshair.bean.TcuInfo;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.AOSmithEditTextDialog;
import com.ao.supermanager.view.DialogUtil;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以tcu为单位进行配置
 */
public class TcuListActivity extends BaseActivity implements View.OnClickListener, TcuListAdapter.TcuListControllerListener {

    private static final String TAG = "TcuListActivity";

    /**
     * Filled by initTcuIDConstants in descending order, from "40" at index 0 down to "01" at index
     * 63, so generateTcuId hands out the highest free id first.
     */
    private static final String[] TCU_ID_CONSTANTS = new String[64];

    private TextView tvTitle;
    private RecyclerView rv;
    private Button btnCreate;
    private Button btnSave;

    /**
     * Read from the Intent extras in initData and may be null; fncuId is also the base for the
     * composed unit device ids in selectRoom and deleteTcu.
     */
    private String g4Id;
    private String fncuId;
    private String plcId;

    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned,
     * or the adapter would keep showing an orphaned list.
     */
    private List<FncuTcuInfo> fncuTcuInfoList = new ArrayList<>();
    private TcuListAdapter adapter;
    private QMUIPullRefreshLayout refreshLayout;
    TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcu_list_layout);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv_tcu_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // Waits 1500 ms before reloading; the request's onFinish calls finishRefresh,
                // which ends the pull indicator whether the request succeeds or fails.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFncuTcuList();
                    }
                }, 1500);
            }
        });

        btnCreate = findViewById(R.id.btn_create_tcu);
        btnSave = findViewById(R.id.btn_save_tcu);
        btnCreate.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Shows the right-hand title text and labels it "calibrate"; its click handler is attached
        // below.
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("标定");
        findViewById(R.id.rl_left).setOnClickListener(this);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive action starts calibration, and the message asks the user to
                // save the configuration before switching the function on.
                new QMUIDialog.MessageDialogBuilder(TcuListActivity.this)
                        .setMessage("请确认保存后，再开启功能。\n调试完成后可通过温控器/App\n查看各房间的风量数据！")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                setCalibration(fncuId);
                            }
                        }).create().show();
            }
        });
    }

    private void initData() {
        g4Id = getIntent().getStringExtra("g4_id");
        fncuId = getIntent().getStringExtra("fncu_id");
        plcId = getIntent().getStringExtra("plc_id");
        String title = "分室新风";
        // Appends the last two characters of plcId to the title, for example "PLC1234" gives the
        // suffix "34"; ids of three characters or fewer add nothing.
        if (!TextUtils.isEmpty(plcId) && plcId.length() > 3) {
            title += plcId.substring(plcId.length() - 2, plcId.length());
        }
        tvTitle.setText(title);

        adapter = new TcuListAdapter(this, fncuTcuInfoList);
        adapter.setListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // Must run before generateTcuId is used; the static array is refilled with the same values
        // every time the activity is created.
        initTcuIDConstants();
        getFncuTcuList();
    }

    private void initTcuIDConstants() {
        // Trace: i = 64 gives hex "40" at index 0, i = 16 gives "10" at index 48, and i = 1 gives
        // "1", padded to "01", at index 63.
        for (int i = TCU_ID_CONSTANTS.length; i >= 1; i--) {
            String str = Integer.toHexString(i);
            // Values from 1 to 15 yield a single hex digit, so they are zero-padded and then
            // upper-cased, for example 15 becomes "f", then "0f", then "0F".
            if (str.length() < 2) {
                str = "0" + str;
            }
            TCU_ID_CONSTANTS[TCU_ID_CONSTANTS.length - i] = str.toUpperCase();
        }
    }

    /**
     * Posts deviceId = fncuId and replaces the list contents only when the parsed status is 200;
     * any other status keeps the old rows and shows a toast.
     */
    private void getFncuTcuList() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", fncuId);
        RequestUtils.noHttpNewPostString(0, AHttp.GET_FNCU_TCU_LIST, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String result = (String) response.get();
                Log.d(TAG, "get fncu tcu list is :" + result);
                RoomFreshAirInfo info = AHttp.getRoomFreshAirInfo(result);
                if (info.getStatus() == 200) {
                    // Clears and then adds to the list in place, so the adapter that shares the
                    // instance sees the new rows after notifyDataSetChanged.
                    fncuTcuInfoList.clear();
                    fncuTcuInfoList.addAll(info.getTcuArray());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // On a network failure the rows are emptied instead of kept, so the screen never
                // shows stale units.
                fncuTcuInfoList.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
                refreshLayout.finishRefresh();
            }
        }));
    }

    /**
     * Returns false when any virtual unit (virtual = "1") has a null or empty fan valve list, so
     * another unit can be created only after every virtual one is bound to valves; an empty list
     * returns true.
     */
    private boolean canCreateTcu() {
        if (fncuTcuInfoList != null) {
            for (FncuTcuInfo info : fncuTcuInfoList) {
                if (info != null && "1".equals(info.getVirtual())) {
                    List<FanValve> fanValveArr = info.getFanValveArr();
                    if (fanValveArr == null || fanValveArr.isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Queries by the gateway imei rather than the controller id, because tcu ids have to be unique
     * across the whole gateway and not just within this controller.
     */
    private void getTcuList() {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", g4Id);
        RequestUtils.noHttpNewPostString(0, AHttp.GET_ALL_TCU_LIST, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String result = (String) response.get();
                Log.e(TAG, "get all tcu list : " + result);
                CResult res = AHttp.getTcuInfoList(result);
                if (res.getStatus() == 200) {
                    List<TcuInfo> infoList = res.getTcuInfoList();
                    //生成新tcu id
                    String tcuId = generateTcuId(infoList);
                    Log.d(TAG, "generate Tcu Id : " + tcuId);
                    // An empty id means all 64 candidates are already taken, so the "limit
                    // reached" toast is shown instead of the name dialog.
                    if (!TextUtils.isEmpty(tcuId)) {
                        AOSmithEditTextDialog dialog = new AOSmithEditTextDialog(TcuListActivity.this, R.style.ao_smith_dialog,1);
                        dialog.setTitleText("新建温控器");
                        dialog.setEditTextHint("输入温控器名称");
                        dialog.setMessage("温控器", true, true);
                        // An empty name only shows a toast and leaves the dialog open; a non-empty
                        // name starts createTcu with the id picked above and then closes the
                        // dialog.
                        dialog.setYesOnclickListener(input -> {
                            if (TextUtils.isEmpty(input)) {
                                ToastUtil.show("请输入温控器名称");
                            } else {
                                createTcu(tcuId, input);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener(() -> {
                            dialog.dismiss();
                        });
                        dialog.show();
                    } else {
                        ToastUtil.show("温控器数量已达到上限");
                    }

                } else {
                    ToastUtil.show("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e(TAG, "getTcuList onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    /**
     * Copies the table into an ArrayList because the list from Arrays.asList has a fixed size and
     * would throw on remove. Each used id is removed by string equality, so server ids must use
     * the same upper-case two-character form. Example: with "40" and "3F" in use, the result is
     * "3E".
     */
    private String generateTcuId(List<TcuInfo> infoList) {
        List<String> copyList = new ArrayList<>(Arrays.asList(TCU_ID_CONSTANTS));
        if (infoList != null) {
            for (TcuInfo info : infoList) {
                copyList.remove(info.getTcuId());
            }
        }
        // An empty string is the sentinel that getTcuList checks for to report that no ids are
        // left.
        if (copyList.isEmpty()) {
            return "";
        } else {
            return copyList.get(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_create_tcu) {
            // Creation goes through getTcuList so that the id is chosen against the gateway's
            // current units at the moment of the click.
            if (canCreateTcu()) {
                getTcuList();
            } else {
                ToastUtil.show("新建温控器未绑定风阀");
            }
        } else if (id == R.id.btn_save_tcu) {
            saveComplete();
        } else if (id == R.id.rl_left) {
            DialogUtil.showFnucConfigBackTipDialog(TcuListActivity.this);
        }
    }

    /**
     * Uses the same confirmation dialog as the title-bar back button; super.onBackPressed is not
     * called here, so leaving the screen depends on that dialog.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showFnucConfigBackTipDialog(TcuListActivity.this);
    }

    /**
     * Sends the unit's full record with isFreshMaster = "1", and with virtual defaulting to "0"
     * when it is null. The list is reloaded after any server answer, even when setting the unit as
     * master fails.
     */
    @Override
    public void setMainTcu(List<String> cusFuns, final FncuTcuInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("fncuId", fncuId);
        params.put("tcuId", info.getTcuId());
        params.put("deviceName", info.getDeviceName());
        params.put("roomName", info.getRoomName());
        params.put("isFreshMaster", "1");
        params.put("virtual", info.getVirtual() != null ? info.getVirtual() : "0");
        params.put("fanValveArr", info.getFanValveArr());
        // Flags are set to "1" only for labels found in cusFuns, matched exactly against the
        // Chinese names for humidify (mist), dehumidify (dh) and negative ions (anion); other
        // flags keep the CusFun defaults.
        CusFun cusFun = new CusFun();
        if (cusFuns.contains("加湿")) {
            cusFun.setMist("1"); //加湿
        }
        if (cusFuns.contains("除湿")) {
            cusFun.setDh("1"); //除湿
        }
        if (cusFuns.contains("负氧离子")) {
            cusFun.setAnion("1"); //负氧离子
        }
        params.put("cusFun", cusFun);

        RequestUtils.noHttpNewPostString(0, AHttp.SET_MAIN_TCU, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String res = (String) response.get();
                Log.d(TAG, "set main tcu result : " + res);
                CResult result = AHttp.getCommonResult(res);
                if (result.getStatus() == 200) {
                    ToastUtil.show("设置成功，请及时保存配置");
                } else {
                    ToastUtil.show("设置失败");
                }
                getFncuTcuList();
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e(TAG, "setMainTcu onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    @Override
    public void selectRoom(int position, FncuTcuInfo info) {
        //跳转到选择房间设置页面
        Intent intent = new Intent(TcuListActivity.this, RoomListActivity.class);
        intent.putExtra("g4_id", g4Id);
        intent.putExtra("fncu_id", fncuId);
        intent.putExtra("fncu_info", new Gson().toJson(info));
        // The unit's device id is built from fncuId minus its last four characters, then "20",
        // then the tcu id. For example "ABCDEF1234" with "3F" gives "ABCDEF203F", so fncuId needs
        // at least four characters.
        intent.putExtra("tcu_id", fncuId.substring(0, fncuId.length() - 4) + "20" + info.getTcuId());
        // onActivityResult reloads the list for any request code, as long as the room screen
        // returns RESULT_OK.
        startActivityForResult(intent, 0);
    }

    /**
     * Registers the new virtual unit under the gateway imei with the id from generateTcuId; the
     * list is reloaded whether or not the server reports success.
     */
    private void createTcu(String tcuId, String tcuName) {
        Map<String, Object> params = new HashMap<>();
        params.put("tcuId", tcuId);
        params.put("tcuName", tcuName);
        params.put("imei", g4Id);

        RequestUtils.noHttpNewPostString(0, AHttp.CREATE_VIRTUAL_TCU, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String res = (String) response.get();
                Log.d(TAG, "create tcu result : " + res);
                CResult result = AHttp.getCommonResult(res);
                if (result.getStatus() == 200) {
                    ToastUtil.show("创建成功");
                } else {
                    ToastUtil.show("创建失败");
                }
                getFncuTcuList();
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e(TAG, "createTcu onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    /**
     * Only virtual units can be deleted; a null or other virtual value is treated as a physical
     * unit, because TextUtils.equals handles null.
     */
    @Override
    public void deleteTcu(int position, FncuTcuInfo info) {
        if(TextUtils.equals(info.getVirtual(), "1")){
            AOSmithCommonDialog dialog = new AOSmithCommonDialog(this, R.style.ao_smith_dialog);
            dialog.setMessage("是否确定删除\"" + info.getDeviceName() + "\"?");
            dialog.setYesOnclickListener(() -> {
                String substring = fncuId.substring(0, fncuId.length() - 4);
                // Deletion addresses the unit by the same composed device id as selectRoom, unlike
                // unbinding, which sends the bare tcu id together with fncuId.
                deleteTcuRequest(substring + "20" + info.getTcuId());
                dialog.dismiss();
            });
            dialog.setNoOnclickListener(() -> {
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else {
            ToastUtil.show("实体温控器不支持删除");
        }
    }

    /**
     * Reloads the list after any server answer; the success toast reminds the user that the change
     * still has to be saved with saveComplete.
     */
    private void deleteTcuRequest(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);

        RequestUtils.noHttpNewPostString(0, AHttp.DELETE_VIRTUAL_TCU, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String res = (String) response.get();
                Log.d(TAG, "delete tcu result : " + res);
                CResult result = AHttp.getCommonResult(res);
                if (result.getStatus() == 200) {
                    ToastUtil.show("删除成功，请及时保存配置");
                } else {
                    ToastUtil.show("删除失败");
                }
                getFncuTcuList();
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e(TAG, "deleteTcuRequest onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    @Override
    public void unbindTcu(FncuTcuInfo info) {
        if(TextUtils.equals(info.getVirtual(), "1")){
            // A virtual unit with no fncuId on its record has nothing to unbind, so the request is
            // skipped before any dialog appears.
            if (TextUtils.isEmpty(info.getFncuId())) {
                ToastUtil.show("当前温控器未建立绑定关系，无法解绑");
                return;
            }

            AOSmithCommonDialog dialog = new AOSmithCommonDialog(this, R.style.ao_smith_dialog);
            dialog.setMessage("是否确定解绑\"" + info.getDeviceName() + "\"?");
            dialog.setYesOnclickListener(() -> {
                unbindTcuRequest(info.getTcuId());
                dialog.dismiss();
            });
            dialog.setNoOnclickListener(() -> {
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }else {
            ToastUtil.show("实体温控器不支持解绑");
        }
    }

    /**
     * Removes the link between the unit and this controller by sending both ids, then reloads the
     * list after any server answer.
     */
    private void unbindTcuRequest(String tcuId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tcuId", tcuId);
        params.put("fncuId", fncuId);

        RequestUtils.noHttpNewPostString(0, AHttp.UNBIND_TCU, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String res = (String) response.get();
                Log.d(TAG, "unbind tcu result : " + res);
                CResult result = AHttp.getCommonResult(res);
                if (result.getStatus() == 200) {
                    ToastUtil.show("解绑成功，请及时保存配置");
                } else {
                    ToastUtil.show("解绑失败");
                }
                getFncuTcuList();
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e(TAG, "unbindTcu onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    /**
     * Commits the whole configuration for fncuId; unlike the other requests it does not reload the
     * list, since saving changes no rows.
     */
    private void saveComplete() {
        Map<String, Object> params = new HashMap<>();
        params.put("fncuId", fncuId);

        RequestUtils.noHttpNewPostString(0, AHttp.SAVE_COMPLETE, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                String res = (String) response.get();
                Log.d(TAG, "save complete result : " + res);
                CResult result = AHttp.getCommonResult(res);
                if (result.getStatus() == 200) {
                    ToastUtil.show("保存成功");
                } else {
                    ToastUtil.show("保存失败");
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e(TAG, "saveComplete onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK, so backing out of the room screen without a result leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK) {
            getFncuTcuList();
        }
    }
    // 时间格式化
    static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * 风机标定
     *
     * @param equipcode
     */
    private void setCalibration(String equipcode) {
        // Builds the command payload: product type "43", the controller id as deviceId, and
        // service "fncuCalibration" with command value "1". fastjson serializes it into a string
        // that is sent as the single field payLoad.
        Calendar c = Calendar.getInstance();
        TPayLoad tPayLoad = new TPayLoad();
        ProfileData mData = new ProfileData();
        mData.setProductType("43");
        mData.setDeviceId(equipcode);
        tPayLoad.set_profile(mData);
        ServiceData mService = new ServiceData();
        mService.setIdentifier("fncuCalibration");
        InputData mInput = new InputData();
        mInput.setCommandValue("1");           //固定值
        mService.setInputData(mInput);
        tPayLoad.set_service(mService);
        String mPayLoad = JSON.toJSONString(tPayLoad);


        Map<String, Object> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("familyId", "");
        // The mobile number comes from the "user_message" preferences, with an empty-string
        // default; familyId is always sent empty.
        params.put("currUserMobile", SPUtil.getInstance("user_message").get("mobile", ""));
        params.put("appSource", "0");
        params.put("commandSource", "1");
        // The shared static formatter renders the current local time with no time-zone offset,
        // using the pattern yyyy-MM-dd'T'HH:mm:ss.
        params.put("invokeTime", formatter.format(c.getTime()));
        params.put("payLoad", mPayLoad);


        // Uses request code 1 and tipSetDialog, unlike the other requests here, which use code 0
        // and tipDialog.
        RequestUtils.noHttpNewPostString(1, AHttp.SETTING_ORDER, params, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipSetDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Only HTTP 200 responses are parsed, and every status branch shows the server's
                // own message; calibration does not reload the list.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "setCalibration--->result" + result);

                    CResult res = AHttp.getCommondRes(result);
                    if (res.getStatus() == 200) {
                        ToastUtil.show(res.getMsg());
                    } else if (res.getStatus() == 500) {
                        ToastUtil.show(res.getMsg());
                    } else {
                        ToastUtil.show(res.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipSetDialog.dismiss();
            }
        }));
    }

}
