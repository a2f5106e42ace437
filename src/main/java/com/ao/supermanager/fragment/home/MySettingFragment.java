/*
 * Shows a two-column grid of HomeDevice entries passed in through the fragment arguments, and lets
 * the user open a device or switch its power. onCreateView inflates the layout once and keeps it
 * in a field, so later calls reuse the same view, list and adapter. initView must run before
 * initAdapter, because the adapter setup uses mRecyclerView and rl_addsetting. Tapping an online
 * card opens AirCleanWebViewActivity. Tapping the power area sends a SetDeviceOnOff request
 * through switchPower, which updates the matching entry in lists once the server confirms. Other
 * screens learn of these actions through EventBus events and local "power_setting" broadcasts.
 */
package com.ao.supermanager.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.AirCleanWebViewActivity;
import com.ao.supermanager.adapter.HomeMListAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.NetUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MySettingFragment extends BaseFragment {
    public static String TAG = "MySettingFragment";
    private View view;
    private RecyclerView mRecyclerView;
    private HomeMListAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initAdapter, so its contents are replaced
     * with clear and addAll rather than by assigning a new list.
     */
    List<HomeDevice> lists;
    /**
     * Loading dialog shown while a switchPower request is in flight and dismissed in its onFinish.
     */
    public QMUITipDialog tipDialog;
    private QMUIAlphaRelativeLayout rl_addsetting;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver notifyReceiver;
    /**
     * Holds the "position" argument and stays -1 when no device list was passed in.
     */
    private int MyDeviceFlag = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG,"onCreateView");
        // A cached view means the layout was built on an earlier call, so it is only refreshed and
        // detached here. Adding a view that still has a parent would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            adapter.notifyDataSetChanged();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First creation: initView has to run before initAdapter, which reads the views it
            // looks up.
            view = inflater.inflate(R.layout.fragment_mysetting, container, false);
            initView();
            initAdapter();
            // switchPower's onFinish sends through this field. Clicks can only come after this
            // line has run, so it is set by then.
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter filter = new IntentFilter();
            filter.addAction("refreshviewpagerchild");

            // Both the bundle and the "devices" entry may be absent. In that case the grid stays
            // empty.
            if (getArguments() != null && getArguments().getSerializable("devices") != null) {
                lists.clear();
                // The cast assumes the serialized "devices" value is a List<HomeDevice>. Refilling
                // in place keeps the list the adapter already holds.
                lists.addAll((List<HomeDevice>) getArguments().getSerializable("devices"));
                MyDeviceFlag = getArguments().getInt("position");
                adapter.notifyDataSetChanged();
            }
        }

        return view;
    }


    private void initAdapter() {
        // Two columns. The span count of 2 is repeated in the SpaceItemDecoration below so the
        // spacing matches the grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        lists = new ArrayList<>();
        adapter = new HomeMListAdapter(getActivity(), R.layout.fragment_home_m_item, lists);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // A 10dp gap is converted to pixels for the current screen density before it is passed to
        // the decoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(getActivity(), 10), 2));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a repeated tap that arrives too soon after the previous one, so the
                // activity is not launched twice.
                if (Util.isFastClick2()) {
                    return;
                }
                // Checks connectivity first so an offline phone gets a network error rather than a
                // blank page.
                if (!NetUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(R.string.net_error, 2000);
                    return;
                }
                //在线
                if (lists.get(position).isIs_online()) {
                    Intent intent = new Intent(getActivity(), AirCleanWebViewActivity.class);
                    if (lists.get(position).getUrl() != null) {
                        intent.putExtra("url", lists.get(position).getUrl());
                    }

                    if (lists.get(position).getDevice_Id() != null) {
                        intent.putExtra("device_id", lists.get(position).getDevice_Id());
                        // Saves the chosen device id in preferences, in addition to passing it as
                        // an intent extra.
                        SpUtils.setDeviceId(mActivity, lists.get(position).getDevice_Id());
                    }
                    intent.putExtra("power_status", lists.get(position).isIs_open());
                    intent.putExtra("productType", lists.get(position).getProduct_Type());
                    // Clears any stored power state before the device page opens, so that page
                    // does not start from a stale value.
                    SpUtils.clearPowerState(mActivity);
                    getActivity().startActivity(intent);
                    // Posts an "OFF" event after launching the page. The method name says the home
                    // fragment stops its timer on it.
                    tellHomeFragmentStopTiming();
                } else {
                    // For an offline device, a toast is shown and a START_PULL_REFRESH event asks
                    // another subscriber to reload the device states.
                    ToastUtil.show(R.string.offline_tip, 2000);
                    EventBusCarrier carrier = new EventBusCarrier();
                    carrier.setEventType("START_PULL_REFRESH");
                    EventBus.getDefault().post(carrier);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (Util.isFastClick2()) {
                    return;
                }

                //开关设备
                if (view.getId() == R.id.rl_wrap_power) {
                    Log.e("=====", "=====");
                    // Broadcasts power_flag OFF before the request starts. It is paired with the
                    // power_flag ON broadcast sent in switchPower's onFinish.
                    Intent i = new Intent("power_setting");
                    i.putExtra("power_flag", "OFF");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                    // Requests the opposite of the stored state. For example, an entry with
                    // is_open true sends CommandValue=0.
                    switchPower(lists.get(position).getDevice_Id(), !lists.get(position).isIs_open(), lists.get(position).getProduct_Type(), position);
                }
            }
        });

        rl_addsetting.setChangeAlphaWhenPress(true);
        rl_addsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tellHomeFragmentStopTiming();
            }
        });
    }

    private void initView() {
        mRecyclerView = view.findViewById(R.id.rv);
        rl_addsetting = view.findViewById(R.id.rl_addsetting);
        // Built once per inflated view and reused for every power request.
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("命令请求中")
                .create();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MySetting","onDestroy");
    }

    //设备开关电源操作
    private void switchPower(String deviceId, boolean poweron, String proType, int position) {
        // Builds a comma-separated payload. For Product_Type "P", Device_Id "D" and poweron true,
        // it becomes "DeviceType=P,DeviceId=D,Command=SetDeviceOnOff,CommandValue=1".
        String value = "";
        value += "DeviceType=" + proType + ",DeviceId=" + deviceId + ",Command=SetDeviceOnOff,CommandValue=" + (poweron ? "1" : "0");
        Log.e("valuemap", "valuemap=" + value);
        Map<String, Object> valuemap = new HashMap<>();
        valuemap.put("payload", value);
        valuemap.put("Device_Id", deviceId);
        valuemap.put("methodName", "SetDeviceOnOff");

        // Request code 0. The listener callbacks drive the dialog and the "power_setting"
        // broadcasts.
        RequestUtils.noHttpPostString(0, AHttp.SETTING_ORDER, valuemap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The HTTP code and the status parsed from the body are checked separately. A 200
                // response can still carry a failing status.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("switchPower", "========switchPower========" + result);
                    BResult statusresult = AHttp.getPowerResult(result);
                    if (statusresult.getStatus() == 200) {
                        // The local state flips only after the server reports 200, so the grid
                        // never shows a switch that did not happen.
                        lists.get(position).setIs_open(poweron);
                        adapter.notifyDataSetChanged();
                    } else if (statusresult.getStatus() == 500) {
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
                // onFinish runs after both success and failure, so the dialog always closes and
                // the ON broadcast always pairs with the earlier OFF.
                tipDialog.dismiss();
                Intent i = new Intent("power_setting");
                i.putExtra("power_flag", "ON");
                broadcastManager.sendBroadcast(i);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Posts an "OFF" event, the same event sent after opening a device page.
     */
    private void tellHomeFragmentStopTiming() {
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("OFF");
        EventBus.getDefault().post(carrier);
    }

    /**
     * Posts a "STOP_REFRESH" event on the default EventBus.
     */
    private void StopPull() {
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("STOP_REFRESH");
        EventBus.getDefault().post(carrier);
    }

    /**
     * Posts a "START_REFRESH" event. This is a different type from the START_PULL_REFRESH event
     * sent for offline taps.
     */
    private void StartPull() {
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("START_REFRESH");
        EventBus.getDefault().post(carrier);
    }
}
