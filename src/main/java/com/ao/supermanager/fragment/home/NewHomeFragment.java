/*
 * Loads the per-room device list for the current family and shows it in a vertical RecyclerView,
 * requesting it again each time the fragment starts. onCreateView inflates the layout only once
 * and reuses the cached view afterwards, detaching it from any old parent. The first inflation
 * creates roomDevicesList, midAdapter and tipDialog, which getNewHomeData relies on. The fragment
 * lifecycle runs onCreateView before onStart, so all three exist by the time the request is sent.
 * The file also holds a button that fills datas with sample modelData rows, a runtime-permission
 * flow for camera, storage and location, and a weather request.
 */
package com.ao.supermanager.fragment.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.ContentFragmentAdapter;
import com.ao.supermanager.adapter.NewHomeFragmentMidAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.NewHomeRes;
import com.ao.supermanager.bean.RoomDevices;
import com.ao.supermanager.bean.modelData;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use the {@link NewHomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewHomeFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "NewHomeFragment";

    /**
     * Filled in onCreate from the arguments written by newInstance. Both stay null when the
     * fragment was created without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Cached root view, so a later onCreateView call reuses this view and the state built on it.
     */
    View view = null;
    private LinearLayout ll_left;
    private RecyclerView rv;
    private RelativeLayout rl_right;
    private NewHomeFragmentMidAdapter midAdapter;
    /**
     * Created in onCreateView on first inflation, then shown and dismissed around getNewHomeData.
     */
    public QMUITipDialog tipDialog;

    /**
     * The same list instance backs midAdapter. getNewHomeData refills it in place so the adapter
     * keeps seeing its data.
     */
    List<RoomDevices> roomDevicesList;


    public NewHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewHomeFragment.
     */

    public static NewHomeFragment newInstance(String param1, String param2) {
        // Stores both strings under ARG_PARAM1 and ARG_PARAM2. The arguments bundle survives
        // fragment re-creation, unlike constructor fields.
        NewHomeFragment fragment = new NewHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the values written by newInstance. A fragment built with the empty
        // constructor has no arguments and skips this.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view survives from an earlier call. It is detached from its old container, because a
        // view with a parent cannot be added again.
        if (view != null) {
            Log.e(TAG, "!=null");
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                Log.e(TAG, "null != parent");
                parent.removeView(view);
            }
        } else {
            // First call: the inflated layout must exist before initView and initViewPager look up
            // views inside it.
            view = inflater.inflate(R.layout.new_home2_layout, container, false);
            initView();

            // The dialog must exist before onStart runs getNewHomeData, whose onStart callback
            // shows it.
            tipDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();

            // Sets btn_moni and creates datas. It must run before the click listener below, which
            // uses both.
            initViewPager(view);

            btn_moni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap replaces datas with six new sample rows. For i = 2 the rows get
                    // room names "客厅2" and "卧室2" and value1 "PM2.52".
                    datas.clear();
                    for (int i = 0; i < 6; i++) {
                        modelData m = new modelData();
                        m.setModel_name("模式" + Util.getGUID());
                        m.setRoom_name1("客厅"+i);
                        m.setRoom_name2("卧室"+i);
                        m.setRoom_name3("厨房"+i);
                        m.setValue1("PM2.5"+i);
                        m.setRoom_name3("甲醛"+i);
                        m.setRoom_name3("温度"+i);
                        datas.add(m); 
                    }
                    // adapter is only notified when it has been set, because nothing in
                    // initViewPager assigns it.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return view;
    }

    /**
     * 拍照权限授权
     */
    private void CameraOrderauth() {
        // Below Android 6.0 (API 23), permissions are granted at install time, so the work runs
        // directly without a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            doSomething();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Permission.CAMERA,
                            Permission.READ_EXTERNAL_STORAGE,
                            Permission.ACCESS_COARSE_LOCATION,
                            Permission.ACCESS_FINE_LOCATION)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // Permission.transformText turns the requested permission names into
                            // readable text for the rationale dialog.
                            String text = "请授权该下的权限\n" + Permission.transformText(context, data);
                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle("提示")
                                    .setMessage(text)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // Cancelling the executor ends the request without
                                            // showing the system prompt. execute continues to the
                                            // prompt.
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
                                    }).show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            doSomething();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            // If a permission was denied with "don't ask again", the system prompt
                            // will not reappear, so the user is sent toward the settings page
                            // instead.
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                                ShowSettingDialog(data);
                            }
                        }
                    })
                    .start();
        }
    }


    /**
     * Called once all four permissions are granted, or directly below API 23. Its body is empty.
     */
    private void doSomething() {

    }

    //显示权限具体设置页面
    private void ShowSettingDialog(List<String> data) {
        // Lists the denied permissions by readable name so the user knows what to enable in
        // settings.
        String text = "请在设置中打开以下权限\n" + Permission.transformText(getActivity(), data);
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(text)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Opens the app's system settings page. The onComeback action is empty, so
                        // returning from settings does not check the permissions again.
                        AndPermission.with(getActivity()).runtime().setting().onComeback(new Setting.Action() {
                            @Override
                            public void onAction() {
                            }
                        }).start();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initView() {
        // midAdapter is bound to roomDevicesList here, before any data arrives, so the list starts
        // empty.
        rv = view.findViewById(R.id.rv);
        roomDevicesList = new ArrayList<>();
        midAdapter = new NewHomeFragmentMidAdapter(R.layout.frag_nhome_mid_item, roomDevicesList);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(midAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the room list is
        // reloaded each time the fragment becomes visible.
        getNewHomeData();
    }


    private Button btn_moni;
    /**
     * Sample rows rebuilt by the btn_moni click handler in onCreateView.
     */
    List<modelData> datas;
    /**
     * Notified after datas changes. It is only used when it is not null.
     */
    ContentFragmentAdapter adapter;

    private void initViewPager(View view) {
        btn_moni = (Button) view.findViewById(R.id.btn_moni);
        // data is a local list that goes out of scope when the method returns.
        List<String> data = new ArrayList<>();
        datas = new ArrayList<>();
    }


    /**
     * 获取天气
     */
    private void getWeaterData() {
        // Posts the stored family id with request code 0. The parsed status is read but its value
        // is not kept.
        Map<String, Object> valuemap = new HashMap<>();
        valuemap.put("Family_Id", SpUtils.getFamilyId(getContext()));
        RequestUtils.noHttpPostString(0, AHttp.GET_WEATHER_DATA, valuemap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getWeaterData--->result" + result);
                    AHttp.getWeatherRes(result).getStatus();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure details are only logged. No message is shown to the user.
                String result = response.get();
                Log.e("onFailed", "onFailed" + result);

            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 获取新版首页数据
     */
    private void getNewHomeData() {
        // Request code 1. The family id is read from preferences at call time, so a changed family
        // is picked up on the next start.
        Map<String, Object> valuemap = new HashMap<>();
        valuemap.put("Family_Id", SpUtils.getFamilyId(getContext()));
        RequestUtils.noHttpPostString(1, AHttp.GET_NEW_HOME_DATA, valuemap, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Both the HTTP code and the body status must be 200. A missing device list leaves
                // the previous rows on screen.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getNewHomeData--->result" + result);
                    NewHomeRes newHomeRes = AHttp.getNewHomeAllData(result);
                    if (newHomeRes.getStatus() == 200) {
                        if (newHomeRes.getDevices() != null) {
                            // Refilled in place because midAdapter holds this exact list.
                            roomDevicesList.clear();
                            roomDevicesList.addAll(newHomeRes.getDevices());
                            midAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String result = response.get();
                Log.e("onFailed", "onFailed" + result);

            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so the loading dialog shown in onStart is
                // always dismissed.
                tipDialog.dismiss();
            }
        });
    }


}
