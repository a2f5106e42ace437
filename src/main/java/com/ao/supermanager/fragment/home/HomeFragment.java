/*
 * Shows the user's home device list as tabs: it fetches devices and rooms from the
 * home-product-list endpoint, builds a "我的设备" tab plus one tab per room, and hands the per-tab
 * device lists to a pager adapter. After each successful load, a Timer posts CALL_POLLING to the
 * handler every 10 seconds. Each poll fetches the list again and either rebuilds everything when
 * the device set changed, or updates online, power, name and room fields in place and notifies the
 * adapter. Lifecycle callbacks, hide and show changes, EventBus events and a local "power_setting"
 * broadcast stop the polling, restart it or force a full reload. They coordinate through the flags
 * isStartTiming, isAllRefresh, PowerLock and isPullLock, and every full reload runs initFragments,
 * getHomeProductLists("") and SetTopSeagmentNav in that order.
 */
package com.ao.supermanager.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.HomeViewPagerAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.HomeListRes;
import com.ao.supermanager.bean.HomeRoom;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    public static String TAG = "HomeFragment";
    /**
     * The "what" value that every timer task posts; the handler reacts to no other message.
     */
    public static final int CALL_POLLING = 1000;
    private View view;
    LocalBroadcastManager Timing_BroadcastManager;
    BroadcastReceiver Timing_Receiver;
    /**
     * Timer tasks run on the Timer's own thread, so they only post CALL_POLLING here, and the poll
     * and the view updates it leads to run on the thread that created this handler.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case CALL_POLLING:
                    Log.e("电源锁关闭了", "电源锁关闭了");
                    // PowerLock is released before the request is sent, so this poll's response is
                    // applied unless a new "ON" broadcast sets the lock again before it arrives.
                    PowerLock = false;
                    PollingSettings();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parallel to the tabs: index 0 is the page for all devices, and index i+1 is the page for
     * rooms.get(i).
     */
    List<Fragment> fragments;
    QMUITabBuilder builder;
    HomeViewPagerAdapter adapter;
    /**
     * Index 0 holds every device and index i+1 holds the devices of rooms.get(i), for example
     * [[d1,d2,d3],[d1,d3],[d2]] when d1 and d3 are in the first room. The room lists reuse the
     * same HomeDevice objects, so updating a device once changes it in every list that holds it.
     */
    ArrayList<ArrayList<HomeDevice>> llist;
    private QMUIViewPager mViewPager;
    ArrayList<HomeDevice> polling_homes;
    ArrayList<HomeDevice> homes;
    /**
     * Scratch lists rebuilt from each poll or manual-refresh response; they are only compared
     * against llist and never shown directly.
     */
    ArrayList<ArrayList<HomeDevice>> polling_llist;
    public ArrayList<HomeDevice> devices, polling_devices;
    public ArrayList<HomeRoom> rooms, polling_rooms;
    private QMUITabSegment mTabSegmentTop;
    public QMUITipDialog tipDialog;
    /**
     * 1 means polling was stopped by a pause, a hide or an "OFF" event and should restart on the
     * next onStart or show; 0 means nothing is pending.
     */
    public int isStartTiming = 0;
    private Timer timer;
    private TimerTask mTimerTask;
    /**
     * Cleared while the fragment is hidden, so reloads triggered in the background do not pop up
     * the loading dialog.
     */
    private boolean refreshDialogFlag = true;
    private TextView tv_userphone;
    MySettingFragment mySettingFragment;
    private RelativeLayout rl_empty;
    private QMUIRoundButton rb_retry;
    /**
     * Set by the "7777" event and consumed by the next visible onStart or show, which then runs a
     * full reload.
     */
    private boolean isAllRefresh = false;
    /**
     * True while a manual refresh is in flight; poll responses that arrive meanwhile are dropped
     * so they cannot overwrite its result.
     */
    private boolean isPullLock = false;
    /**
     * Set by the "ON" power broadcast; poll responses are ignored until the next timer tick clears
     * it.
     */
    private boolean PowerLock = false;
    /**
     * Toggled by the START_REFRESH and STOP_REFRESH events.
     */
    private boolean isCanPull = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated");
        // onCreateView can run again for the same instance, and EventBus rejects a second
        // registration of the same subscriber, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The inflated view is kept across onCreateView calls. On reuse it is detached from its
        // old parent, because a view can have only one parent, and polling is restarted instead of
        // reloading the data.
        if (view != null) {
            Log.e(TAG, "!=null");
            ViewGroup parent = (ViewGroup) view.getParent();
            PollingSwitch();
            if (null != parent) {
                Log.e(TAG, "null != parent");
                parent.removeView(view);
            }
        } else {
            Log.e(TAG, "else onViewCreated");
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initView(view);
            //实例化广播处理
            Timing_BroadcastManager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("power_setting");
            // The receiver is registered only once, in this first-inflation branch, and onDestroy
            // unregisters it.
            Timing_Receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("HomeFragment", "onReceive");
                    // "ON" sets PowerLock and replaces any running timer with a fresh one. For a
                    // broadcast at t=0, the first tick at t=10 s releases the lock and polls.
                    // "OFF" only stops the timer.
                    if (intent.getStringExtra("power_flag").equals("ON")) {
                        //开启轮询
                        Log.e("TIMEING", "ON");
                        PowerLock = true;
                        stopTimer();
                        timer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                myHandler.sendEmptyMessage(CALL_POLLING);
                            }
                        };
                        // The first run is 10 seconds after scheduling, and later runs are 10
                        // seconds apart.
                        timer.schedule(mTimerTask, 10000, 10000);
                    } else if (intent.getStringExtra("power_flag").equals("OFF")) {
                        //关闭轮询
                        Log.e("TIMEING", "OFF");
                        stopTimer();
                    }
                }
            };
            Timing_BroadcastManager.registerReceiver(Timing_Receiver, filter);
            // Built once and reused; getHomeProductLists shows it when refreshDialogFlag is set
            // and dismisses it in onFinish.
            tipDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            DisplayLeftName();
            // initFragments must come first, because the response appends to the llist and
            // fragments it creates and installs the adapter it builds. The response also reads
            // builder, which SetTopSeagmentNav assigns right after the request is queued.
            initFragments();
            getHomeProductLists("");
            SetTopSeagmentNav();
            // Retry runs the same full reload sequence after the empty layout appears on a failed
            // load.
            rb_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initFragments();
                    getHomeProductLists("");
                    SetTopSeagmentNav();
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Only a visible fragment acts here. A pending full reload takes priority; otherwise, if
        // polling was paused, the saved power state is applied first and then polling resumes.
        if (!isHidden()) {
            if (isAllRefresh) {
                //刷新我的设备整页加载，关闭已有的任务，并且刷新数据，重新设置监听器
                stopTimer();
                isAllRefresh = false;
                initFragments();
                getHomeProductLists("");
                SetTopSeagmentNav();
            } else if (isStartTiming == 1) {
                //如果保存了电源状态，则同步到设备列表
                if (!SpUtils.getPowerState(mActivity).equals("")) {
                    boolean curType = false;
                    if (SpUtils.getPowerState(mActivity).equals("1")) {
                        curType = true;
                    } else {
                        curType = false;
                    }
                    //同步H5电源数据
                    SyncH5PowerState(SpUtils.getDeviceId(mActivity), curType);
                }
                PollingSwitch();
                isStartTiming = 0;
            }
        }
    }

    //下拉刷新根据拿到的设备ID判断刷新列表
    private void onDataLoad() {
        //关闭轮询，允许下拉刷新
        isPullLock = true;
        stopTimer();
        getRefreshOnLineMessage();
    }

    private void initView(final View view) {
        mViewPager = view.findViewById(R.id.pager);
        mTabSegmentTop = view.findViewById(R.id.tabstop);
        tv_userphone = view.findViewById(R.id.tv_userphone);
        rl_empty = view.findViewById(R.id.rl_nonet);
        rb_retry = view.findViewById(R.id.rb_retry);
    }

    //设置顶部标签
    private void SetTopSeagmentNav() {
        // The builder keeps the bold face and the 13 sp and 15 sp text sizes set here.
        // getHomeProductLists reuses this builder for the room tabs, so every tab shares this
        // style.
        builder = mTabSegmentTop.tabBuilder();
        //字体设置为粗体，加粗
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.2f)
                .setTextSize(QMUIDisplayHelper.sp2px(getContext(), 13), QMUIDisplayHelper.sp2px(getContext(), 15))
                .setDynamicChangeIconColor(false);
        QMUITab tab = builder.setText("我的设备").build(getContext());
        mTabSegmentTop.addTab(tab);
    }

    private void initFragments() {
        // Clears the existing tabs and pages, then starts fresh lists that hold only the "我的设备"
        // page. The room pages and device lists are appended later by the load response.
        mTabSegmentTop.reset();
        mTabSegmentTop.notifyDataChanged();
        mViewPager.removeAllViews();
        llist = new ArrayList<ArrayList<HomeDevice>>();
        fragments = new ArrayList<>();
        mySettingFragment = new MySettingFragment();
        fragments.add(mySettingFragment);
        // getChildFragmentManager throws when the fragment is not attached, so the adapter is
        // rebuilt only while attached; otherwise the previous adapter instance stays in use.
        if (isAdded()) {
            adapter = new HomeViewPagerAdapter(getChildFragmentManager(), fragments, llist);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "ONPAUSE");
        stopTimer();
        // Tells onStart to resume polling when the fragment returns.
        isStartTiming = 1;// 1代表应该开启定时器
    }

    private void getHomeProductLists(final String room) {
        // Clearing the delete marker at the start of a reload keeps onHiddenChanged from running a
        // second full reload for the same deletion.
        SPUtil.getInstance("user_message").put("DELETE_REFRESH", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("User_Id", user_id);
        map.put("Room", room);
        // Request what=0; every caller passes "" for Room.
        RequestUtils.noHttpPostString(0, AHttp.HomeProductList, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog is skipped while hidden and when the activity is finishing, because
                // showing a dialog on a finishing activity fails.
                if (refreshDialogFlag && !mActivity.isFinishing()) {
                    tipDialog.show();
                }

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Two checks must pass: the HTTP code and then the status field in the parsed
                // body; any other outcome leaves the old tabs and pages untouched.
                if (response.responseCode() == 200) {
                    rl_empty.setVisibility(View.GONE);
                    String tt = response.get();
                    Util.i(TAG, "========getHomeProductLists========" + tt);
                    HomeListRes listRes = AHttp.getHomeList(tt);
                    if (listRes.getStatus() == 200) {
                        devices = new ArrayList<HomeDevice>();
                        rooms = new ArrayList<HomeRoom>();
                        rooms.addAll(listRes.getHomerooms());
                        devices.addAll(listRes.getHomedevices());
                        llist.add(devices);
                        // For each room a tab and a page are added, and that room's list keeps the
                        // devices whose room string equals the room's name. A device naming no
                        // listed room appears only in the index 0 list.
                        for (int i = 0; i < rooms.size(); i++) {
                            QMUITab tab = builder.setText(rooms.get(i).getHomeName()).build(getContext());
                            mTabSegmentTop.addTab(tab);
                            MySettingFragment mySettingFragment = new MySettingFragment();
                            fragments.add(mySettingFragment);
                            homes = new ArrayList<HomeDevice>();
                            for (int jj = 0; jj < devices.size(); jj++) {
                                if (rooms.get(i).getHomeName().equals(devices.get(jj).getRoom())) {
                                    homes.add(devices.get(jj));
                                }
                            }
                            llist.add(homes);
                        }
                        Log.e("fragments", "fragments=" + fragments.size());
                        // The adapter is attached only after fragments and llist are complete, so
                        // the pager sees every room page at once.
                        mViewPager.setAdapter(adapter);
                        mTabSegmentTop.setupWithViewPager(mViewPager, false);
                        // Any running timer is stopped first, so only one timer keeps polling.
                        stopTimer();
                        timer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                myHandler.sendEmptyMessage(CALL_POLLING);
                            }
                        };
                        timer.schedule(mTimerTask, 10000, 10000);

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
                // The empty layout carries the retry button that reruns the full reload.
                rl_empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(int what) {
                if (mActivity != null) {
                    // Runs after both success and failure, so the dialog never stays open.
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the flags and the timer are changed on the same thread that
     * reads them.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        // Only the "OFF" event acts at once. "7777" and the refresh events just set flags that
        // later callbacks read.
        if (eventBusCarrier.getEventType().equals("7777")) {
            isAllRefresh = true;
        } else if (eventBusCarrier.getEventType().equals("OFF")) {
            Log.e(TAG, "Event TIMING_OFF");
            stopTimer();
            isStartTiming = 1;// 1代表应该开启定时器
        } else if (eventBusCarrier.getEventType().equals("START_REFRESH")) {
            Log.e(TAG, "START_REFRESH");
            isCanPull = true;
        } else if (eventBusCarrier.getEventType().equals("STOP_REFRESH")) {
            Log.e(TAG, "STOP_REFRESH");
            isCanPull = false;
        } else if (eventBusCarrier.getEventType().equals("START_PULL_REFRESH")) {
            Log.e(TAG, "START_PULL_REFRESH");
        }
    }

    @Override
    public void onDestroy() {
        Log.e("HomeFragment", "onDestroy");
        // The receiver registered in onCreateView is removed here, and the timer is stopped so no
        // further CALL_POLLING messages reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        stopTimer();
        Timing_BroadcastManager.unregisterReceiver(Timing_Receiver);
        super.onDestroy();
    }

    private void PollingSettings() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("User_Id", user_id);
        map.put("Room", "");
        // Request what=1, for the same full list as a reload. The locks are checked when the
        // response arrives, not when it is sent.
        RequestUtils.noHttpPostString(1, AHttp.HomeProductList, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    if (!isPullLock && !PowerLock) {
                        rl_empty.setVisibility(View.GONE);
                        String tt = response.get();
                        Util.i(TAG, "========PollingSettings========" + tt);
                        HomeListRes listRes = AHttp.getHomeList(tt);
                        if (listRes.getStatus() == 200) {
                            polling_llist = new ArrayList<ArrayList<HomeDevice>>();
                            polling_devices = new ArrayList<HomeDevice>();
                            polling_rooms = new ArrayList<HomeRoom>();
                            polling_rooms.addAll(listRes.getHomerooms());
                            polling_devices.addAll(listRes.getHomedevices());
                            polling_llist.add(polling_devices);
                            if (llist.size() > 0) {
                                // A different device count, or a polled device with no shown
                                // device of the same id and room, means the room pages are stale
                                // and a full reload is needed. For example, shown [d1 in A, d2 in
                                // B] and polled [d1 in B, d2 in B] fails sameDevices and rebuilds
                                // everything.
                                if (llist.get(0).size() != polling_devices.size() || !sameDevices(llist.get(0), polling_devices)) {
                                    stopTimer();
                                    initFragments();
                                    getHomeProductLists("");
                                    SetTopSeagmentNav();
                                    Log.e(TAG, "return 了");
                                    return;
                                }
                            }
                            // The count of fields changed. A device appears both in list 0 and in
                            // its room list, but as the same object, so only the first match
                            // counts a change; the second match already sees the new value.
                            int curCount = 0;
                            for (int nn = 0; nn < polling_devices.size(); nn++) {
                                for (int kk = 0; kk < llist.size(); kk++) {
                                    for (int jj = 0; jj < llist.get(kk).size(); jj++) {
                                        if (llist.get(kk).get(jj).getDevice_Id().equals(polling_devices.get(nn).getDevice_Id())) {
                                            if (llist.get(kk).get(jj).isIs_online() != polling_devices.get(nn).isIs_online()) {//判断在线状态
                                                llist.get(kk).get(jj).setIs_online(polling_devices.get(nn).isIs_online());
                                                curCount++;
                                                Log.e("llist.get(kk).get(jj)", "is_online=" + llist.get(kk).get(jj).isIs_online());
                                            }
                                            if (llist.get(kk).get(jj).isIs_open() != polling_devices.get(nn).isIs_open()) {//判断电源状态
                                                llist.get(kk).get(jj).setIs_open(polling_devices.get(nn).isIs_open());
                                                Log.e("llist.get(kk).get(jj)", "Is_open=" + llist.get(kk).get(jj).isIs_open());
                                                curCount++;
                                            }
                                            if (!llist.get(kk).get(jj).getDevice_Name().equals(polling_devices.get(nn).getDevice_Name())) {//判断设备名称
                                                llist.get(kk).get(jj).setDevice_Name(polling_devices.get(nn).getDevice_Name());
                                                curCount++;
                                            }
                                            if (!llist.get(kk).get(jj).getRoom().equals(polling_devices.get(nn).getRoom())) {//判断设备所属分区改变
                                                llist.get(kk).get(jj).setRoom(polling_devices.get(nn).getRoom());
                                                curCount++;
                                            }
                                        }
                                    }
                                }
                            }
                            //通知刷新数据
                            if (curCount > 0) {
                                Log.e("POLLING", "通知子页面");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Always replaces any running timer, so each call restarts the 10 s wait before the next poll.
     */
    private void PollingSwitch() {
        Log.e("TIMING_SWITCH", "TIMING_SWITCH");
        stopTimer();
        timer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(CALL_POLLING);
            }
        };
        timer.schedule(mTimerTask, 10000, 10000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏时
        if (hidden) {
            stopTimer();
            isStartTiming = 1;// 1代表应该开启定时器
            Log.e(TAG, "隐藏");
            refreshDialogFlag = false;
        } else {
            Log.e(TAG, "出现");
            DisplayLeftName();
            refreshDialogFlag = true;
            if ("1111".equals(SPUtil.getInstance("user_message").get("DELETE_REFRESH", ""))) {
                Log.e(TAG, "HOME_DEVICE_DELETE");
                stopTimer();
                initFragments();
                getHomeProductLists("");
                SetTopSeagmentNav();
            } else if (isAllRefresh) {
                Log.e(TAG, "isAllRefresh");
                stopTimer();
                isAllRefresh = false;
                initFragments();
                getHomeProductLists("");
                SetTopSeagmentNav();
            } else if (isStartTiming == 1) {
                Log.e(TAG, "isStartTiming == 1");
                PollingSwitch();
                isStartTiming = 0;
            }
        }
    }

    private void DisplayLeftName() {
        // Uses the nickname when it is set, otherwise the formatted phone number; when both are
        // empty, the label is left unchanged.
        if (SpUtils.getNickName(mActivity).equals("")) {
            if (!"".equals(tell)) {
                tv_userphone.setText(Util.phoneNumberFormat(tell) + "的家");
            }
        } else
            tv_userphone.setText(SpUtils.getNickName(mActivity) + "的家");
    }

    //手动刷新
    private void getRefreshOnLineMessage() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("User_Id", user_id);
        // Request what=2 to the online-status endpoint, sent with only User_Id.
        RequestUtils.noHttpPostString(2, AHttp.GET_DEVICE_ONLINE, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    SpUtils.setPollingNum(mActivity, 3);
                    rl_empty.setVisibility(View.GONE);
                    String tt = response.get();
                    Util.i("getRefreshOnLineMessage", "========getRefreshOnLineMessage========" + tt);
                    HomeListRes listRes = AHttp.getHomeList(tt);
                    if (listRes.getStatus() == 200) {
                        polling_llist = new ArrayList<ArrayList<HomeDevice>>();
                        polling_devices = new ArrayList<HomeDevice>();
                        polling_rooms = new ArrayList<HomeRoom>();
                        polling_rooms.addAll(listRes.getHomerooms());
                        polling_devices.addAll(listRes.getHomedevices());
                        polling_llist.add(polling_devices);
                        if (llist.size() > 0) {
                            // Unlike the poll, a rebuild here happens only when the device count
                            // differs; equal counts go straight to the field-by-field update.
                            if (llist.get(0).size() != polling_devices.size()) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                initFragments();
                                getHomeProductLists("");
                                SetTopSeagmentNav();
                                Log.e(TAG, "return 了");
                                return;
                            }
                        }
                        int curCount = 0;
                        for (int nn = 0; nn < polling_devices.size(); nn++) {
                            for (int kk = 0; kk < llist.size(); kk++) {
                                for (int jj = 0; jj < llist.get(kk).size(); jj++) {
                                    if (llist.get(kk).get(jj).getDevice_Id().equals(polling_devices.get(nn).getDevice_Id())) {
                                        if (llist.get(kk).get(jj).isIs_online() != polling_devices.get(nn).isIs_online()) {//判断在线状态
                                            llist.get(kk).get(jj).setIs_online(polling_devices.get(nn).isIs_online());
                                            curCount++;
                                        }
                                        if (llist.get(kk).get(jj).isIs_open() != polling_devices.get(nn).isIs_open()) {//判断电源状态
                                            llist.get(kk).get(jj).setIs_open(polling_devices.get(nn).isIs_open());
                                            curCount++;
                                        }
                                        if (!llist.get(kk).get(jj).getDevice_Name().equals(polling_devices.get(nn).getDevice_Name())) {//判断设备名称
                                            llist.get(kk).get(jj).setDevice_Name(polling_devices.get(nn).getDevice_Name());
                                            curCount++;
                                        }
                                        if (!llist.get(kk).get(jj).getRoom().equals(polling_devices.get(nn).getRoom())) {//判断设备所属分区改变
                                            llist.get(kk).get(jj).setRoom(polling_devices.get(nn).getRoom());
                                            curCount++;
                                        }
                                    }
                                }
                            }
                        }
                        //通知刷新数据
                        if (curCount > 0) {
                            Log.e("POLLING", "通知子页面");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "onFailed");
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so manual refresh always restarts polling
                // and releases the pull lock.
                PollingSwitch();
                isPullLock = false;
            }
        });
    }

    private void stopTimer() {
        // Nulling timer lets repeated calls do nothing, and every path that starts polling calls
        // this before creating a new Timer.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Returns true when every polled device has a shown device with the same id and room; an empty
     * polled list gives true. It checks one direction only and is called only after the two sizes
     * have been found equal.
     */
    private boolean sameDevices(ArrayList<HomeDevice> shown, ArrayList<HomeDevice> polled) {
        for (HomeDevice p : polled) {
            boolean found = false;
            for (HomeDevice s : shown) {
                if (s.getDevice_Id().equals(p.getDevice_Id()) && s.getRoom().equals(p.getRoom())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private void SyncH5PowerState(String deviceID, boolean state) {
        // Every list in llist is walked because a device can sit in list 0 and in its room list.
        // The saved state is cleared afterwards so it is applied only once.
        for (int kk = 0; kk < llist.size(); kk++) {
            for (int jj = 0; jj < llist.get(kk).size(); jj++) {
                if (llist.get(kk).get(jj).getDevice_Id().equals(deviceID)) {
                    if (llist.get(kk).get(jj).isIs_open() != state) {
                        llist.get(kk).get(jj).setIs_open(state);
                        Log.e("同步", "Is_open=" + llist.get(kk).get(jj).isIs_open());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        SpUtils.clearPowerState(mActivity);
    }
}
