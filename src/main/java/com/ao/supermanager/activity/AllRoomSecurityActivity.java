/*
 * Shows a family's security alarm state and its bound camera devices in two lists. onCreate sends
 * a real-time switch command, then starts an RxJava interval whose ticks repeatedly post for the
 * security list. Each response refills securityDataList and rebuilds a ViewFlipper banner of
 * warning texts. Separately, a token request runs first, and only a non-empty token leads to
 * loading the camera list, whose click, long-press and child-button handlers all reuse that token.
 * Polling stops in onPause and restarts in onRestart/onResume, guarded by isStartPulling, and the
 * polling and switch requests carry this activity as cancel sign so onDestroy can cancel them.
 */
package com.ao.supermanager.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.AllSecurityAdapter;
import com.ao.supermanager.adapter.YSDeviceListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.SecurityData;
import com.ao.supermanager.bean.SecurityInfo;
import com.ao.supermanager.bean.Ysdevice;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.hkws.scan.main.YsReplayActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ThreadUtil;
import com.ao.supermanager.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * Implements View.OnClickListener so the back area and the empty-device panel share one onClick
 * switch.
 */
public class AllRoomSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_right;
    private TextView tv_co;
    private TextView tv_gas;
    private TextView tv_water;

    private LinearLayout ll_co_wrap;
    private LinearLayout ll_gas_wrap;
    private LinearLayout ll_water_wrap;

    private ImageView iv_co;
    private ImageView iv_gas;
    private ImageView iv_water;

    private RelativeLayout rl_left;
    private RelativeLayout rl_filpper_wrap;

    private RecyclerView mRecyclerView;

    private View v_statusBar;

    /**
     * True while an interval subscription is live. startPolling sets it and stopPolling clears it,
     * so onRestart and onResume never stack a second interval on a running one.
     */
    private boolean isStartPulling = false;

    private LinearLayout ll_no_device;
    /**
     * Stays empty until getUserAccessToken succeeds. The long-press delete checks for the empty
     * string, while the live request and replay screens receive whatever value it holds at click
     * time.
     */
    private String accessToken = "";//萤石Token
    /**
     * Passed to ysDeviceListAdapter at construction. Updates clear and refill this same object and
     * then notify the adapter, rather than assigning a new list.
     */
    private List<Ysdevice> ysdeviceList = new ArrayList<>();

    /**
     * Passed to allSecurityAdapter at construction and refilled in place on each successful poll.
     */
    private List<SecurityData> securityDataList = new ArrayList<>();
    private RecyclerView rv_security;
    AllSecurityAdapter allSecurityAdapter;

    YSDeviceListAdapter ysDeviceListAdapter;

    /**
     * Subscription to the current interval; disposing it in stopPolling ends the ticks.
     */
    private Disposable mDisposable;

    /**
     * Marks only whether the first polling tick has happened. Tick one sees 0, bumps it to 1 and
     * requests with isshow true; every later tick passes false. Nothing resets it, so restarting
     * polling after a pause does not repeat the first-load toast or high priority.
     */
    private int firstPage = 0;

    /**
     * Holds one inflated page per current warning and is rebuilt on every successful poll.
     */
    private ViewFlipper filpper;


    /**
     * Views are bound before listeners and adapters touch them, and the loading dialog is shown
     * before polling so the first successful security response can dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_room_security);
        QMUIStatusBarHelper.translucent(AllRoomSecurityActivity.this);
        initView();
        initListener();
        // Sends CommandValue "1" to the real-time switch endpoint; the reply is only logged.
        startRealTimeSwitch("1");
        // tipDialog is inherited and may be null; the finishing check avoids showing a dialog on a
        // closing window.
        if (!isFinishing()&&tipDialog!=null) {
            tipDialog.show();
        }
        // The interval's initial delay is 0, so the first request with isshow true goes out right
        // away.
        startPolling();
        initSecurityAdapter();
        initAdapter();
        // The camera list is loaded only from inside this request's success path, once a token is
        // known.
        getUserAccessToken();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.all_room_sercutry));
        tv_co = findViewById(R.id.tv_co);
        tv_gas = findViewById(R.id.tv_gas);
        tv_water = findViewById(R.id.tv_water);
        mRecyclerView = findViewById(R.id.rv);
        tv_right = findViewById(R.id.tv_right);
        rl_left = findViewById(R.id.rl_left);
        tv_right.setVisibility(View.GONE);
        v_statusBar = findViewById(R.id.v_statusBar);
        ll_no_device = findViewById(R.id.ll_no_device);
        ll_co_wrap = findViewById(R.id.ll_co_wrap);
        ll_gas_wrap = findViewById(R.id.ll_gas_wrap);
        ll_water_wrap = findViewById(R.id.ll_water_wrap);
        iv_co = findViewById(R.id.iv_co);
        iv_gas = findViewById(R.id.iv_gas);
        iv_water = findViewById(R.id.iv_water);
        rl_filpper_wrap = findViewById(R.id.rl_filpper_wrap);
        filpper = findViewById(R.id.filpper);
        rv_security = findViewById(R.id.rv_security);
        setStatusHeight();
    }

    /**
     * 适配全面屏
     */
    private void setStatusHeight() {
        // Sizes the placeholder view to the inherited statusheight so content starts below the
        // translucent status bar set in onCreate. The cast requires the view's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        ll.height = statusheight;
        v_statusBar.setLayoutParams(ll);
    }

    /**
     * Every resource lookup here, including the many calls in the state setters and response
     * handlers, passes through this override. On the main thread it first applies AutoSize's
     * global density conversion; off the main thread it returns the resources unchanged.
     */
    @Override
    public Resources getResources() {
        if (ThreadUtil.isOnMainThread()) {
            //在这里加以判断，如果是在主线程，就进行字体大小适配，如果是在子线程，就直接返回
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        }
        return super.getResources();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        ll_no_device.setOnClickListener(this);
    }

    /**
     * Binds securityDataList to rv_security with a vertical layout. The decoration count check
     * adds the 15dp spacing only once even if this runs again.
     */
    private void initSecurityAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allSecurityAdapter = new AllSecurityAdapter(R.layout.all_security_item, securityDataList);
        rv_security.setLayoutManager(layoutManager);
        rv_security.setAdapter(allSecurityAdapter);
        if (rv_security.getItemDecorationCount() == 0) {
            rv_security.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 15), LinearLayoutManager.VERTICAL));
        }


    }

    /**
     * Same setup for the camera list with 14dp spacing, plus three listeners. Each listener reads
     * ysdeviceList by the adapter position at the moment of the event.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ysDeviceListAdapter = new YSDeviceListAdapter(R.layout.ys_deives_list_item_layout, ysdeviceList);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(ysDeviceListAdapter);
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 14), LinearLayoutManager.VERTICAL));
        }

        /**
         * item点击监听器
         */
        ysDeviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "POI" + position);
                // Passes the device's video level in the protocol parameter, along with its serial
                // and channel number.
                getYsLiveAddress(accessToken, ysdeviceList.get(position).getDeviceSerial(),
                        ysdeviceList.get(position).getVideoLevel(), ysdeviceList.get(position).getChannelNo());
            }
        });
        /**
         * item长按事件监听器
         */
        ysDeviceListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A new dialog is built on every long press, and both of its buttons dismiss it.
                AOSmithCommonDialog aoSmithCommonDialog = new AOSmithCommonDialog(AllRoomSecurityActivity.this, R.style.ao_smith_dialog);
                aoSmithCommonDialog.setMessage(getResources().getString(R.string.delete_ys_device_tip));
                aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        aoSmithCommonDialog.dismiss();
                        // Deletion is attempted only once a token has been fetched. The position
                        // captured by this long press is the row removed when the server confirms.
                        if (!"".equals(accessToken)) {
                            removeYsDevice(ysdeviceList.get(position).getDeviceSerial(), position);
                        } else {
                            ToastUtil.show("未获取accessToken！");
                        }

                    }
                });
                aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
                    @Override
                    public void onNoOnclick() {
                        aoSmithCommonDialog.dismiss();
                    }
                });
                aoSmithCommonDialog.show();
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
        /**
         * 子控件点击监听器
         */
        ysDeviceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Both replay buttons open the same replay screen with the token under "at"
                    // and the serial under "ds"; only the type extra selects cloud or SD-card
                    // playback.
                    case R.id.btn_Cloud_list:
                        Intent intent_replay_cloud = new Intent(AllRoomSecurityActivity.this, YsReplayActivity.class);
                        intent_replay_cloud.putExtra("type", CONSTANT.YS_CLOUD_REPLAY_SAVE);
                        intent_replay_cloud.putExtra("at", accessToken);
                        intent_replay_cloud.putExtra("ds", ysdeviceList.get(position).getDeviceSerial());
                        startActivity(intent_replay_cloud);
                        break;
                    case R.id.btn_sdcard_list:
                        Intent intent_replay_sd = new Intent(AllRoomSecurityActivity.this, YsReplayActivity.class);
                        intent_replay_sd.putExtra("type", CONSTANT.YS_SDCARD_REPLAY_SAVE);
                        intent_replay_sd.putExtra("at", accessToken);
                        intent_replay_sd.putExtra("ds", ysdeviceList.get(position).getDeviceSerial());
                        startActivity(intent_replay_sd);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The empty-device panel goes through the camera permission check; the left area closes
        // the screen.
        switch (v.getId()) {
            case R.id.ll_no_device:
                checkPermissions();
                break;
            case R.id.rl_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps a state code to the CO tile. 0 greys it out at 0.6 alpha, 1 shows the normal text in
     * white, 2 shows the exception text in red with the warning icon, and any other code leaves
     * the tile untouched. Cases 1 and 2 do not reset alpha, and case 0 here leaves the text colour
     * as it was.
     */
    private void setCoViewState(int state) {
        switch (state) {
            case 0:
                tv_co.setText(getResources().getText(R.string.co_normal));
                iv_co.setImageResource(R.mipmap.xia_conouse);
                ll_co_wrap.setBackground(getResources().getDrawable(R.mipmap.xia_usebg));
                ll_co_wrap.setAlpha(0.6f);
                break;
            case 1:
                tv_co.setTextColor(getResources().getColor(R.color.white));
                tv_co.setText(getResources().getText(R.string.co_normal));
                iv_co.setImageResource(R.mipmap.xia_useco);
                ll_co_wrap.setBackground(getResources().getDrawable(R.mipmap.xia_usebg));
                break;
            case 2:
                tv_co.setTextColor(getResources().getColor(R.color.warn_red));
                tv_co.setText(getResources().getText(R.string.co_exception));
                iv_co.setImageResource(R.mipmap.xia_cowarn);
                ll_co_wrap.setBackground(getResources().getDrawable(R.mipmap.xia_usebg));
                break;
            default:
                break;
        }
    }

    /**
     * Same three-state mapping for the gas tile, except that state 0 also sets the grey text
     * colour.
     */
    private void setGasViewState(int state) {
        switch (state) {
            case 0:
                tv_gas.setTextColor(getResources().getColor(R.color.unuse_gray));
                tv_gas.setText(getResources().getText(R.string.gas_normal));
                iv_gas.setImageResource(R.mipmap.xia_gasnouse);
                ll_gas_wrap.setBackground(getResources().getDrawable(R.mipmap.xia_usebg));
                ll_gas_wrap.setAlpha(0.6f);
                break;
            case 1:
                tv_gas.setTextColor(getResources().getColor(R.color.white));
                iv_gas.setImageResource(R.mipmap.xia_usegas);
                tv_gas.setText(getResources().getText(R.string.gas_normal));
                ll_gas_wrap.setBackground(getResources().getDrawable(R.mipmap.xia_usebg));
                break;
            case 2:
                tv_gas.setTextColor(getResources().getColor(R.color.warn_red));
                tv_gas.setText(getResources().getText(R.string.gas_exception));
                iv_gas.setImageResource(R.mipmap.xia_gaswarn);
                ll_gas_wrap.setBackground(getResources().getDrawable(R.mipmap.xia_usebg));
                break;
            default:
                break;
        }
    }

    /**
     * interval(0, POLLING_PERIOD_TIMES, SECONDS) emits 0, 1, 2 and so on, the first at once and
     * the rest one period apart. With no scheduler given, RxJava delivers them on its computation
     * scheduler, so getSecurityDevList is called off the main thread. The synchronized block sets
     * the flag and stores the new subscription together under the activity's monitor.
     */
    private void startPolling() {
        synchronized (this) {
            isStartPulling = true;
            mDisposable = Observable.interval(0, CONSTANT.POLLING_PERIOD_TIMES, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Only the first tick in the activity's lifetime takes this branch.
                            if (firstPage == 0) {
                                firstPage = firstPage + 1;
                                getSecurityDevList(true);
                            } else {
                                getSecurityDevList(false);
                            }
                        }
                    });
        }
    }

    /**
     * Clears the flag first so the next onResume or onRestart starts a fresh interval. When a
     * subscription exists, it is disposed and every request on the queue from RequestUtils is
     * cancelled, not only the polling one.
     */
    private void stopPolling() {
        isStartPulling = false;
        if (mDisposable != null) {
            mDisposable.dispose();
            RequestUtils.getRequestQueue().cancelAll();
        }
    }

    /**
     * Most recent polling request, cancelled by this activity's sign in getSecurityDevList before
     * replacement and again in onDestroy.
     */
    Request<String> securityPollingReq;
    /**
     * Request sent by startRealTimeSwitch, kept so onDestroy can cancel it.
     */
    Request<String> startRealTimeReq;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Polling restarts here after the activity was stopped; onResume also covers a pause
        // that never reaches onStop.
        if (!isStartPulling) {
            startPolling();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRestart always leads on to onResume, so after a restart the flag set there keeps this
        // call from creating a second interval.
        if (!isStartPulling) {
            startPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen leaves the foreground, and through stopPolling other
        // queued requests are cancelled too.
        stopPolling();
    }

    /**
     * Paints the banner container and one flipper page red; called once for each inflated warning
     * page.
     */
    private void errorTopView(View top_view) {
        rl_filpper_wrap.setBackgroundColor(getResources().getColor(R.color.xia_link_red));
        top_view.setBackgroundColor(getResources().getColor(R.color.xia_link_red));

    }

    /**
     * 控制实时查询和停止实时查询
     *
     * @param status 指令值
     */
    private void startRealTimeSwitch(String status) {
        // Posts the family id and command value with what-code 6. A 200 response only logs the
        // body, and a failure only logs.
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(AllRoomSecurityActivity.this));
        map.put("CommandValue", status);
        // The WithBack variant returns the request, so it can be stored for later cancellation.
        startRealTimeReq = RequestUtils.noHttpPostStringWithBack(6, AHttp.THREE_DEVICES_REALTIME_SWITCH, map, new OnResponseListener<String>() {

            public void onStart(int i) {
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                if(response.responseCode()==200){
                    String result = response.get();
                    Log.e(TAG, "startRealTimeSwitch--->result" + result);
                    }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());

            }

            @Override
            public void onFinish(int i) {
            }
        });
        // Using the activity as cancel sign is what lets cancelBySign(this) in onDestroy stop this
        // request.
        startRealTimeReq.setCancelSign(this);


    }
    /**
     * 权限未被授权时提示去设置中打开
     *
     * @param permissionList 权限列表
     */
    private void ShowSettingDialog(List<String> permissionList) {
        // transformText turns the permission names into readable text after the prompt. Confirming
        // opens the app's permission settings through AndPermission, and returning from them
        // triggers nothing, so the user must tap the panel again to retry.
        String message = "请在设置中打开以下权限\n" + Permission.transformText(this, permissionList);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        AndPermission.with(AllRoomSecurityActivity.this).runtime().setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                    }
                                }).start();
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * 检测权限
     */
    private void checkPermissions() {
        // Runtime permissions exist only from Android 6.0 (API 23). Below that, camera access is
        // granted at install and the flow goes straight to goToWiFiPage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请权限
            AndPermission.with(AllRoomSecurityActivity.this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                            // Shown when AndPermission asks for a rationale: execute resumes the
                            // system request, and cancel abandons it.
                            final String message = "请授权该下的权限\n" + Permission.transformText(context, permissions);
                            new QMUIDialog.MessageDialogBuilder(AllRoomSecurityActivity.this)
                                    .setTitle("提示")
                                    .setMessage(message)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            executor.execute();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    })
                    .onGranted(new Action<List<String>>() {
                        /**
                         * 授权回调
                         *
                         * @param permissions 权限
                         */
                        @Override
                        public void onAction(List<String> permissions) {
                            //授权后操作
                            goToWiFiPage();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        /**
                         * 拒绝授权回调
                         *
                         * @param permissions 被拒绝的权限
                         */
                        @Override
                        public void onAction(List<String> permissions) {
                            // Every denial shows the toast. The settings dialog follows only when
                            // some permission was denied with "don't ask again", because the
                            // system will no longer prompt for it.
                            ToastUtil.show("没有授予摄像头权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(AllRoomSecurityActivity.this, permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    }).start();
        } else {
            goToWiFiPage();
        }
    }

    private void goToWiFiPage() {
    }

    /**
     * 获取用户的AccessToken
     */
    private void getUserAccessToken() {
        // Posts the inherited user_id. Only an HTTP 200 whose parsed status is 200 with a
        // non-empty token stores the token and chains into getYsDevicesList. Any other outcome
        // leaves accessToken empty and the camera list unloaded. The dialog shown in onStart is
        // closed in onFinish after success or failure.
        Map map = new HashMap();
        map.put("User_Id", user_id);
        Log.e(TAG, "map=" + map);
        RequestUtils.noHttpPostString(0, AHttp.YS_GET_ACCESS_TOKEN, map, new OnResponseListener<String>() {
            public void onStart(int i) {
                if (!isFinishing()&&tipDialog!=null) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                if(response.responseCode()==200){
                    String result = response.get();
                    // 响应中含有令牌，不写入日志
                    Log.e(TAG, "========getUserAccessToken========");
                    CResult cResult = AHttp.getUserToken(result);
                    if (cResult.getStatus() == 200) {
                        if (!"".equals(cResult.getToken())) {
                            accessToken = cResult.getToken();
                            getYsDevicesList(accessToken);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int i) {
                if (!isFinishing()&&tipDialog!=null) {
                    tipDialog.dismiss();
                }
            }
        });


    }

    /**
     * 获取绑定的萤石设备列表
     */
    private void getYsDevicesList(String accessToken) {
        // Asks for page 0 with page size 10 for the inherited family_id, so only that first page
        // can reach the list.
        Map map = new HashMap();
        map.put("accessToken", accessToken);
        map.put("pageStart", 0);
        map.put("pageSize", 10);
        map.put("Family_Id", family_id);
        Log.e(TAG, "Family_Id=" + family_id);
        RequestUtils.noHttpPostString(0, AHttp.YS_DEVICES_LIST, map, new OnResponseListener<String>() {
            public void onStart(int i) {
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                if(response.responseCode()==200){
                    String result = response.get();
                    Log.e(TAG, "========getYsDevicesList========" + result);
                    CResult cResult = AHttp.getBindYsDeviceList(result);
                    // Two checks apply: the parsed wrapper status is an int that must be 200, and
                    // the device block carries its own string code that must equal "200". Only
                    // then is the list replaced. A null block or another code just logs and keeps
                    // the old rows.
                    if (cResult.getStatus() == 200) {
                        if (cResult.getYsDevices() != null) {
                            if (cResult.getYsDevices().getCode().equals("200")) {
                                ysdeviceList.clear();
                                ysdeviceList.addAll(cResult.getYsDevices().getYsdeives());
                                ysDeviceListAdapter.notifyDataSetChanged();
                            } else {
                                Log.e(TAG, "cResult.getYsDevices().getCode() !=200");
                            }
                        } else {
                            Log.e(TAG, "cResult.getYsDevices()==NULL");
                        }
                    }
                }

            }

            @Override
            public void onFailed(int i, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int i) {
            }
        });

    }


    /**
     * 获取萤石云直播地址
     */
    private void getYsLiveAddress(String accessToken, String deviceSerial, int protocol, int channelNo) {
        // Sends only the token and the serial. For a status-200 reply, only a live-data code other
        // than "200" gives visible feedback, as a toast of the server message. The loading dialog
        // spans the request from onStart to onFinish.
        Map map = new HashMap();
        map.put("accessToken", accessToken);
        map.put("deviceSerial", deviceSerial);
        Log.e(TAG, "deviceSerial=" + deviceSerial);
        RequestUtils.noHttpPostString(0, AHttp.YS_LIVE_URL, map, new OnResponseListener<String>() {
            public void onStart(int i) {
                if (!isFinishing()&&tipDialog!=null) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                if(response.responseCode()==200){
                    String result = response.get();
                    Log.e(TAG, "========getYsLiveAddress========" + result);
                    CResult cResult = AHttp.getYsLive(result);
                    if (cResult.getStatus() == 200) {
                        if (cResult.getYsLiveData() != null) {
                            if (!cResult.getYsLiveData().getCode().equals("200")) {
                                ToastUtil.show(cResult.getYsLiveData().getMsg());
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailed(int i, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int i) {
                if (!isFinishing()&&tipDialog!=null) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * 删除萤石设备
     */
    private void removeYsDevice(String deviceSerial, int position) {
        // On status 200, the row at the captured position is removed, the adapter is refreshed and
        // the server message is shown. Status 500 only shows the message, and other statuses are
        // silent. The dialog opened in onStart closes in onFinish either way.
        Map<String, Object> map = new HashMap<>();
        map.put("User_Id", user_id);
        map.put("deviceSerial", deviceSerial);
        RequestUtils.noHttpPostString(0, AHttp.YS_REMOVE_DEVICE, map, new OnResponseListener<String>() {
            public void onStart(int i) {
                if (!isFinishing()&&tipDialog!=null) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                if(response.responseCode()==200){
                    String result = response.get();
                    Log.e(TAG, "========removeYsDevice========" + result);
                    CResult cResult = AHttp.removeYsDevice(result);
                    if (cResult.getStatus() == 200) {
                        ysdeviceList.remove(position);
                        ysDeviceListAdapter.notifyDataSetChanged();
                        ToastUtil.show(cResult.getMsg());
                    } else if (cResult.getStatus() == 500) {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int i) {
                if (!isFinishing()&&tipDialog!=null) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取报警信息轮询
     */
    private void getSecurityDevList(boolean isshow) {
        // Each tick first cancels the previous polling request, whose sign is this activity, so
        // slow replies don't pile up when the period elapses first.
        if (securityPollingReq != null) {
            securityPollingReq.cancelBySign(AllRoomSecurityActivity.this);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Family_Id", SpUtils.getFamilyId(AllRoomSecurityActivity.this));
        // what-code 30 identifies this request to the listener.
        securityPollingReq = RequestUtils.noHttpPostStringWithBack(30, AHttp.GET_SECURITY_LIST, map, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                if(response.responseCode()==200){
                    // The first HTTP 200 reply closes the loading dialog opened in onCreate.
                    if (!isFinishing()&&tipDialog!=null) {
                        tipDialog.dismiss();
                    }
                    String result = response.get();
                    Log.e(TAG, "========getSecurityDevList========" + result);
                    CResult cResult = AHttp.getSecurityInfo(result);
                    if (cResult.getStatus() == 200) {
                        // The local SecurityInfo keeps only the warnings, while the security rows
                        // are copied straight from the parsed result into the adapter's list.
                        SecurityInfo info = new SecurityInfo();
                        info.setWarnings(cResult.getSecurityInfo().getWarnings());
                        securityDataList.clear();
                        securityDataList.addAll(cResult.getSecurityInfo().getSecurityDataList());
                        allSecurityAdapter.notifyDataSetChanged();
                        // Only the first tick reports an empty list, so the toast does not repeat
                        // every polling period.
                        if (isshow) {
                            if (securityDataList.size() == 0) {
                                ToastUtil.show(R.string.no_have_device);
                            }
                        }
                        // Warnings rebuild the banner from scratch, one red page each. Three
                        // warnings give three pages that cycle, one warning gives one still page,
                        // and none hides the banner.
                        if (info.getWarnings().size() > 0) {
                            rl_filpper_wrap.setVisibility(View.VISIBLE);
                            filpper.removeAllViews();
                            for (int j = 0; j < info.getWarnings().size(); j++) {
                                // Inflated without a parent; the flipper supplies layout params
                                // when the view is added.
                                View top_error_view = getLayoutInflater().inflate(R.layout.item_top_view_flipper, null);
                                errorTopView(top_error_view);
                                TextView textView = top_error_view.findViewById(R.id.tv_error);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setText(info.getWarnings().get(j));
                                filpper.addView(top_error_view);
                            }
                            // A single page has nothing to flip to, so flipping is stopped.
                            if (info.getWarnings().size() > 1) {
                                filpper.startFlipping();
                            } else {
                                filpper.stopFlipping();
                            }
                        } else {
                            rl_filpper_wrap.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onFailed(int i, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int i) {
                // On the first tick the dialog is closed only by a 200 reply in onSucceed. On
                // later ticks it is closed here after any outcome.
                if (!isFinishing()&&tipDialog!=null) {
                    if (!isshow) {
                        tipDialog.dismiss();
                    }
                }
            }
        });
        if (isshow) {
            // The first request is queued at high priority so the initial list comes ahead of
            // other pending requests.
            securityPollingReq.setPriority(Priority.HIGH);
        }
        // The sign set here is what the next tick's cancelBySign and onDestroy match against.
        securityPollingReq.setCancelSign(AllRoomSecurityActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Cancels both stored requests by this activity's sign before the superclass teardown; the
        // interval itself was already disposed in onPause.
        securityPollingReq.cancelBySign(this);
        startRealTimeReq.cancelBySign(this);
        super.onDestroy();
    }
}
