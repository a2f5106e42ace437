/*
 * Shows a pull-to-refresh vertical list of shopping banners fetched from the server and opens a
 * WeChat mini program when a banner is tapped and the user confirms in a popup. onCreateView binds
 * the views, builds the adapter around shoppingBannerList, sets up refresh and then sends the
 * first request, while later refreshes reuse that request without the blocking dialog. A
 * successful reply refills shoppingBannerList in place, and because the adapter shares that list,
 * notifying the adapter is enough to redraw. The banner's type chooses between the mall and the
 * service mini program, which is launched through the WeChat API object held by MainActivity_V2.
 */
package com.ao.supermanager.fragment.v2;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.adapter.v2.ShoppingListAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.ShoppingBanner;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.TencentDialogTipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShoppingMallFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShoppingMallFragment extends BaseFragment implements View.OnClickListener {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private RecyclerView rv;
    private SmartRefreshLayout smartRefresh;

    /**
     * Backing list shared by reference with shoppingListAdapter; it is cleared and refilled but
     * never reassigned, so the adapter always sees the current items.
     */
    List<ShoppingBanner> shoppingBannerList = new ArrayList<>();

    ShoppingListAdapter shoppingListAdapter;

    /**
     * Codes passed as the type argument of openMiniProgramTipDialog and compared with equals after
     * confirmation: "1" launches the mall mini program and "0" launches the service one.
     */
    private String typeService = "0";
    private String typeShoppingMall = "1";

    public ShoppingMallFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShoppingMallFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static ShoppingMallFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than into fields, so they survive the system
        // recreating the fragment; onCreate reads them back.
        ShoppingMallFragment fragment = new ShoppingMallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shopping_mall, container, false);
        // Order matters: initView must assign rv and smartRefresh before initAdapter and
        // setSmartRefresh use them, and the adapter must exist before the first request so the
        // reply can notify it.
        initView(view);
        initListener();
        initAdapter();
        setSmartRefresh();
        // The first load shows the blocking tipDialog; pull-to-refresh passes isShow false, since
        // the refresh layout shows its own indicator then.
        getShoppingMallList(true, true);
        return view;
    }

    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
    }

    private void initAdapter() {
        //需要申明监听回调
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //创建布局管理
        manager.setOrientation(RecyclerView.VERTICAL);
        shoppingListAdapter = new ShoppingListAdapter(R.layout.layout_shopping_mall_item, shoppingBannerList);
        //设置布局管理器
        rv.setLayoutManager(manager);
        //设置Adapter
        rv.setAdapter(shoppingListAdapter);

        // Shown while shoppingBannerList is empty, both before the first reply and after a reply
        // that carries an empty list.
        shoppingListAdapter.setEmptyView(R.layout.haocai_recycleview_empty_layout, rv);

        shoppingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that Util.isFastClick2 flags are dropped before any popup opens.
                if (Util.isFastClick2()) {
                    return;
                }
                if (view.getId() == R.id.iv_haocai_bg) {
                    // position indexes shoppingBannerList directly and matches the adapter row
                    // because both use the same list. For example, a banner whose type equals
                    // CONSTANT.KFLV_TYPE opens the mall prompt with empty params, and any other
                    // type passes its getJsonMachineInfo string for the service path. A null type
                    // throws here.
                    if (shoppingBannerList.get(position).getType().equals(CONSTANT.KFLV_TYPE)) {
                        openMiniProgramTipDialog(typeShoppingMall, "");
                    } else {
                        openMiniProgramTipDialog(typeService, shoppingBannerList.get(position).getJsonMachineInfo());
                    }
                }
            }
        });
    }

    private void setSmartRefresh() {
        // Only pull-down refresh is enabled, because the whole list is fetched in one request with
        // no paging.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getShoppingMallList(false, true);
            }
        });
    }

    /**
     * isShow toggles tipDialog around the request and isToast toggles the toast for a status-500
     * reply; both current callers pass isToast true.
     */
    private void getShoppingMallList(boolean isShow, boolean isToast) {
        Map<String, Object> map = new HashMap<>();
        // user_id, mActivity and tipDialog are inherited from BaseFragment; the list is requested
        // for this user id and the stored family id.
        map.put("userId", user_id);
        map.put("familyId", SpUtils.getFamilyId(mActivity));
        // Request code 1 comes back as what in every callback, and no callback here checks it.
        RequestUtils.noHttpNewPostStringWithBack(1, AHttp.getShoppingMallList, map, new OnBaseResponseListener<>(requireActivity(), new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                if (isShow) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response response) {
                Util.showServerErrorIntercept(response);

                // There are two status layers: the HTTP code must be 200, and then the parsed
                // CResult status decides. 200 replaces the list, 500 may show the message as a
                // toast, and any other status is ignored.
                if (response.responseCode() == 200) {
                    String json = (String) response.get();
                    LogUtil.i(TAG, "getShoppingMallList:" + json);
                    CResult cResult = AHttp.getShoppingMallList(json);
                    if (cResult.getStatus() == 200) {
                        // A null banner list leaves the current items on screen, while an empty
                        // one clears them and brings up the empty view.
                        if (cResult.getShoppingBannerList() != null) {
                            shoppingBannerList.clear();
                            shoppingBannerList.addAll(cResult.getShoppingBannerList());
                            // Guarded because the adapter is created only in onCreateView.
                            if (shoppingListAdapter != null) {
                                shoppingListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (cResult.getStatus() == 500) {
                        if (isToast) {
                            ToastUtil.show(cResult.getMsg());
                        }

                    }
                }

            }


            @Override
            public void onFinish(int what) {
                if (isShow) {
                    tipDialog.dismiss();
                }
                // Runs whatever the outcome, so the pull-down header is closed however the request
                // ended.
                smartRefresh.finishRefresh(true);
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }));
    }

    /**
     * Holds the most recently built confirmation popup; each call to openMiniProgramTipDialog
     * replaces it.
     */
    BasePopupView miniProTipDig;

    /**
     * 打开弹框提示
     */
    private void openMiniProgramTipDialog(String type, String params) {
        // type selects the mini program (typeShoppingMall or typeService), and params is the
        // machine info that only the service path uses. The popup cannot be dragged or closed by
        // touching outside it, so it ends only through its two buttons.
        miniProTipDig = new XPopup.Builder(mActivity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(final BasePopupView popupView) {
                        super.onCreated(popupView);

                        // The buttons are looked up in onCreated, once the TencentDialogTipDialog
                        // content has been created by the popup.
                        Button btn_agree = (Button) popupView.findViewById(R.id.btn_agree);
                        Button btn_refuse = (Button) popupView.findViewById(R.id.btn_refuse);
                        btn_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                // The launch runs 300 ms after the dismiss. For example,
                                // confirming a service banner closes the popup at once and calls
                                // pullServiceMiniProgram(params) 300 ms later.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A type matching neither code does nothing after
                                                            // the popup closes.
                                                            if (type.equals(typeShoppingMall)) {
                                                                pullMiniShoppingMallProgram();
                                                            } else if (type.equals(typeService)) {
                                                                pullServiceMiniProgram(params);
                                                            }
                                                        }
                                                    }, 300
                                        );

                            }
                        });

                        btn_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new TencentDialogTipDialog(mActivity)).show();

    }

    /**
     * 拉起微商城
     */
    private void pullMiniShoppingMallProgram() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MALL_MINI_PROGRAM_ID";//替换
        // This branch on AHttp.netIsDebug sets userName again and overrides the value assigned
        // just above.
        if (AHttp.netIsDebug) {
            req.userName = "MALL_MINI_PROGRAM_ID";//替换
        } else {
            req.userName = "MALL_MINI_PROGRAM_ID";//替换
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.path = "/pages/goods/group/index?shopAutoEnter=1&alias=3no3ow12wc5xz";//拼接拉启微商城添加的标识
        // sendReq reports whether the request was passed to WeChat, not whether the mini program
        // opened; the result is only logged.
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);
        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);
    }

    /**
     * 拉起滤芯界面
     */
    private void pullServiceMiniProgram(String machineInfo) {
        Log.e(TAG, "mParam1:" + machineInfo);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Debug and release network modes target different mini program ids.
        if (AHttp.netIsDebug) {
            req.userName = "SERVICE_MINI_PROGRAM_ID_DEBUG"; //替换
        } else {
            req.userName = "SERVICE_MINI_PROGRAM_ID_RELEASE"; //替换
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // machineInfo is appended as is. For example, "abc" gives
        // /serveHome/buyFilters/purchasePackageListView?machineInfo=abc, and an empty value leaves
        // nothing after machineInfo=.
        req.path = "/serveHome/buyFilters/purchasePackageListView?machineInfo=" + machineInfo;//拼接产品设备信息进行跳转
        Log.e(TAG, "req.path:" + req.path);
        // Uses the WeChat API object held statically by MainActivity_V2.
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);
        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
