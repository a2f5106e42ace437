/*
 * Shows the current family's device warning messages in a pull-to-refresh list and lets the user
 * open a WeChat mini program to book a service or buy filters for a listed device. onCreate builds
 * the views, then the adapter, then fetches the list. Each fetch posts the family and user ids
 * and, on success, refills the one list that the adapter also displays. Tapping an item's date or
 * buy button logs an analytics event and shows a confirm popup. Accepting it builds a mini program
 * path from the item's model, barcode and data and sends it through the WeChat API held by
 * MainActivity_V2.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.DeviceWarningMessageAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.ActiviteMessage;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.UMEventUtils;
import com.ao.supermanager.utils.UMTAG;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.TencentDialogTipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceWarningMessageListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private RecyclerView mRecycleView;
    DeviceWarningMessageAdapter deviceWarningMessageAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this exact list instance, so refreshes must clear and refill it
     * rather than assign a new list, or the view would keep showing the old rows.
     */
    private List<ActiviteMessage> activiteMessageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_service_message_list);
        // Order matters: initAdapter needs mRecycleView from initView, and the first fetch's
        // callbacks use the adapter and refreshLayout, so the fetch comes last.
        initView();
        initListener();
        initAdapter();
        // Passing true shows the blocking tip dialog for the first load only.
        getWarmMessagesLists(true);
    }

    private void initView() {
        rl_left = (RelativeLayout) this.findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) this.findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.device_notice));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        mRecycleView = (RecyclerView)findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rm_smartRefresh_fl);
        // Only pull-down refresh is enabled; the whole list comes back in one request, so there is
        // no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refresh passes false because the refresh header already shows progress,
                // so the tip dialog is not shown as well.
                getWarmMessagesLists(false);
            }
        });
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    private void setStatusHeight() {
        TextView mTv_right = (TextView) this.findViewById(R.id.tv_right);
        // This screen hides the shared title bar's right-hand text; the click listener set after
        // it has no effect while the text stays hidden.
        mTv_right.setVisibility(View.GONE);
        mTv_right.setOnClickListener(this);
        View mStatusBar = this.findViewById(R.id.v_statusBar);
        // The cast requires the status bar placeholder to sit inside a LinearLayout; its height is
        // set to the inherited statusheight so the content starts below the system status bar.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams(); //取状态栏占位控件当前的布局参数
        linearParams.height = statusheight;
        mStatusBar.setLayoutParams(linearParams); //使设置好的布局参数应用到状态栏占位控件
    }

    @Override
    public void onClick(View v) {
        // Repeated rapid taps are dropped, so the back button cannot call finish twice.
        if (Util.isFastClick2()) return;
        if (v.getId() == R.id.rl_left) {
            finish();
        }
    }


    /**
     * The same request serves both the first load and pull refresh; isShow only decides whether
     * the tip dialog is shown and dismissed around it.
     */
    private void getWarmMessagesLists(boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", SpUtils.getFamilyId(this));
        map.put("userId", user_id);

        RequestUtils.noHttpNewPostString(0, AHttp.GET_HOME_WARN_LIST, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {


            @Override
            public void onStart(int what) {
                // The dialog is skipped once the activity is finishing, so it is not shown on a
                // closing window.
                if (!isFinishing() && isShow) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response response) {
                // The list is replaced only when the HTTP code is 200 and the parsed business
                // status is also 200; on any other result the rows already shown stay as they
                // were.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    LogUtil.e(TAG, "getWarmMessagesLists--->result" + result);
                    CResult cResult = AHttp.getDeviceListErrorInfo(result);
                    if (cResult.getStatus() == 200) {
                        activiteMessageList.clear();
                        activiteMessageList.addAll(cResult.getActiviteMessageList());
                        deviceWarningMessageAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request is only logged; the list is left unchanged and onFinish still
                // ends the refresh.
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                // This runs for both kinds of load, so the refresh header is always closed,
                // whether the request succeeded or failed.
                refreshLayout.finishRefresh(true);
                if (!isFinishing() && isShow) {
                    tipDialog.dismiss();
                }
            }
        }));
    }


    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        deviceWarningMessageAdapter = new DeviceWarningMessageAdapter(R.layout.home_error_list_item_mini, activiteMessageList);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(deviceWarningMessageAdapter);
        // 14 dp is converted to pixels for the current screen density before being used as the row
        // spacing.
        int ds = QMUIDisplayHelper.dp2px(this, 14);
        // The check stops a second decoration being added, which would double the gap, if the
        // adapter is set up again on the same RecyclerView.
        if (mRecycleView.getItemDecorationCount() == 0)
            mRecycleView.addItemDecoration(new SpaceItemDecoration(ds, 1));
        // The empty layout appears whenever activiteMessageList has no rows, including before the
        // first response arrives.
        deviceWarningMessageAdapter.setEmptyView(R.layout.recycleview_empty_layout, mRecycleView);
        deviceWarningMessageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> map;
                switch (view.getId()) {
                    case R.id.tv_date:
                        // Only the booking path reads tempDeviceKind, so it is stored here, before
                        // the popup opens, for pullMiniProgram to use later.
                        tempDeviceKind = activiteMessageList.get(position).getType();
                        // 友盟
                        map = new HashMap<>();
                        map.put("productModel", activiteMessageList.get(position).getProductModel());
                        map.put("barCode", activiteMessageList.get(position).getSoftenerCode());
                        map.put("wxData",activiteMessageList.get(position).getWxData());
                        UMEventUtils.YMCusEvent(DeviceWarningMessageListActivity.this, UMTAG.Reservation, map);
                        // Type 2 selects the booking route. The buy branch passes 3 and leaves
                        // tempDeviceKind as it was, because the filter path does not depend on it.
                        openMiniProgramTipDialog(2, activiteMessageList.get(position).getProductModel(),
                                activiteMessageList.get(position).getSoftenerCode(),activiteMessageList.get(position).getWxData());
                        break;
                    case R.id.tv_buy:
                        map = new HashMap<>();
                        map.put("productModel", activiteMessageList.get(position).getProductModel());
                        map.put("barCode", activiteMessageList.get(position).getSoftenerCode());
                        map.put("wxData",activiteMessageList.get(position).getWxData());
                        UMEventUtils.YMCusEvent(DeviceWarningMessageListActivity.this, UMTAG.O_B, map);
                        openMiniProgramTipDialog(3, activiteMessageList.get(position).getProductModel(),
                                activiteMessageList.get(position).getSoftenerCode(),activiteMessageList.get(position).getWxData());
                        break;
                }
            }
        });

    }

    /**
     * This holds the most recently opened confirm popup; each tap builds a new one.
     */
    BasePopupView miniProTipDig;

    // type=2 预约 ，3 购买滤芯
    private void openMiniProgramTipDialog(int type, String model, String barCode,String wxData) {
        // Dragging and tapping outside are both disabled, so the popup can only be closed with one
        // of its two buttons.
        miniProTipDig = new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        Button btnAgree = popupView.findViewById(R.id.btn_agree);
                        Button btnRefuse = popupView.findViewById(R.id.btn_refuse);
                        btnAgree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                // The Handler is created on the main thread from the click. The
                                // 300 ms delay lets the popup finish dismissing before WeChat is
                                // opened.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pullMiniProgram(type, model, barCode,wxData);
                                    }
                                }, 300);

                            }
                        });
                        btnRefuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new TencentDialogTipDialog(this))
                .show();
    }

    private int tempDeviceKind = -1;

    private void pullMiniProgram(int type, String model, String barCode, String wxData) {
        Log.e(TAG, "model:" + model + " barCode:" + barCode + " type:" + type+"wxData:"+wxData);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Only the mini program id depends on the debug flag; the type below is the release build
        // in both cases.
        if(AHttp.netIsDebug) {
            req.userName = "YOUR_MINI_PROGRAM_DEBUG_ID"; // 填小程序原始id(开发版)
        }else {
            req.userName = "YOUR_MINI_PROGRAM_RELEASE_ID"; // 填小程序原始id(正式版)
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // For a booking, the device kind picks the tab: kind 0 gives cur=1 and kind 1 gives cur=2.
        // Any other kind, including the initial -1, leaves path unset. For example, kind 1 with
        // barcode B1 and model M1 gives
        // /serveHome/appoint-all/appoint-all?cur=2&barcode=B1&model=M1&wxData= followed by the
        // item's data.
        if (type == 2) {
            if (tempDeviceKind == 0) {
                req.path = "/serveHome/appoint-all/appoint-all?cur=1&barcode=" + barCode + "&model=" + model+ "&wxData=" + wxData;
            } else if (tempDeviceKind == 1) {
                req.path = "/serveHome/appoint-all/appoint-all?cur=2&barcode=" + barCode + "&model=" + model+ "&wxData=" + wxData;
            }
        } else if (type == 3) {
            // The filter purchase path carries only the barcode and model, not wxData.
            req.path = "/serveHome/buyFilters/purchasePackageListView?barcode=" + barCode + "&model=" + model;
        }
        Log.e(TAG, "req.path:" + req.path);
        // sendReq reports whether the request was handed to WeChat; the result is only logged and
        // nothing is shown to the user.
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);
        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);
    }
}
