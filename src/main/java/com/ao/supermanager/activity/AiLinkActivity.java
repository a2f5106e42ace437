/*
 * Shows the family's devices in a two-column grid, with a ticker of device errors above it, and
 * keeps both fresh by polling. onCreate loads the errors and the list once, then after 3 s starts
 * an RxJava interval that fetches both again on each tick; onStop stops the polling and onRestart
 * starts it again. switchPower writes a new on/off state into the shared list and also into
 * deviceCacheLists, so the next poll result is overlaid with that state. Tapping an online
 * triple-supply device opens a dialog that hosts a web page; each way of closing it posts a
 * handler message that stops the page's timers and destroys the WebView. Pull-to-refresh only
 * patches connection status into the items already in the list.
 */
package com.ao.supermanager.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.NewDeviceListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.AiDeviceRes;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.DevErrors;
import com.ao.supermanager.bean.DeviceState;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.NewDeviceInfo;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.utils.X5WebView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.yanzhenjie.nohttp.Priority;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the title-bar views registered in initListener; onClick handles
 * tv_right and rl_left and ignores any other id.
 */
public class AiLinkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_right;
    private RecyclerView rv;
    private X5WebView wb;
    /**
     * The three request handles are kept so that the next call of the same kind can cancel the
     * previous request before replacing the handle.
     */
    Request<String> devicePollingReq, errorPollingReq, startRealTimeOrderReq;
    /**
     * isStartPolling is true from startPolling until stopPolling, and each interval tick checks
     * it; isStartPulling is only read in getPollingList, where it must be false for a poll result
     * to be applied.
     */
    private boolean isStartPolling = false, isStartPulling = false;
    private RelativeLayout rl_top, rl_left;
    private View v_statusBar;
    private RelativeLayout dialog_cancel;
    /**
     * The adapter is built on this same list object, and every update clears and refills it in
     * place before notifyDataSetChanged.
     */
    private List<NewDeviceInfo> deviceLists = new ArrayList<>();
    /**
     * Holds the items whose power was just switched; getPollingList copies their isOpen onto
     * entries with the same Device_Id in the next poll result and then empties the cache.
     */
    private List<NewDeviceInfo> deviceCacheLists = new ArrayList<>();//轮询数据缓存,和deviceLists同一个类
    private NewDeviceListAdapter deviceListAdapter;
    public Dialog itemDialog;
    private ProgressBar mPageLoadingProgressBar = null;
    /**
     * Compared with "1" in onCreate, getAllDevErrors and startRealTimeSwitch.
     */
    private String flag = "0";// 参数  0:正常进入页面，1:主页是用户自定义数据源，去掉设备异常模块
    ViewFlipper filpper;
    /**
     * Runs the delayed first startPolling; onDestroy removes all of its pending callbacks, so that
     * delayed start cannot fire after the activity is destroyed.
     */
    Handler mHander = new Handler();
    Runnable runnable;
    private RelativeLayout rl_filpper_wrap;
    /**
     * Set when the user taps the ticker and cleared by the error dialog's confirm button; while it
     * is set, a poll still rebuilds the ticker items but does not restart flipping.
     */
    private boolean isLockedFlipper = false;//来锁定flipper
    private Dialog errorMessageDialog;
    /**
     * Copy of the last successful error list; showImeiError reads its size to decide whether
     * flipping resumes.
     */
    List<DevErrors> devErrorsList = new ArrayList<>();
    private QMUIPullRefreshLayout refresh_layout;
    /**
     * Message code that mHandler treats as a request to stop the page's timers and destroy the
     * WebView.
     */
    private int CLEAR_H5_TAG = 1000;
    /**
     * Subscription to the polling interval, disposed in stopPolling.
     */
    private Disposable mDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs first so that flag is set before the ticker visibility check below, and
        // initView must run before initListener and initAdapter because they use the views it
        // finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_link);
        EventBus.getDefault().register(this);
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
        initAdapter();
        // Connectivity broadcasts go to NetWorkChangeReceiver; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        //网络连接状态
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // A flag of "1" hides the error ticker from the start; getAllDevErrors applies the same
        // rule each time it shows the bar again.
        if (flag.equals("1")) {
            rl_filpper_wrap.setVisibility(View.GONE);
        }
        // Both initial fetches start here and run independently; only getDeviceList shows the
        // loading dialog.
        getAllDevErrors();
        getDeviceList();
        //进来先调一次获取列表，延时开始轮询
        if (!isStartPolling) {
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPolling();
                }
            }, 3000);
        }
        // The cast assumes each ticker item's root is a RelativeLayout whose child at index 0 is
        // the message TextView. A tap pauses flipping and locks it until the error dialog's
        // confirm button unlocks it.
        filpper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView currentView = (TextView) ((RelativeLayout) filpper.getCurrentView()).getChildAt(0);
                filpper.stopFlipping();
                isLockedFlipper = true;
                String msg = currentView.getText().toString();
                showImeiError(msg);
            }
        });
    }

    /**
     * Reacts to every connectivity broadcast but acts only when there is no active network or it
     * reports no capabilities: it shows the network error toast and closes the loading dialog if
     * that dialog is open.
     */
    class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (((android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkCapabilities(((android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetwork()) == null) {
                ToastUtil.show(R.string.net_error, 2000);
                if (!isFinishing() && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }
    }

    AiLinkActivity.NetWorkChangeReceiver receiver = new AiLinkActivity.NetWorkChangeReceiver();

    /**
     * When the "flag" extra is missing, flag keeps its default of "0".
     */
    private void initData() {
        String extraFlag = getIntent().getStringExtra("flag");
        if (extraFlag != null) {
            flag = extraFlag;
        }
    }

    /**
     * Closes this screen when a KILL_SELECT_DEVICE_KIND event is posted; it is delivered on the
     * main thread, and its priority 200 orders it ahead of lower-priority subscribers in the same
     * thread mode.
     */
    @Subscribe(priority = 200, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        String type = eventBusCarrier.getEventType();
        if (type.equals("KILL_SELECT_DEVICE_KIND")) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_right = findViewById(R.id.tv_right);
        rv = findViewById(R.id.rv);
        wb = findViewById(R.id.wb);
        rl_top = findViewById(R.id.rl_top);
        rl_left = findViewById(R.id.rl_left);
        v_statusBar = findViewById(R.id.v_statusBar);
        dialog_cancel = findViewById(R.id.dialog_cancel);
        filpper = findViewById(R.id.filpper);
        rl_filpper_wrap = findViewById(R.id.rl_filpper_wrap);
        refresh_layout = findViewById(R.id.refresh_layout);
        setStatusHeight();
    }

    /**
     * Sizes the spacer under the translucent status bar to statusheight; the cast requires the
     * parent of v_statusBar to be a LinearLayout.
     */
    private void setStatusHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        params.height = statusheight;
        v_statusBar.setLayoutParams(params);
    }

    private void initListener() {
        tv_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        // Only onRefresh does any work; the pull ends through finishRefresh in getPullRefresh's
        // onFinish, whether the request succeeded or failed.
        refresh_layout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }

            @Override
            public void onRefresh() {
                getPullRefresh();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this, SelectDeviceKindActivity.class));
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * Polling stops whenever the screen leaves view, and onRestart starts it again when the screen
     * returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPolling();
    }


    /**
     * One-off full list load (what 41) that replaces deviceLists. The request is not stored, but
     * its cancel sign is this activity, so the queue-wide cancelBySign(this) in stopPolling and
     * onDestroy also drops it.
     */
    private void getDeviceList() {
        if (!isFinishing()) {
            tipDialog.show();
        }
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("Family_Id", SpUtils.getFamilyId(this));
        valueMap.put("User_Id", SpUtils.getUserId(this));
        Request<String> request = RequestUtils.noHttpPostStringWithBack(41, AHttp.GET_DEVICE_LIST, valueMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    if (!isFinishing()) {
                        tipDialog.dismiss();
                    }
                    String result = response.get();
                    Log.e(TAG, "--->result" + result);
                    AiDeviceRes res = AHttp.getAiDeviceList(result);
                    // This checks the status in the parsed body, separate from the HTTP 200 check
                    // above; an empty or null device list hides the error ticker.
                    if (res.getStatus() == 200) {//请求成功
                        deviceLists.clear();
                        if (res.getNewDevices() != null && res.getNewDevices().size() > 0) {
                            deviceLists.addAll(res.getNewDevices());
                            deviceListAdapter.notifyDataSetChanged();
                        } else {
                            rl_filpper_wrap.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "getDeviceList onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
        request.setPriority(Priority.HIGH);
        request.setCancelSign(this);
    }

    /**
     * Fetches the family's current device errors (what 40) and rebuilds the ticker with one red
     * item per error. Each text is "您的" + product name + code + content; for example name "X",
     * code "E1", content "Y" gives "您的X E1 Y", and for a type 1 error the code is blanked, giving
     * "您的X  Y" with two spaces.
     */
    private void getAllDevErrors() {
        // Cancels the previous error request, which carries this activity as its sign, before a
        // new one replaces it. The method runs once from onCreate and again on every poll tick.
        if (errorPollingReq != null) {
            errorPollingReq.cancelBySign(this);
        }
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("Family_Id", SpUtils.getFamilyId(this));
        errorPollingReq = RequestUtils.noHttpPostStringWithBack(40, AHttp.ALL_DEV_ERRORS, valueMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getAllDevErrors--->result" + result);
                    CResult res = AHttp.getAllDevErrors(result);
                    if (res.getStatus() == 200) {
                        devErrorsList.clear();
                        devErrorsList.addAll(res.getDevErrorsList());
                        // An empty error list hides the whole bar, and any non-empty list makes it
                        // visible again unless flag is "1".
                        if (res.getDevErrorsList().size() == 0) {
                            rl_filpper_wrap.setVisibility(View.GONE);
                        } else {
                            rl_filpper_wrap.setVisibility(flag.equals("1") ? View.GONE : View.VISIBLE);
                            // Items from the previous response are removed before the new ones are
                            // added, so the ticker never mixes old and new errors.
                            filpper.removeAllViews();
                            for (int i = 0; i < res.getDevErrorsList().size(); i++) {
                                View v = getLayoutInflater().inflate(R.layout.item_top_view_flipper, null);
                                errorTopView(v);
                                TextView tv_error = v.findViewById(R.id.tv_error);
                                tv_error.setTextColor(getResources().getColor(R.color.white));
                                String error_code = res.getDevErrorsList().get(i).getError_Code();
                                String name = res.getDevErrorsList().get(i).getProduct_Name();
                                if (res.getDevErrorsList().get(i).getType() == 1) {
                                    error_code = "";
                                }
                                tv_error.setText("您的" + name + " " + error_code + " " + res.getDevErrorsList().get(i).getError_Content());
                                filpper.addView(v);
                            }
                            // A single error has nothing to cycle through, so flipping is stopped;
                            // with two or more errors it resumes unless the user has locked it.
                            if (res.getDevErrorsList().size() > 1) {
                                if (!isLockedFlipper) {//未被用户锁定时才轮播
                                    filpper.startFlipping();
                                }
                            } else {
                                filpper.stopFlipping();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
        errorPollingReq.setCancelSign(this);
    }

    /**
     * Polling version of the list load (what 42), which shows no loading dialog of its own. A
     * result is applied only while isStartPulling is false and the list is non-empty, so an empty
     * poll result leaves the shown list unchanged.
     */
    private void getPollingList() {
        if (devicePollingReq != null) {
            devicePollingReq.cancelBySign(this);
        }
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("Family_Id", SpUtils.getFamilyId(this));
        valueMap.put("User_Id", SpUtils.getUserId(this));
        devicePollingReq = RequestUtils.noHttpPostStringWithBack(42, AHttp.GET_DEVICE_LIST, valueMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    LogUtil.e(TAG, "getPollingList--->result" + result);
                    AiDeviceRes res = AHttp.getAiDeviceList(result);
                    if (res.getStatus() == 200) {//请求成功
                        if (!isStartPulling) {
                            if (res.getNewDevices() != null && res.getNewDevices().size() > 0) {
                                // Merge example: after a switch, the cache holds device A with
                                // isOpen 1, and the poll returns A with isOpen 0. The list then
                                // shows A with 1 and the cache is cleared, so the poll after that
                                // uses the server value unchanged.
                                if (deviceCacheLists.size() > 0) {//有轮询缓存
                                    deviceLists.clear();
                                    deviceLists.addAll(res.getNewDevices());//把轮询到的数据放入列表，再用缓存的开关状态覆盖

                                    // This loop compares every cache entry with every list entry.
                                    // When the cache holds the same device more than once, the
                                    // later entry's value is applied last.
                                    for (int i = 0; i < deviceCacheLists.size(); i++) {
                                        for (int j = 0; j < deviceLists.size(); j++) {
                                            if (deviceCacheLists.get(i).getDevice_Id().equals(deviceLists.get(j).getDevice_Id())) {
                                                deviceLists.get(j).setIsOpen(deviceCacheLists.get(i).getIsOpen());
                                            }
                                        }
                                    }
                                    deviceListAdapter.notifyDataSetChanged();
                                    deviceCacheLists.clear();
                                } else {//没有轮询缓存
                                    deviceLists.clear();
                                    deviceLists.addAll(res.getNewDevices());
                                    deviceListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                // tipDialog is dismissed after every poll, whether or not it is showing, including
                // a dialog left open by getDeviceList.
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
        devicePollingReq.setCancelSign(this);
    }

    /**
     * Synchronized on the activity. The interval emits first after 2 s and then every
     * CONSTANT.POLLING_PERIOD_TIMES seconds; because no scheduler is given, accept runs on
     * RxJava's computation scheduler rather than the main thread.
     */
    private void startPolling() {
        synchronized (this) {
            //记录当前最新的轮询工作状态
            stopPolling();
            isStartPolling = true;
            mDisposable = Observable.interval(2, CONSTANT.POLLING_PERIOD_TIMES, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Checked on each tick, so a tick already under way does no work once
                            // stopPolling has cleared the flag.
                            if (isStartPolling) {
                                getPollingList();
                                getAllDevErrors();/*每次轮询列表时同时获取异常状态列表*/
                            }
                        }
                    });
        }
    }


    /**
     * Can be called repeatedly, since dispose has no further effect after the first call. Before
     * the first startPolling, mDisposable is null, so this only clears the flag and cancels
     * nothing.
     */
    private void stopPolling() {
        //设置轮询标志停止轮询
        isStartPolling = false;
        if (mDisposable != null) {
            mDisposable.dispose();
            RequestUtils.getRequestQueue().cancelBySign(this);
        }
    }

    /**
     * Resumes the polling that onStop stopped; the guard skips the restart when polling is already
     * on.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        /*界面回显开始轮询*/
        if (!isStartPolling) {
            startPolling();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Two-column grid with 15 dp spacing. An item click is ignored on a fast repeat click or with
     * no network. An online non-triple-supply device opens AirCleanWebViewActivity, an online
     * triple-supply device opens showItemDialog, and an offline device shows a toast; any other
     * Is_TripleSupply value does nothing.
     */
    private void initAdapter() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        deviceListAdapter = new NewDeviceListAdapter(R.layout.newdevices_lists_item, deviceLists);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(deviceListAdapter);
        rv.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 15), 2));
        deviceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Util.isFastClick2()) {
                    return;
                }
                if (!NetUtil.isNetworkAvailable(AiLinkActivity.this)) {
                    ToastUtil.show(R.string.net_error, 2000);
                    return;
                }
                if (deviceLists.get(position).getIs_TripleSupply() == 0) {//非三供
                    if (deviceLists.get(position).getDev_Status() == 1) {//在线
                        Intent toAcw = new Intent(AiLinkActivity.this, AirCleanWebViewActivity.class);
                        if (deviceLists.get(position).getUrl() != null) {
                            toAcw.putExtra("url", deviceLists.get(position).getUrl());//跳转全屏实时界面
                            // power_status is true for any non-zero isOpen. The url, power state
                            // and product type are added only when url is non-null, while
                            // device_id is added and saved separately.
                            toAcw.putExtra("power_status", (deviceLists.get(position).getIsOpen() == 0) ? false : true);//true开  false关
                            toAcw.putExtra("productType", deviceLists.get(position).getProduct_Type());
                        }
                        if (deviceLists.get(position).getDevice_Id() != null) {
                            toAcw.putExtra("device_id", deviceLists.get(position).getDevice_Id());
                            SpUtils.setDeviceId(AiLinkActivity.this, deviceLists.get(position).getDevice_Id());
                        }
                        startActivity(toAcw);
                    } else {//离线
                        ToastUtil.show(R.string.offline_tip, 2000);
                    }
                } else if (deviceLists.get(position).getIs_TripleSupply() == 1) {//是三供
                    if (deviceLists.get(position).getDev_Status() == 1) {//在线
                        showItemDialog(deviceLists.get(position).getUrl());
                    } else {//离线
                        ToastUtil.show(R.string.offline_tip, 2000);
                    }
                }

            }
        });
        // The power button asks for confirmation, then calls switchPower with the opposite of the
        // current state: isOpen 1 leads to power false, and 0 to power true. Any other isOpen
        // value shows no dialog. Triple-supply devices pass their G4 gateway id; other devices
        // pass "".
        deviceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (Util.isFastClick2()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_button:
                        if (deviceLists.get(position).getIsOpen() == 1) {//1开
                            new QMUIDialog.MessageDialogBuilder(AiLinkActivity.this)
                                    .setMessage(R.string.is_close)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0, "确定", 0, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            if (deviceLists.get(position).getIs_TripleSupply() == 0) {
                                                switchPower(0, "", deviceLists.get(position).getDevice_Id(),
                                                        false, deviceLists.get(position).getProduct_Type(), position);
                                            } else if (deviceLists.get(position).getIs_TripleSupply() == 1) {
                                                switchPower(1, deviceLists.get(position).getG4_Id(), deviceLists.get(position).getDevice_Id(),
                                                        false, deviceLists.get(position).getProduct_Type(), position);
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else if (deviceLists.get(position).getIsOpen() == 0) {//0关
                            new QMUIDialog.MessageDialogBuilder(AiLinkActivity.this)
                                    .setMessage(R.string.is_close)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0, "确定", 0, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            if (deviceLists.get(position).getIs_TripleSupply() == 0) {
                                                switchPower(0, "", deviceLists.get(position).getDevice_Id(),
                                                        true, deviceLists.get(position).getProduct_Type(), position);
                                            } else if (deviceLists.get(position).getIs_TripleSupply() == 1) {
                                                switchPower(1, deviceLists.get(position).getG4_Id(), deviceLists.get(position).getDevice_Id(),
                                                        true, deviceLists.get(position).getProduct_Type(), position);
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Finds the progress bar in the dialog layout; a maximum of 100 matches the 0–100 progress
     * values that onProgressChanged receives.
     */
    private void initProgressBar(View view) {
        mPageLoadingProgressBar = view.findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
    }

    /**
     * Configures whichever WebView wb currently points to, which is the dialog's after
     * showItemDialog reassigns it. This runs before loadUrl there, so the first page load already
     * uses these clients and settings.
     */
    private void initWebViewSetting(View view) {
        initProgressBar(view);
        wb.setWebViewClient(new WebViewClient() {
            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wb.setWebChromeClient(new WebChromeClient() {

            /**
             * 网页进度条
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                /**
                 * 当加载完成时进度条消失
                 */
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    /**
                     * 获取刚开始加载页面设置进度条显示
                     */
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    /**
                     * 网页加载进度条
                     */
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            // view 视频播放的view callback 回调时的引用，用于关闭video。
            private View myNormalView;
            private View myVideoView;
            private CustomViewCallback callback;

            // Swaps wb out of its parent and puts the custom view, such as full-screen video, in
            // its place. It remembers both views and the callback so onHideCustomView can reverse
            // the swap.
            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                ViewGroup parent = (ViewGroup) wb.getParent();
                parent.removeView(wb);
                parent.addView(view);
                myVideoView = view;
                myNormalView = wb;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }
        });

        // JavaScript is needed for the callNative bridge and for the clearIntervalTimeout call in
        // mHandler. Caching is off so each open loads fresh content. The second
        // setBuiltInZoomControls call overrides the first, leaving built-in zoom controls off.
        WebSettings settings = wb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //不进行缩放
        settings.setSupportZoom(false);
        //不显示缩放工具
        settings.setBuiltInZoomControls(false);
        //自适应屏幕
        settings
                .setUseWideViewPort(true);
        settings
                .setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(false);
        //防止网页缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /*开关控制*/
    private void switchPower(int type, String gatewayId, String mac, boolean power, String productType, int postion) {
        String power_type;//true开
        if (power) {
            power_type = "1";
        } else {
            power_type = "0";
        }
        String valuemap = "";
        if (type == 0) {//非三供
            valuemap = "DeviceType=" + productType + ",DeviceId=" + mac + ",Command=SetDeviceOnOff,CommandValue=" + power_type;
        } else if (type == 1) {
            valuemap = "G4_Id=" + gatewayId + ",DeviceType=" + productType + ",DeviceId=" + mac + ",Command=SetDeviceOnOff,CommandValue=" + power_type;
        }
        Log.e("valuemap", "valuemap=" + valuemap);
        Map<String, Object> map = new HashMap<>();
        map.put("payload", valuemap);
        map.put("Device_Id", mac);
        if (type == 0) {
            map.put("methodName", "SetDeviceOnOff");
            map.put("Device_Id", mac);
        } else if (type == 1) {
            map.put("methodName", "Command");
            // Overwrites the Device_Id set above with the gateway id for triple-supply devices.
            map.put("Device_Id", gatewayId);
        }
        // The loading dialog is shown in onStart and dismissed in onFinish, so it covers the whole
        // request whether it succeeds or fails.
        RequestUtils.noHttpPostString(0, AHttp.SETTING_ORDER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("switchPower", "========switchPower========" + result);
                    BResult res = AHttp.getPowerResult(result);
                    if (res.getStatus() == 200) {
                        // This is what lets the next poll keep the new on/off state. The cache
                        // entry is the same object as the list item, so it carries the value set
                        // just below.
                        for (NewDeviceInfo item : deviceLists) {
                            if (mac != null && mac.equals(item.getDevice_Id())) {
                                item.setIsOpen(power ? 1 : 0);//成功就直接设置设备列表中开关状态,(必须)
                                deviceCacheLists.add(item);//放入缓存以免轮询冲突
                            }
                        }
                        deviceListAdapter.notifyDataSetChanged();
                    } else if (res.getStatus() == 500) {//离线
                        ToastUtil.show(R.string.offline_tip, 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /*实时状态指令设置*/
    private void startRealTimeSwitch(String commanda) {
        if (flag.equals("1")) {
            return;
        }
        if (startRealTimeOrderReq != null) {
            startRealTimeOrderReq.cancel();
        }
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("Family_Id", SpUtils.getFamilyId(this));
        valueMap.put("CommandValue", commanda);
        valueMap.put("client", "android");
        startRealTimeOrderReq = RequestUtils.noHttpPostStringWithBack(6, AHttp.THREE_DEVICES_REALTIME_SWITCH, valueMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "startRealTimeSwitch--->result" + result);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
        startRealTimeOrderReq.cancelBySign(this);
    }

    /*下拉刷新接口*/
    private void getPullRefresh() {
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("Family_Id", SpUtils.getFamilyId(this));
        RequestUtils.noHttpPostStringWithBack(1, AHttp.AI_LINK_PULL_REFRESH, valueMap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getPullRefresh--->result" + result);
                    CResult res = AHttp.getAiLinkRefreshData(result);
                    List<DeviceState> deviceStateList = new ArrayList<>();
                    deviceStateList.addAll(res.getDeviceStates());
                    for (int i = 0; i < deviceLists.size(); i++) {
                        for (int j = 0; j < deviceStateList.size(); j++) {
                            if (deviceStateList.get(j).getDevice_Id().equals(deviceLists.get(i).getDevice_Id())) {

                                if (deviceStateList.get(j).getIs_TripleSupply() == 1) {
                                    deviceLists.get(i).setG4Connect_Status(deviceStateList.get(j).getStatus());
                                } else if (deviceStateList.get(j).getIs_TripleSupply() == 0) {
                                    deviceLists.get(i).setConnect_Status(deviceStateList.get(j).getStatus());
                                }

                            }
                        }
                    }
                    deviceListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                refresh_layout.finishRefresh();
            }
        }).setCancelSign(this);
    }

    /**
     * Paints both the ticker container and the given item red; getAllDevErrors calls it for every
     * error item.
     */
    private void errorTopView(View v) {
        rl_filpper_wrap.setBackgroundColor(getResources().getColor(R.color.xia_link_red));
        v.setBackgroundColor(getResources().getColor(R.color.xia_link_red));
    }

    /**
     * Gives the container and the given item the title image background instead of the red color.
     */
    private void usualTopView(View v) {
        rl_filpper_wrap.setBackgroundResource(R.mipmap.xia_ailink_list_title_bg);
        v.setBackgroundResource(R.mipmap.xia_ailink_list_title_bg);
    }

    /**
     * Destroys the WebView that wb currently points to, unregisters the receiver, stops polling
     * and removes the pending handler callbacks, including the delayed first start.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (wb != null) {
            wb.destroy();
        }
        unregisterReceiver(receiver);
        stopPolling();
        // Unlike the cancel inside stopPolling, this one runs even when polling never started.
        RequestUtils.getRequestQueue().cancelBySign(this);
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 显示三供三隧道加载显示的dialog
     */
    private void showItemDialog(String url) {
        if (itemDialog != null && itemDialog.isShowing()) {
            return;
        }
        itemDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ailink_dialog, null);
        startRealTimeSwitch("1");
        RelativeLayout rl_bg = view.findViewById(R.id.rl_bg);
        wb = view.findViewById(R.id.wb);
        dialog_cancel = view.findViewById(R.id.dialog_cancel);
        String realurl = AHttp.PICURL + "/dist/index.html#" + url;
        Log.e(TAG, "realurl=" + realurl);
        initWebViewSetting(view);
        wb.loadUrl(realurl);
        //添加一个本地类，让js调用这个类中的本地方法
        wb.addJavascriptInterface(new JSHook(), "callNative");
        // A color of 0 is fully transparent, so the dialog's background shows through the page.
        wb.setBackgroundColor(0);
        itemDialog.setContentView(view);
        // The cancel button, a tap on the background, a dialog cancel and the page's own close
        // call all end in clearH5Querying.
        itemDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (wb != null) {
                    clearH5Querying();
                }
            }
        });

        Window window = itemDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        itemDialog.show();
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemDialog.dismiss();
                if (wb != null) {
                    clearH5Querying();
                }
            }
        });
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemDialog.dismiss();
                if (wb != null) {
                    clearH5Querying();
                }
            }
        });
    }

    /**
     * Created with the activity, so it handles messages on the main thread. On CLEAR_H5_TAG it
     * asks the page to run clearIntervalTimeout() and destroys the WebView once the script
     * returns; h5View holds the view current at that moment, so a later change to wb does not
     * redirect the destroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLEAR_H5_TAG) {
                if (wb != null) {
                    final WebView h5View = wb;
                    h5View.evaluateJavascript("clearIntervalTimeout()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            h5View.destroy();
                        }
                    });
                }
            }
        }
    };

    /**
     * Whichever thread posts it, the message is handled on the main thread, where WebView calls
     * must run. This matters because JSHook.close is called by the WebView on a background thread.
     */
    private void clearH5Querying() {
        /*通知H5清除轮询并销毁webview*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CLEAR_H5_TAG);
            }
        }).start();
    }

    public class JSHook {
        @JavascriptInterface
        public void close() {
            // Called from the page through "callNative". It dismisses the dialog and sends the
            // message that clears the page's timers.
            if (itemDialog != null) {
                itemDialog.dismiss();
            }
            if (wb != null) {
                clearH5Querying();
            }
        }
    }

    /**
     * Shows a ticker message in a centered dialog 90% of the screen width; for example, a 1080 px
     * wide screen gives 972 px. If the dialog is already showing, the call does nothing.
     */
    private void showImeiError(String msg) {
        if (errorMessageDialog != null && errorMessageDialog.isShowing()) {
            return;
        }
        errorMessageDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_error_message_layout, null);
        TextView tv_dialog_sure = view.findViewById(R.id.tv_dialog_sure);
        TextView tv_dialog_name = view.findViewById(R.id.tv_dialog_name);
        tv_dialog_name.setText(msg);
        errorMessageDialog.setContentView(view);

        Window window = errorMessageDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度
        params.width = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.9);
        window.setAttributes(params);
        errorMessageDialog.show();
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorMessageDialog.dismiss();
                // Unlocks the ticker; flipping restarts only when there are at least two errors,
                // matching the rule in getAllDevErrors.
                isLockedFlipper = false;
                if (devErrorsList.size() > 1) {
                    filpper.startFlipping();
                }
            }
        });
        // Back presses and outside taps do not close the dialog, so the confirm button, which
        // unlocks the ticker, is the only way out.
        errorMessageDialog.setCancelable(false);
    }

    /**
     * Only calls super and logs; the new intent is ignored and flag is not read again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "555");
    }
}
