/*
 * Drives the home screen. It polls the server for the selected family's home lists and warning
 * tips, and switches between a no-device view and a three-tab pager. It also hosts a family
 * switcher, an add-device menu with a QR-code approval flow, and a voice/text assistant dialog
 * built on AIUIAgent. An Rx interval ticking on the main thread calls getHomeDataList and
 * getHomeWarnTip, whose callbacks refill homeSysBeanList, homeRoomBeanList and homeProductBeanList
 * in place; the pager's child fragments are constructed with those same list objects. Changing
 * family, room or device kind clears the lists through initBodyView and restarts polling, so the
 * next tick behaves as a first load, while EventBus carriers stop or restart polling and redraw
 * the pager. The assistant creates its agent on demand, sends it wakeup, recording,
 * custom-parameter and TTS messages, and reacts to its events in mAIUIListener, destroying the
 * agent on close, on errors and on timeouts.
 */
package com.ao.supermanager.fragment.v2.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.AllDeviceSelectActivity_V2;
import com.ao.supermanager.activity.v2.DeviceWarningMessageListActivity;
import com.ao.supermanager.activity.v2.MyFamilyListActivity_V2;
import com.ao.supermanager.activity.v2.SmartRecipeDemoActivity;
import com.ao.supermanager.adapter.v2.DialogueAdapter;
import com.ao.supermanager.adapter.v2.HomeBodyViewPagerAdapter;
import com.ao.supermanager.adapter.v2.HomeFamilyListDialogAdapter;
import com.ao.supermanager.aiui.AITalkingRecordActivity;
import com.ao.supermanager.aiui.DeviceUtils;
import com.ao.supermanager.aiui.FucUtil;
import com.ao.supermanager.aiui.bean.AIUIAnswerBean;
import com.ao.supermanager.aiui.bean.AIUIIntentBean;
import com.ao.supermanager.aiui.bean.AIUIJsonAnalysisHelper;
import com.ao.supermanager.aiui.bean.AIUIRes;
import com.ao.supermanager.aiui.bean.AIUIUserCustom;
import com.ao.supermanager.aiui.bean.AIUIUserParam;
import com.ao.supermanager.aiui.bean.DialogueBean;
import com.ao.supermanager.aiui.bean.MobileTag;
import com.ao.supermanager.aiui.tts.StreamNlpTtsHelper;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.MyFamilyListRes;
import com.ao.supermanager.bean.v2.HomeBeanRes;
import com.ao.supermanager.bean.v2.HomeProductBean;
import com.ao.supermanager.bean.v2.HomeRoomBean;
import com.ao.supermanager.bean.v2.HomeSysBean;
import com.ao.supermanager.bean.v2.RoomBubble;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.HuaWeiScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.JBUtil;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.PCMPlayer;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.UMEventUtils;
import com.ao.supermanager.utils.UMTAG;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithNewAutoDialog;
import com.ao.supermanager.view.AiUiUseDialog;
import com.ao.supermanager.view.HomeAddDevicePopWindow;
import com.ao.supermanager.view.HomeAiVoiceDialog;
import com.ao.supermanager.view.HomeFamilyListPopWindow;
import com.ao.supermanager.view.MaxHeightRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.KeyboardUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;
import com.yanzhenjie.nohttp.Priority;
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
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bouncycastle.util.encoders.Base64;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the single onClick switch handles the warning, maintenance,
 * family-name and add-device views wired in initListener.
 */
public class HomeFragment_V2 extends BaseFragment implements View.OnClickListener {

    private static String AIUITAG = "aiui: ";

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code passed to startActivityForResult in Scan; onActivityResult only reacts when the
     * returning request carries this value.
     */
    public static final int SCAN_CODE = 10010;//扫一扫
    /**
     * Only compared in onRequestPermissionsResult; the record-audio request made by
     * requestRecordAudioPermission goes through requestPermissionLauncher, whose own callback
     * receives the result.
     */
    private static final int RECORD_AUDIO_PERMISSION_REQUEST_CODE = 12345; // 请求码

    private String mParam1;
    private String mParam2;
    /**
     * Filled by getFamilyList and handed to HomeFamilyListDialogAdapter by reference, so
     * clear/addAll followed by notifyDataSetChanged updates an open popup. An empty list makes the
     * family-name click fetch first and open the popup only when data arrives.
     */
    private List<MyFamily> familyList = new ArrayList<>();
    private ViewPager2 viewpager;
    private QMUITabSegment2 top_tab;
    /**
     * These three lists are cleared and refilled in place by getHomeDataList and emptied by
     * initBodyView; they are never reassigned, because initFragment passes these exact objects to
     * the child fragments. homeProductBeanList alone decides the empty-device state and the
     * first-load branch of the polling tick.
     */
    private List<HomeSysBean> homeSysBeanList = new ArrayList<>();
    private List<HomeRoomBean> homeRoomBeanList = new ArrayList<>();
    private List<HomeProductBean> homeProductBeanList = new ArrayList<>();
    private List<RoomBubble> roomBubbleList = new ArrayList<>();
    private CollapsingToolbarLayout coll_tool_bar;

    /**
     * Kept so both the family item click and the family-manager entry can dismiss the popup they
     * belong to.
     */
    private BasePopupView familyPopWindow;
    private boolean isShowBubble = false;
    private int flag_i = 10;
    private QMUIAlphaRelativeLayout rl_device_error;
    private QMUIAlphaRelativeLayout rl_device_maintenance;
    private QMUIAlphaRelativeLayout rl_cloud_close;
    private TextView tv_change_family;
    private ImageView iv_add_device;
    HomeFamilyListDialogAdapter homeFamilyListDialogAdapter;
    private LinearLayout ll_have_devices;
    private NestedScrollView ll_no_device;
    private QMUIRoundLinearLayout qll_add_device;
    /**
     * Polling ticks since the last initBodyView. Zero together with an empty product list makes a
     * tick load with the loading dialog; the request callbacks also read it and only fall back to
     * the no-device view on an error while it is still zero. Example: after a family switch it is
     * 0, the first tick issues getHomeDataList(true) and then raises it to 1, so later ticks load
     * silently.
     */
    private int reFreshCount = 0;

    private TextView tv_error_message;
    private TextView tv_maintain_content;
    /**
     * Held as a field so authorize can dismiss the approval dialog in its onFinish, whichever
     * button started the request.
     */
    AOSmithNewAutoDialog aoSmithNewAutoDialog;

    /**
     * Set while a request is in flight and read on each polling tick to skip overlapping
     * requests.
     */
    private AtomicBoolean errorRunning = new AtomicBoolean(false);
    /**
     * Plays the same role for the home-list request; the polling tick's first-load branch ignores
     * it and always issues a fresh request, which cancels the previous one.
     */
    private AtomicBoolean homeDataRunning = new AtomicBoolean(false);
    /**
     * The interval subscription. startPolling disposes the old one through stopPolling before
     * assigning a new one, so at most one timer from this fragment feeds requests.
     */
    private Disposable mDisposable;
    private LottieAnimationView lav_ball;
    //AIUI语音交互
    private AIUIAgent mAIUIAgent = null;
    private boolean mIsWakeupEnable = false;
    /**
     * Last value of arg1 from the state event; only logged.
     */
    private int mAIUIState = 1;
    private String mSyncSid = "";
    /**
     * Holds one of AIUI_PRE, AIUI_VOICE or AIUI_WRITE below. VOICE is set when the talk button
     * starts recording, WRITE when switching to the keyboard, and PRE by recoveryPreState and the
     * switch back to the voice view. Several paths (ACTIVITY_STATE events, oneshotRecovery,
     * keyboard switching) branch on it.
     */
    private int aiuiCurrentMode = -1;
    static int AIUI_PRE = -1;
    static int AIUI_VOICE = 0;
    static int AIUI_WRITE = 1;
    /**
     * Set when a tpp result asks to quit. While true, startVoiceNlp and aiuiWakeUp return early
     * and the end-of-TTS event closes the dialog instead of listening again. Choosing keyboard or
     * voice input clears it.
     */
    private boolean isWaitAIUIClose = false;
    /**
     * True between the record-start event and the record-stop event; the keyboard switch checks it
     * 200 ms after asking the agent to stop recording.
     */
    private boolean isRecord = false;
    /**
     * Filled by createDeviceId; used as the agent's "sn" system info and as androidId when binding
     * the assistant uid to the family.
     */
    String deviceId = "";
    private boolean isAIUIUser = false;
    /**
     * Values read from the last scanned approval code. showDialog resets and refills them, and the
     * dialog's yes/no callbacks pass them to authorize.
     */
    String _familyId = "";
    String _applyId = "";
    String _androidId = "";
    String _approveMap = "";
    private BasePopupView aiVoiceDialog;
    private boolean mIsValidTTSAudioArrived = false;
    private String mCurTtsSid = "";
    /**
     * Views of the assistant dialog, rebound in openAiVoiceDialog's onCreated each time the dialog
     * is built. Until the dialog has been created once they are null, and setVoiceReadyView,
     * startVoiceTalkingView and the listener's tip updates all write to them.
     */
    MaxHeightRecyclerView talking_out_rv;
    LinearLayout ll_write;
    TextView tv_talking_tip;
    LottieAnimationView lav_talking;
    RelativeLayout rl_voice;
    LottieAnimationView lav_talk;
    EditText et_input;
    DialogueAdapter dialogueAdapter;
    /**
     * Recreated in every onCreated of the assistant dialog, so each newly opened dialog starts
     * with an empty conversation.
     */
    List<DialogueBean> dialogueBeanList;
    BasePopupView aiuiUseDialog;
    /**
     * Created by startTppOnTiming on the main looper; its pending timeout is removed when a tpp
     * result arrives and in onDestroy.
     */
    Handler tppTimeOutHandler = null;
    String aiui_Uid = "";
    /**
     * Both requests are kept so each new polling call can cancel the one before it rather than let
     * two responses for the same data race.
     */
    private Request<String> warnPollingRequest;
    private Request<String> homeDataPollingRequest;
    /**
     * Null until initFragment runs; every caller that only needs a redraw checks it first.
     */
    private HomeBodyViewPagerAdapter homeBodyViewPagerAdapter;

    /**
     * Packs the two strings into the arguments bundle so they survive fragment recreation by the
     * system, which calls the no-arg constructor.
     */
    public static HomeFragment_V2 newInstance(String param1, String param2) {
        HomeFragment_V2 fragment = new HomeFragment_V2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onCreate onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Log.e(TAG, "onCreate");
    }

    /**
     * initView must run first because initListener, disPlayFamilyName and setVoiceEntryView all
     * use the bound views. startPolling begins right away and its interval has no initial delay,
     * so the first home request is issued during view creation. Registration is guarded by
     * isRegistered because the view can be recreated for the same fragment instance, while
     * unregistering only happens in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home__v2, container, false);
        initView(view);
        initListener();
        disPlayFamilyName(SpUtils.getFamilyName(requireActivity()));
        startPolling();
        coll_tool_bar.setContentScrimColor(getActivity().getResources().getColor(R.color.white));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.e(TAG, "onCreateView");
        //语音交互
        LottieAnimationView ll_ball_voice = view.findViewById(R.id.lav_ball_voice);
        ll_ball_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEventUtils.YMCommEvent(mActivity, UMTAG.V_E);
                if (SpUtils.getAIUIUseDialogTag(requireActivity()).equals("1")) {
                    aiuiAgreeUse();
                } else {
                    openAiUiAgreeDialog();
                }
            }
        });
        // Segments this helper produces reach mStreamNlpTtsListener, whose onText forwards them to
        // startIncTTS.
        mStreamNlpTtsHelper = new StreamNlpTtsHelper(mStreamNlpTtsListener);
        mStreamNlpTtsHelper.setTextMinLimit(20);
        //语音交互入口权限
        setVoiceEntryView(SpUtils.getVoiceAuth(mActivity));
        createDeviceId();
        return view;
    }

    /**
     * Shows the consent popup. Agreeing stores "1" so later taps go straight to aiuiAgreeUse,
     * dismisses the popup and waits 300 ms before continuing, giving the dismissal time before the
     * permission or assistant dialog appears. Disagreeing or touching outside only dismisses it,
     * so the next tap asks again.
     */
    private void openAiUiAgreeDialog() {
        aiuiUseDialog = new XPopup.Builder(mActivity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        popupView.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                SpUtils.setAIUIUseDialogTag(mActivity, "1");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        aiuiAgreeUse();
                                    }
                                }, 300);
                            }
                        });
                        popupView.findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .autoFocusEditText(false)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .asCustom(new AiUiUseDialog(mActivity))
                .show();
    }

    /**
     * Opens the assistant at once when RECORD_AUDIO is granted. Otherwise it first explains why
     * recording is needed and, only on confirm, launches the permission request;
     * requestPermissionLauncher's callback then opens the dialog or shows a toast.
     */
    private void aiuiAgreeUse() {
        if (checkRecordAudioPermission()) {
            openAiVoiceDialog();
        } else {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle(mActivity.getResources().getString(R.string.auth_tip))
                    .setMessage("使用语音功能，\n请开启录音使用权限！")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        requestRecordAudioPermission();
                    })
                    .show();
        }
    }

    /**
     * Binds the views once per created view; rl_device_error is bound to the rl_device_warning id,
     * which is the id onClick matches for it.
     */
    private void initView(View view) {
        top_tab = view.findViewById(R.id.top_tab);
        viewpager = view.findViewById(R.id.viewpager);
        coll_tool_bar = view.findViewById(R.id.coll_tool_bar);
        rl_device_error = view.findViewById(R.id.rl_device_warning);
        rl_device_maintenance = view.findViewById(R.id.rl_device_maintenance);
        tv_change_family = view.findViewById(R.id.tv_change_family);
        iv_add_device = view.findViewById(R.id.iv_add_device);
        tv_change_family.setText(SpUtils.getFamilyName(mActivity));
        ll_have_devices = view.findViewById(R.id.ll_have_devices);
        ll_no_device = view.findViewById(R.id.ll_no_device);
        qll_add_device = view.findViewById(R.id.qll_add_device);
        tv_error_message = view.findViewById(R.id.tv_warn_message);
        tv_maintain_content = view.findViewById(R.id.tv_maintain_content);
        lav_ball = view.findViewById(R.id.lav_ball_voice);
        rl_cloud_close = view.findViewById(R.id.rl_cloud_close);
    }

    private void initListener() {
        rl_device_error.setOnClickListener(this);
        rl_device_maintenance.setOnClickListener(this);
        tv_change_family.setOnClickListener(this);
        iv_add_device.setOnClickListener(this);
        qll_add_device.setOnClickListener(this);
    }

    private void setNoDeviceView() {
        ll_no_device.setVisibility(View.VISIBLE);
        ll_have_devices.setVisibility(View.GONE);
    }

    /**
     * needFragments rebuilds the tabs and a fresh set of child fragments; otherwise the existing
     * adapter is only told to redraw. getHomeDataList passes "no-device view currently visible" as
     * needFragments, so fragments are rebuilt on the switch from the empty state and merely
     * refreshed on later ticks.
     */
    private void setHaveDevicesView(boolean isShowBaseMultiple, boolean needFragments) {
        ll_have_devices.setVisibility(View.VISIBLE);
        ll_no_device.setVisibility(View.GONE);
        if (needFragments) {
            setQMUITabSegmentView();
            initFragment();
        } else {
            if (homeBodyViewPagerAdapter != null) {
                homeBodyViewPagerAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Rebuilds the tab strip from reset() so a second build does not append a duplicate set. All
     * three tabs share one builder and an 18 dp text size; the indicator is given a width of 0 dp,
     * and the horizontal padding and item spacing both use the same 32 dp value.
     */
    private void setQMUITabSegmentView() {
        Log.e(TAG, "555");
        top_tab.reset();
        QMUITabBuilder builder = top_tab.tabBuilder();
        builder.setGravity(Gravity.CENTER);
        QMUITab systemTab = builder.setText("系统").setIconPosition(1).setTextSize(QMUIDisplayHelper.dp2px(getContext(), 18), QMUIDisplayHelper.dp2px(getContext(), 18)).build(getActivity());
        QMUITab roomTab = builder.setText("房间").setIconPosition(1).setTextSize(QMUIDisplayHelper.dp2px(getContext(), 18), QMUIDisplayHelper.dp2px(getContext(), 18)).build(getActivity());
        QMUITab productTab = builder.setText("产品").setIconPosition(1).setTextSize(QMUIDisplayHelper.dp2px(getContext(), 18), QMUIDisplayHelper.dp2px(getContext(), 18)).build(getActivity());
        // The tab selection saved in SpUtils is applied right after the first tab is added;
        // initFragment restores the matching page.
        top_tab.addTab(systemTab).selectTab(SpUtils.getHomeIndex(requireActivity()));
        top_tab.addTab(roomTab);
        top_tab.addTab(productTab);
        int space = QMUIDisplayHelper.dp2px(getContext(), 32);
        top_tab.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 0), false, false));
        top_tab.setItemSpaceInScrollMode(space);
        top_tab.setMode(0);
        top_tab.setPadding(space, QMUIDisplayHelper.dp2px(getContext(), 5), space, QMUIDisplayHelper.dp2px(getContext(), 4));
        top_tab.notifyDataChanged();
    }

    /**
     * A new adapter and three new child fragments are created on every call, each wrapping one of
     * the shared lists. The saved index restores the page without animation before the tabs are
     * linked to the pager. Every tab selection, whatever its index, is written back to SpUtils so
     * the next build opens the same tab.
     */
    private void initFragment() {
        HomeSystemFragment_V2 homeSystemFragment_v2 = new HomeSystemFragment_V2(homeSysBeanList);
        HomeRoomFragment_V2 homeRoomFragment_v2 = new HomeRoomFragment_V2(homeRoomBeanList);
        HomeProductFragment_V2 homeProductFragment_v2 = new HomeProductFragment_V2(homeProductBeanList);
        List<HomeBaseFragment> fragments = new ArrayList<>();
        fragments.add(homeSystemFragment_v2);
        fragments.add(homeRoomFragment_v2);
        fragments.add(homeProductFragment_v2);
        homeBodyViewPagerAdapter = new HomeBodyViewPagerAdapter(getActivity(), fragments);
        viewpager.setAdapter(homeBodyViewPagerAdapter);
        viewpager.setCurrentItem(SpUtils.getHomeIndex(requireActivity()), false);
        top_tab.setupWithViewPager(viewpager);
        top_tab.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0) {
                    viewpager.setCurrentItem(0);
                } else if (index == 1) {
                    viewpager.setCurrentItem(1);
                } else if (index == 2) {
                    viewpager.setCurrentItem(2);
                }
                SpUtils.setHomeIndex(mActivity, index);
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
            }
        });
    }

    /**
     * Both banners open the same message list. For the family name, an empty familyList means
     * nothing is cached yet, so it fetches with a loading dialog and opens the popup only after
     * the response; with a cached list it shows the popup immediately and refreshes silently, and
     * the reply then notifies the popup's adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_device_warning:
                startActivity(new Intent(getActivity(), DeviceWarningMessageListActivity.class));
                break;
            case R.id.rl_device_maintenance:
                startActivity(new Intent(getActivity(), DeviceWarningMessageListActivity.class));
                break;
            case R.id.tv_change_family:
                if (familyList.size() == 0) {
                    getFamilyList(true);
                } else {
                    showFamilyListDialog(tv_change_family);
                    getFamilyList(false);
                }
                break;
            case R.id.iv_add_device:
                showAddDeviceDialog(iv_add_device);
                break;
            case R.id.qll_add_device:
                startActivity(new Intent(mActivity, AllDeviceSelectActivity_V2.class));
                break;
        }
    }

    /**
     * Each call builds a new popup anchored at the add button with three entries. Add-device and
     * smart-recipe start activities directly; the scan entry closes the popup and shows a camera
     * explanation first, and only its confirm button calls Orderauth to request the camera
     * permission.
     */
    private void showAddDeviceDialog(View atView) {
        new XPopup.Builder(mActivity)
                .atView(atView)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        ConstraintLayout cl_add_device = popupView.findViewById(R.id.cl_add_device);
                        ConstraintLayout cl_auth_scan = popupView.findViewById(R.id.cl_auth_scan);
                        ConstraintLayout cl_smart_recipe = popupView.findViewById(R.id.cl_smart_recipe);
                        cl_add_device.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, AllDeviceSelectActivity_V2.class);
                                startActivity(intent);
                                popupView.dismiss();
                            }
                        });
                        cl_auth_scan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                new QMUIDialog.MessageDialogBuilder(getActivity())
                                        .setTitle(mActivity.getResources().getString(R.string.auth_tip))
                                        .setMessage("摄像头权限获取说明：扫一扫功能用于智慧屏登录、查看产品电子说明书")
                                        .addAction("取消", (dialog, index) -> {
                                            dialog.dismiss();
                                        })
                                        .addAction("确定", (dialog, index) -> {
                                            dialog.dismiss();
                                            Orderauth();
                                        })
                                        .show();
                            }
                        });
                        cl_smart_recipe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_smart_recipe = new Intent(mActivity, SmartRecipeDemoActivity.class);
                                mActivity.startActivity(intent_smart_recipe);
                            }
                        });
                    }
                })
                .asCustom(new HomeAddDevicePopWindow(mActivity))
                .show();
    }

    /**
     * Builds a new anchored popup every time; its onCreated creates a fresh adapter over
     * familyList, and the manager entry opens the family list screen and dismisses the popup.
     */
    private void showFamilyListDialog(View atView) {
        familyPopWindow = new XPopup.Builder(mActivity)
                .atView(atView)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        ConstraintLayout cl_family_manager = popupView.findViewById(R.id.cl_family_manager);
                        MaxHeightRecyclerView rv_family_list = popupView.findViewById(R.id.rv_family_list);
                        initFamilyListAdapter(rv_family_list);
                        cl_family_manager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_my_family_list = new Intent(mActivity, MyFamilyListActivity_V2.class);
                                startActivity(intent_my_family_list);
                                familyPopWindow.dismiss();
                            }
                        });
                    }
                })
                .asCustom(new HomeFamilyListPopWindow(mActivity))
                .show();
    }

    /**
     * Item clicks keep exactly one family selected by clearing every flag before marking the
     * tapped one. The new id, name and uk are stored, and the saved room id and name are reset to
     * empty, before saveSelectedFamilyState and the restarted polling read the family id back from
     * SpUtils. initBodyView empties the lists and zeroes the counter, so the first tick reloads
     * with the loading dialog. Other screens learn of the change through the HOME_V2_CHANGE_FAMILY
     * event.
     */
    private void initFamilyListAdapter(RecyclerView rv_family_list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        homeFamilyListDialogAdapter = new HomeFamilyListDialogAdapter(R.layout.home_famliy_list_dialog_item, familyList);
        rv_family_list.setLayoutManager(manager);
        rv_family_list.setAdapter(homeFamilyListDialogAdapter);
        homeFamilyListDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (MyFamily family : familyList) {
                    family.setSelected(false);
                }
                familyList.get(position).setSelected(true);
                //设置完状态后通知 适配器更新
                homeFamilyListDialogAdapter.notifyDataSetChanged();
                SpUtils.changeLocalFamilyId(mActivity, familyList.get(position).getFamily_Id());
                disPlayFamilyName(familyList.get(position).getFamily_Name());
                SpUtils.setFamilyName(mActivity, familyList.get(position).getFamily_Name());
                SpUtils.setUk(requireActivity(), familyList.get(position).getUk());
                SpUtils.setHomeRoomId(mActivity, "");
                SpUtils.setHomeRoomName(mActivity, "");
                saveSelectedFamilyState();
                initBodyView();
                startPolling();
                familyPopWindow.dismiss();
                EventBusCarrier carrier = new EventBusCarrier();
                carrier.setEventType("HOME_V2_CHANGE_FAMILY");
                EventBus.getDefault().post(carrier);
            }
        });
    }

    /**
     * showLoading doubles as "open the popup when loaded": true comes from the empty-cache path,
     * false from the refresh behind an already open popup. The entry whose id matches the stored
     * family id is marked selected. A status of 500 shows the server message, other statuses
     * change nothing, network failure shows a toast, and the loading dialog is only dismissed
     * while the activity is not finishing.
     */
    private void getFamilyList(boolean showLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.getUserId(mActivity));
        RequestUtils.noHttpNewPostString(1, AHttp.GET_USERS_FAMILIES, map, new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                if (showLoading) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getFamilyList--->result" + result);
                    MyFamilyListRes myFamilyListRes = AHttp.getMyFamilyList(result);
                    if (myFamilyListRes.getStatus() == 200) {
                        familyList.clear();
                        familyList.addAll(myFamilyListRes.getMyFamilies());
                        for (int i = 0; i < familyList.size(); i++) {
                            // getFamily_Id() is the receiver of equals, so an entry without an id
                            // throws here instead of simply not matching.
                            if (familyList.get(i).getFamily_Id().equals(SpUtils.getFamilyId(getActivity()))) {
                                familyList.get(i).setSelected(true);
                            }
                        }
                        if (showLoading) {
                            showFamilyListDialog(tv_change_family);
                        } else {
                            homeFamilyListDialogAdapter.notifyDataSetChanged();
                        }
                    } else if (myFamilyListRes.getStatus() == 500) {
                        ToastUtil.show(myFamilyListRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (showLoading && !mActivity.isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        }));
    }

    /**
     * The light status-bar style is re-applied on every resume, since other screens may change it
     * while this one is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        //更新系统状态栏样式
        QMUIStatusBarHelper.setStatusBarLightMode(mActivity);
    }

    /**
     * Marks the request running and cancels the previous one, then asks for the family's home
     * lists with homePageVersion "3". onFinish clears the flag whether the request succeeds or
     * fails, and for a loading request it dismisses the dialog and falls back to the no-device
     * view if products are still empty. That fallback covers first loads that ended in an error
     * while the counter was already above zero.
     */
    private void getHomeDataList(boolean showLoading) {
        homeDataRunning.set(true);
        if (null != homeDataPollingRequest) {
            homeDataPollingRequest.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", SpUtils.getFamilyId(mActivity));
        Log.e(TAG, "roomId:" + SpUtils.getHomeRoomId(mActivity));
        map.put("homePageVersion", "3");
        homeDataPollingRequest = RequestUtils.noHttpNewPostStringWithBack(4, AHttp.HOME_LISTS_MESSAGES, map,
                new OnBaseResponseListener<String>(requireActivity(), new HttpInterceptorListener<String>() {
                    @Override
                    public void onStart(int what) {
                        if (showLoading) {
                            tipDialog.show();
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e(TAG, "--getHomeDataList--" + response.responseCode());
                        if (response.responseCode() == 200) {
                            String result = response.get();
                            LogUtil.i(TAG, "main polling 1 getHomeDataList :" + result);
                            HomeBeanRes homeBeanRes = AHttp.getHomeData(result);
                            // Each list is replaced only when its section is present, so a missing
                            // section keeps the previous contents instead of emptying that tab.
                            if (homeBeanRes.getStatus() == 200) {
                                if (null != homeBeanRes.getHomeProductBeanList()) {
                                    homeProductBeanList.clear();
                                    homeProductBeanList.addAll(homeBeanRes.getHomeProductBeanList());
                                }
                                if (null != homeBeanRes.getHomeRoomBeanList()) {
                                    homeRoomBeanList.clear();
                                    homeRoomBeanList.addAll(homeBeanRes.getHomeRoomBeanList());
                                }
                                if (null != homeBeanRes.getHomeSysBeanList()) {
                                    homeSysBeanList.clear();
                                    homeSysBeanList.addAll(homeBeanRes.getHomeSysBeanList());
                                }
                                // The center MAC and cloud switch are both broadcast in an HCLS
                                // carrier and stored in LocalNetData before the L_S_C_S event is
                                // posted, so listeners of that event can read the new values from
                                // LocalNetData.
                                String centerMac = homeBeanRes.getCenterMac();
                                String cloudSwitch = homeBeanRes.getCloudSwitch();
                                EventBusCarrier carrier = new EventBusCarrier();
                                carrier.setEventType("HCLS");
                                carrier.setCenterMac(centerMac);
                                carrier.setCenterCloudSwitch(cloudSwitch);
                                EventBus.getDefault().post(carrier);
                                LocalNetData.getInstance().setLocalCloudSwitch(cloudSwitch);
                                LocalNetData.getInstance().setCenterMac(centerMac);
                                EventBusCarrier carrier1 = new EventBusCarrier();
                                carrier1.setEventType("L_S_C_S");
                                EventBus.getDefault().post(carrier1);
                                // Exactly "0" shows the cloud-closed banner; any other value hides
                                // it.
                                if (cloudSwitch.equals("0")) {
                                    rl_cloud_close.setVisibility(View.VISIBLE);
                                } else {
                                    rl_cloud_close.setVisibility(View.GONE);
                                }
                                Log.e("newNeed", "centerMac :" + centerMac + " cloudSwitch :" + cloudSwitch);
                                // The "was empty" check is read before setHaveDevicesView makes
                                // the device layout visible. Example: the first successful load
                                // finds ll_no_device visible, so tabs and fragments are built; the
                                // next tick finds it gone and only notifies the adapter.
                                if (!isEmptyDevice()) {
                                    setHaveDevicesView(showLoading, ll_no_device.getVisibility() == View.VISIBLE);
                                } else {
                                    setNoDeviceView();
                                }
                            } else {
                                Log.e(TAG, "getHomeDataList error");
                            }
                        } else {
                            // A non-200 HTTP response or a failed request switches to the empty
                            // view only while reFreshCount is zero; otherwise the last shown data
                            // stays on screen.
                            if (reFreshCount == 0) {
                                setNoDeviceView();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        Log.e(TAG, "onFailed 123");
                        if (reFreshCount == 0) {
                            setNoDeviceView();
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                        Log.e(TAG, "onFinish 123");
                        homeDataRunning.set(false);
                        if (showLoading) {
                            tipDialog.dismiss();
                            if (isEmptyDevice()) {
                                setNoDeviceView();
                            }
                        }
                    }
                }));
        homeDataPollingRequest.setPriority(Priority.HIGH);
    }

    /**
     * Same cancel-and-flag pattern as getHomeDataList. Each banner is shown with its server text
     * when its tip says show and hidden otherwise; a non-200 status or a failure leaves both
     * banners as they were, and onFinish always clears errorRunning so the next tick can poll
     * again.
     */
    private void getHomeWarnTip() {
        errorRunning.set(true);
        if (null != warnPollingRequest) {
            warnPollingRequest.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", SpUtils.getFamilyId(requireActivity()));
        map.put("userId", user_id);
        warnPollingRequest = RequestUtils.noHttpNewPostStringWithBack(7, AHttp.HOME_WARN_TIP, map, new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                LogUtil.i(TAG, "main polling 2 getHomeWarnTip :" + result);
                CResult homeEntryTip = AHttp.getHomeEntryTip(result);
                if (homeEntryTip.getStatus() == 200) {
                    if (homeEntryTip.getHomeErrorTip().isShow()) {
                        rl_device_error.setVisibility(View.VISIBLE);
                        tv_error_message.setText(homeEntryTip.getHomeErrorTip().getText());
                    } else {
                        rl_device_error.setVisibility(View.GONE);
                    }
                    if (homeEntryTip.getMaintenanceTip().isShow()) {
                        rl_device_maintenance.setVisibility(View.VISIBLE);
                        tv_maintain_content.setText(homeEntryTip.getMaintenanceTip().getText());
                    } else {
                        rl_device_maintenance.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                errorRunning.set(false);
            }
        }));
    }

    /**
     * Shares the fragment's monitor with stopPolling, so a restart always disposes the old
     * subscription before creating the new one. The interval starts with a 0 s delay and then
     * repeats every CONSTANT.POLLING_PERIOD_TIMES seconds; observeOn uses a main-looper Handler's
     * post as the executor, so each tick's code runs on the main thread. Example: with a period of
     * P seconds, ticks fire at 0, P, 2P and so on until disposed.
     */
    private void startPolling() {
        synchronized (HomeFragment_V2.this) {
            stopPolling();
            //初始化定时器，每隔POLLING_PERIOD_TIMES秒一次
            mDisposable = Observable.interval(0, CONSTANT.POLLING_PERIOD_TIMES, TimeUnit.SECONDS)
                    .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e(TAG, "homeDataRunning=" + homeDataRunning.get());
                            Log.e(TAG, "errorRunning=" + errorRunning.get());
                            // Ticks are delivered on the main thread, the same thread that resets
                            // the counter and refills the lists. The running flags are
                            // AtomicBooleans, written from the request callbacks. A first load (no
                            // products and no tick since the last reset) always fetches with the
                            // loading dialog. Later ticks fetch silently and skip while the
                            // previous home request is still running.
                            if (homeProductBeanList.size() == 0 && reFreshCount == 0) {
                                getHomeDataList(true);
                            } else {
                                if (!homeDataRunning.get()) {
                                    getHomeDataList(false);
                                }
                            }
                            reFreshCount++;
                            if (!errorRunning.get()) {
                                getHomeWarnTip();
                            }
                        }
                    });
        }
    }

    /**
     * 取消当前Fragment的请求队列中所有轮询请求
     */
    private void stopPolling() {
        synchronized (HomeFragment_V2.this) {
            RequestUtils.getRequestQueue().cancelBySign(requireActivity());
            if (null != mDisposable) {
                mDisposable.dispose();//移除订阅事件
            }
        }
    }

    //EventBus
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        if (carrier.getEventType().equals("ACTIVITY_STATE")) {
            if (carrier.getApp_state() == 0) {
                stopPolling();
                Log.e(TAG, "---------------22222222---------------------");
                if (aiuiCurrentMode == AIUI_VOICE) {
                    Log.e(TAG, "---------------3333333---------------------");
                    interruptTalkingAction();
                }
            }

        }
        if (carrier.getEventType().equals("ACTIVITY_STATE")) {
            if (carrier.getApp_state() == 1) {
                startPolling();
            }
        }

        if (carrier.getEventType().equals("KILL_SELECT_DEVICE_KIND")) {
            Log.e(TAG, "KILL_SELECT_DEVICE_KIND");
            initBodyView();
            startPolling();
        }
        if (carrier.getEventType().equals("=M_F_N")) {
            disPlayFamilyName(SpUtils.getFamilyName(mActivity));
        }
        if (carrier.getEventType().equals("=M_R_ID")) {
            Log.e(TAG, "MODIFY_CURRENT_ROOM_ID");
            initBodyView();
            startPolling();
        }
        if (carrier.getEventType().equals("PAUSE_VOICE")) {
            interruptTalkingAction();
        }
        if (carrier.getEventType().equals("APP_AUTH")) {
            int voice_auth = carrier.getVoice_auth();
            Log.e(TAG, "onEvent appAuth:" + voice_auth);
            setVoiceEntryView(voice_auth);
        }
        if (carrier.getEventType().equals("LMCS")
                || carrier.getEventType().equals("CAC")) {
            Log.e(TAG, "LOCAL_MQTT_CONN_STATE || CONN_ACTION_CHANGE");
            if (homeBodyViewPagerAdapter != null) {
                homeBodyViewPagerAdapter.notifyDataSetChanged();
            }
        }
        if (carrier.getEventType().equals("SCENE_V2_CHANGE_FAMILY")) {
            disPlayFamilyName(SpUtils.getFamilyName(mActivity));
            initBodyView();
            startPolling();
        }
    }

    /**
     * Teardown order: stop polling while still attached, drop any pending tpp timeout, stop
     * recording and destroy the agent, then unregister from EventBus before the superclass
     * finishes destroying.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onCreate onDestroy");
        stopPolling();
        if (null != tppTimeOutHandler) {
            tppTimeOutHandler.removeCallbacksAndMessages(null);
        }
        stopVoiceNlp();
        destroyAgent();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the lists in place rather than replacing them, because the child fragments were built
     * with these exact objects. Zeroing reFreshCount makes the next polling tick take the
     * first-load branch with the loading dialog.
     */
    private void initBodyView() {
        homeSysBeanList.clear();
        homeRoomBeanList.clear();
        homeProductBeanList.clear();
        reFreshCount = 0;
    }

    /**
     * Only products count: a response with systems or rooms but no products is shown as the
     * no-device view.
     */
    private boolean isEmptyDevice() {
        return homeProductBeanList.size() <= 0;
    }

    /**
     * Names that Util.isMobileNO accepts as phone numbers are shown through
     * Util.phoneNumberFormat; any other name is shown unchanged.
     */
    private void disPlayFamilyName(String familyName) {
        if (Util.isMobileNO(familyName)) {
            tv_change_family.setText(Util.phoneNumberFormat(familyName));
        } else {
            tv_change_family.setText(familyName);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "oncreate onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "oncreate onDestroyView");
    }

    /**
     * Tells the server which family is selected, reading the id SpUtils already holds. The reply
     * is only logged, and failures are ignored.
     */
    private void saveSelectedFamilyState() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.getUserId(mActivity));
        map.put("familyId", SpUtils.getFamilyId(mActivity));
        RequestUtils.noHttpNewPostString(9, AHttp.SAVE_SELECTED_FAMILY_STATE, map, new OnBaseResponseListener<String>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "saveSelectedFamilyState--->result" + result);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }));
    }

    //region 扫描二维码

    /**
     * 二维码鉴权
     */
    private void Orderauth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.CAMERA)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            String tip = "请授权该下的权限\n" + Permission.transformText(context, permissions);

                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle("提示")
                                    .setMessage(tip)
                                    .addAction("取消", (dialog, index) -> {
                                        executor.cancel();
                                        dialog.dismiss();
                                    })
                                    .addAction("确定", (dialog, index) -> {
                                        executor.execute();
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Scan();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);
                            if (AndPermission.hasAlwaysDeniedPermission(HomeFragment_V2.this.getActivity(), permissions)) {
                                ShowSettingDialog(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            Scan();
        }
    }

    /**
     * The scanner is told kind "3" and its result returns to onActivityResult under SCAN_CODE.
     */
    private void Scan() {
        Intent intent = new Intent(getActivity(), HuaWeiScanActivity.class);
        intent.putExtra("kind", "3");
        startActivityForResult(intent, SCAN_CODE);
    }

    /**
     * Sends the user to the app's permission settings; the return callback is empty, so nothing is
     * rechecked and the user must tap scan again.
     */
    private void ShowSettingDialog(List<String> permissions) {

        String tip = "请在设置中打开以下权限\n" + Permission.transformText(getActivity(), permissions);

        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(tip)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    AndPermission.with(getActivity())
                            .runtime()
                            .setting()
                            .onComeback(new Setting.Action() {
                                @Override
                                public void onAction() {

                                }
                            })
                            .start();
                    dialog.dismiss();
                })
                .show();
    }


    /**
     * resultCode -1 is Activity.RESULT_OK, so cancelled scans are ignored, as is an empty code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_CODE && resultCode == -1) {
            String qrcode = data.getStringExtra("code");
            Log.e(TAG, "onActivityResult" + qrcode);
            if (!"".equals(qrcode)) {
                showDialog(qrcode);
            }
        }

    }

    /**
     * The four fields are reset first so values from an earlier scan never reach authorize. The
     * code must pass JBUtil.isBase64, decode, and parse as a JSON object, or a format-error toast
     * is shown. A "type" key marks a link code: only http or https URLs, compared
     * case-insensitively, open a browsable ACTION_VIEW, and any other scheme shows the toast;
     * either way the method returns without the approval dialog.
     */
    private void showDialog(String jsonBase64Message) {
        _familyId = "";
        _applyId = "";
        _androidId = "";
        _approveMap = "";
        Log.e(TAG, "jsonBase64Message" + jsonBase64Message);
        if (JBUtil.isBase64(jsonBase64Message)) {
            String jsonMessage = new String(Base64.decode(jsonBase64Message));
            Log.e(TAG, "jsonMessage" + jsonMessage);
            try {
                JSONObject obj = new JSONObject(jsonMessage);
                if (obj.has("type")) {
                    //打开二维码中的链接
                    String url = obj.optString("url");
                    Uri content_url = Uri.parse(url);
                    String scheme = content_url.getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(content_url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("数据格式有误！");
                    }
                    return;
                } else {
                    // optString turns missing keys into empty strings, so a code with only
                    // familyId still reaches the approval dialog with the other values empty.
                    _familyId = obj.optString("familyId");
                    _applyId = obj.optString("applyId");
                    _androidId = obj.optString("androidId");
                    _approveMap = obj.optString("approveMap");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("数据格式有误！");
                return;
            }

            aoSmithNewAutoDialog = new AOSmithNewAutoDialog(requireActivity(), R.style.ao_smith_dialog);
            aoSmithNewAutoDialog.setMessage(getResources().getString(R.string.shenqing_tip));
            // Yes and no both call authorize with the same scanned values, differing only in
            // approve being true or false.
            aoSmithNewAutoDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    authorize(_familyId, _applyId, true, _androidId, _approveMap);
                }
            });
            aoSmithNewAutoDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
                @Override
                public void onNoOnclick() {
                    authorize(_familyId, _applyId, false, _androidId, _approveMap);
                }
            });
            aoSmithNewAutoDialog.show();
        } else {
            ToastUtil.show("数据格式有误！");
        }
    }

    /**
     * Sends the scanned family id together with the app's current family as appFamilyId. The
     * server message is toasted whether or not the status is 200, and onFinish dismisses both the
     * loading dialog and the approval dialog after any outcome.
     */
    private void authorize(String familyId, String applyId, boolean approve, String _androidId, String _approveMap) {
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", familyId);
        map.put("userId", user_id);
        map.put("applyId", applyId);
        map.put("approve", approve);
        map.put("appFamilyId", SpUtils.getFamilyId(requireActivity()));
        map.put("androidId", _androidId);
        map.put("approveMap", _approveMap);

        RequestUtils.noHttpNewPostString(1, AHttp.SET_AUTH_ABILITY, map, new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "authorize--->result" + result);

                    CResult cResult = AHttp.getCommonRes(result);
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
                aoSmithNewAutoDialog.dismiss();
            }
        }));
    }
    //endregion 扫描二维码

    //region 语伴AIUI

    private String getAIUIParams() {
        String params = "";
        mIsWakeupEnable = false;

        AssetManager assetManager = getResources().getAssets();
        try {
            // 根据需要替换assets目录下合适的参数配置文件
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
            JSONObject paramsJson = new JSONObject(params);
            JSONObject speech = paramsJson.optJSONObject("speech");
            String wakeupMode = speech.optString("wakeup_mode");
            mIsWakeupEnable = !"off".equals(wakeupMode);
            if (mIsWakeupEnable) {
                FucUtil.copyAssetFolder(mActivity, "ivw", "/sdcard/AIUI/ivw");
            }
            params = paramsJson.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Reuses an existing agent; otherwise the device id is registered as "sn" system info before
     * creation. If creation returns null only a toast is shown. With an agent, custom parameters
     * are sent first, the listening view is shown, and recording starts.
     */
    private void createAIUIVoiceAgent() {
        if (mAIUIAgent == null) {
            Log.i(TAG, "create aiui agent");
            createDeviceId();
            Log.i(TAG, "device id : " + deviceId);
            AIUISetting.setSystemInfo("sn", deviceId);
            mAIUIAgent = AIUIAgent.createAgent(mActivity, getAIUIParams(), mAIUIListener);
        }

        if (null == mAIUIAgent) {
            final String strErrorTip = "创建AIUIAgent失败！";
            ToastUtil.show(strErrorTip);

        } else {
            startAIUICustomParam();
            startVoiceTalkingView();
            startVoiceNlp();
        }
    }

    /**
     * Nulling the reference makes later calls recreate the agent, and makes stopVoiceNlp, stopTTS
     * and the other null checks skip work once it is gone.
     */
    private void destroyAgent() {
        if (null != mAIUIAgent) {
            Log.i(TAG, "destroy aiui agent");
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }

    /**
     * Needs an existing agent, created when the user switched to the keyboard.
     */
    private void startTextNlp(String textSee) {
        if (null == mAIUIAgent) {
            final String strErrorTip = "AIUIAgent 为空，请先创建";
            ToastUtil.show(strErrorTip);
            return;
        }
        Log.i(TAG, "startTextNlp");
        //先发送唤醒消息，改变AIUI内部状态，只有唤醒状态才能接收文本输入
        AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
        mAIUIAgent.sendMessage(wakeupMsg);
        // 写入消息
        try {
            // uid and appid are sent as empty strings; the text itself travels as UTF-8 bytes in
            // the message payload.
            String params = "data_type=" + "text" + ",pers_param={\"uid\":\"" + "" + "\",\"appid\":\"" + "" + "\"}";
            byte[] textData = textSee.getBytes("utf-8");
            AIUIMessage write = new AIUIMessage(2, 0, 0, params, textData);
            mAIUIAgent.sendMessage(write);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early while isWaitAIUIClose is set, so a closing answer being spoken is not
     * interrupted by a new recording. The wakeup is only sent here when the config leaves wakeup
     * off.
     */
    private void startVoiceNlp() {
        if (isWaitAIUIClose) {
            return;
        }
        //检查AIUIAgent 空
        if (null == mAIUIAgent) {
            final String strErrorTip = "AIUIAgent为空，请先创建";
            ToastUtil.show(strErrorTip);
            return;
        }
        Log.i(TAG, "start voice nlp");
        // 先发送唤醒消息，改变AIUI内部状态，只有唤醒状态才能接收语音输入
        if (!mIsWakeupEnable) {
            String params = "";
            byte[] textData = null;
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, params, textData);
            mAIUIAgent.sendMessage(wakeupMsg);
        }

        // 打开AIUI内部录音机，开始录音
        String params = "sample_rate=16000,data_type=audio,pers_param={\"uid\":\"\"}";
        params += ",tag=audio-tag";
        AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params, null);
        mAIUIAgent.sendMessage(writeMsg);
    }

    /**
     * Does nothing without an agent, which lets teardown paths call it unconditionally.
     */
    private void stopVoiceNlp() {
        if (null == mAIUIAgent) {
            return;
        }
        Log.i(TAG, "stop voice nlp");
        // 停止录音
        String params = "sample_rate=16000,data_type=audio";
        AIUIMessage stopWriteMsg = new AIUIMessage(23, 0, 0, params, null);
        mAIUIAgent.sendMessage(stopWriteMsg);
    }

    // 检查录音权限
    private boolean checkRecordAudioPermission() {
        // Only checks the current grant; it never asks the user.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    //申请权限
    private void requestRecordAudioPermission() {
        requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, before it is started, as registerForActivityResult requires.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            openAiVoiceDialog();
        } else {
            ToastUtil.show("请打开录音权限");
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_AUDIO_PERMISSION_REQUEST_CODE) {
            Log.e(TAG, "RECORD_AUDIO_PERMISSION_REQUEST_CODE==");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，执行录音操作
                openAiVoiceDialog();
            } else {
                // 权限被拒绝，处理拒绝逻辑
                ToastUtil.show("请打开录音权限");
            }
        }
    }

    /**
     * Same close guard as startVoiceNlp but silent when no agent exists, so oneshotRecovery can
     * call it after teardown without a toast.
     */
    private void aiuiWakeUp() {
        if (isWaitAIUIClose) {
            return;
        }
        String params = "";
        byte[] textData = null;
        AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, params, textData);
        if (null != mAIUIAgent) {
            mAIUIAgent.sendMessage(wakeupMsg);
        }
    }

    private void startVoiceTalkingView() {
        tv_talking_tip.setVisibility(View.VISIBLE);
        lav_talking.setVisibility(View.VISIBLE);
        lav_talk.setVisibility(View.GONE);
    }

    /**
     * Returns the dialog to its voice-ready look (input row and listening tip hidden, talk button
     * shown, keyboard closed) and resets the mode to PRE through recoveryPreState.
     */
    private void setVoiceReadyView() {
        //WRITE
        ll_write.setVisibility(View.GONE);
        tv_talking_tip.setVisibility(View.GONE);
        lav_talking.setVisibility(View.GONE);
        //VOICE
        rl_voice.setVisibility(View.VISIBLE);
        lav_talk.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(lav_talk);

        recoveryPreState();
    }

    private void showWriteLayout() {
        ll_write.setVisibility(View.VISIBLE);
        rl_voice.setVisibility(View.GONE);
    }

    private void showAiTalkingLayout() {
        ll_write.setVisibility(View.GONE);
        rl_voice.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshed before every agent creation and when the view is created, so deviceId holds a
     * value before bindAuthAndFamilyId reads it.
     */
    private void createDeviceId() {
        deviceId = DeviceUtils.getDeviceId(getActivity());
    }

    /**
     * Creates or reuses the agent exactly as the voice path does but only sends custom parameters:
     * no listening view and no recording, since text input is sent later by startTextNlp.
     */
    private void createTextAIUIAgent() {
        if (mAIUIAgent == null) {
            Log.i(TAG, "create aiui agent");

            createDeviceId();
            Log.i(TAG, "device id : " + deviceId);
            AIUISetting.setSystemInfo("sn", deviceId);
            mAIUIAgent = AIUIAgent.createAgent(mActivity, getAIUIParams(), mAIUIListener);
        }
        startAIUICustomParam();
    }

    /**
     * A new popup is built on every call and onCreated rebinds the dialog view fields, so they
     * always point at the current dialog. Touching outside does not dismiss it, so closing goes
     * through the close button, which also destroys the agent.
     */
    private void openAiVoiceDialog() {
        aiVoiceDialog = new XPopup.Builder(mActivity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        ImageView iv_close = popupView.findViewById(R.id.iv_close);
                        ImageView iv_keyboard_switch = popupView.findViewById(R.id.iv_keyboard_switch);
                        talking_out_rv = popupView.findViewById(R.id.rv);
                        lav_talk = popupView.findViewById(R.id.lav_talk);
                        ImageView iv_record = popupView.findViewById(R.id.iv_record);
                        tv_talking_tip = popupView.findViewById(R.id.tv_talking_tip);
                        lav_talking = popupView.findViewById(R.id.lav_talking);
                        rl_voice = popupView.findViewById(R.id.rl_voice);
                        ll_write = popupView.findViewById(R.id.ll_write);
                        ImageView iv_switch_talk = popupView.findViewById(R.id.iv_switch_talk);
                        et_input = popupView.findViewById(R.id.et_input);
                        QMUIRoundButton qrb_send = popupView.findViewById(R.id.qrb_send);
                        //切换成键盘输入
                        iv_keyboard_switch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isWaitAIUIClose = false;
                                if (aiuiCurrentMode == AIUI_PRE) {
                                    aiuiCurrentMode = AIUI_WRITE;
                                    createTextAIUIAgent();
                                    showWriteLayout();
                                } else {
                                    aiuiCurrentMode = AIUI_WRITE;
                                    stopVoiceNlp();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isRecord) {
                                                stopTTS();
                                                createTextAIUIAgent();
                                                showWriteLayout();
                                            } else {
                                                ToastUtil.show("录音未关闭成功！");
                                            }

                                        }
                                    }, 200);

                                }

                            }
                        });
                        //切换成语音
                        iv_switch_talk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "切换成语音");
                                stopTTS();
                                aiuiCurrentMode = AIUI_PRE;
                                setVoiceReadyView();
                            }
                        });
                        //切换成语音输入
                        lav_talk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isWaitAIUIClose = false;
                                aiuiCurrentMode = AIUI_VOICE;
                                createAIUIVoiceAgent();
                            }
                        });
                        //发送搜索内容
                        qrb_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String sendStr = et_input.getText().toString().trim();
                                if (!"".equals(sendStr)) {
                                    Log.e(AIUITAG, "sendStr=" + sendStr);
                                    startTextNlp(sendStr);
                                    et_input.setText("");
                                }
                            }
                        });
                        // Interrupts first so recording stops and the agent is destroyed before
                        // the history screen opens.
                        iv_record.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                interruptTalkingAction();
                                Intent intent = new Intent(mActivity, AITalkingRecordActivity.class);
                                startActivity(intent);
                            }
                        });
                        // Resets the mode, destroys the agent and dismisses the dialog; the next
                        // open starts from a fresh conversation list.
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recoveryPreState();
                                destroyAgent();
                                aiVoiceDialog.dismiss();
                            }
                        });

                        dialogueBeanList = new ArrayList<>();
                        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                        manager.setOrientation(RecyclerView.VERTICAL);
                        dialogueAdapter = new DialogueAdapter(R.layout.aiui_out_talking_item, dialogueBeanList);
                        talking_out_rv.setLayoutManager(manager);
                        talking_out_rv.setAdapter(dialogueAdapter);
                        // The spacing decoration is added only when none exists, keeping the 17 dp
                        // gap from stacking if the same RecyclerView is set up again.
                        if (talking_out_rv.getItemDecorationCount() == 0) {
                            talking_out_rv.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(mActivity, 17), 1));
                        }
                    }
                })
                .autoFocusEditText(false)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new HomeAiVoiceDialog(mActivity))
                .show();

    }

    private void recoveryPreState() {
        aiuiCurrentMode = AIUI_PRE;
    }

    /**
     * Recording is stopped before the agent is destroyed so the stop message still reaches a live
     * agent. setVoiceReadyView writes to dialog views, which exist only after the dialog has been
     * built once.
     */
    private void interruptTalkingAction() {
        stopVoiceNlp();
        setVoiceReadyView();
        destroyAgent();
    }

    /**
     * Adds the generic error as an answer bubble and, while the dialog is showing, plays the
     * timeout sound; one second later it drops any tpp timeout and tears the session down like
     * interruptTalkingAction.
     */
    private void interruptCommonErrorHandler(String arg1) {
        Log.e(TAG, "interruptCommonErrorHandler" + arg1);
        final String strErrorTip = mActivity.getResources().getString(R.string.aiui_common_error_tip);
        DialogueBean dialogueBean = new DialogueBean();
        dialogueBean.setType(1);
        dialogueBean.setText(strErrorTip);
        setAskOrAnswerListBean(dialogueBean);
        if (null != aiVoiceDialog && aiVoiceDialog.isShow()) {
            new PCMPlayer(mActivity).playPCM(R.raw.timeout);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != tppTimeOutHandler) {
                    tppTimeOutHandler.removeCallbacksAndMessages(null);
                }
                stopVoiceNlp();
                setVoiceReadyView();
                destroyAgent();
            }
        }, 1000);
    }

    /**
     * Uses a fixed voice with speed, pitch and volume all at 50; if encoding fails the message
     * still goes out with an empty byte array.
     */
    private void startTTS(String text) {
        byte[] textData = new byte[0];
        try {
            textData = text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String params = "vcn=x2_xiaojuan";
        params += (",speed=50");
        params += (",pitch=50");
        params += (",volume=50");
        AIUIMessage startTTS = new AIUIMessage(27, 1, 0, params.toString(), textData);
        mAIUIAgent.sendMessage(startTTS);

    }

    // 停止合成与播放
    private void stopTTS() {

        if (null == mAIUIAgent) {
            return;
        }
        AIUIMessage ttsCancelMessage = new AIUIMessage(27, 4, 0, "", null);
        mAIUIAgent.sendMessage(ttsCancelMessage);
    }

    /**
     * Each segment is sent as UTF-8 text with its own tag; every segment that is not a beginning
     * adds cancel_last=false to its params.
     */
    private void startIncTTS(StreamNlpTtsHelper.OutTextSeg textSeg) {
        if (null == mAIUIAgent) {
            String strErrorTip = "AIUIAgent 为空，请先创建";
            ToastUtil.show(strErrorTip);
            return;
        }
        try {
            String params = "data_type=text,tag=" + textSeg.getTag();
            if (!textSeg.isBegin()) {
                params += ",cancel_last=false";
            }
            byte[] textData = textSeg.mText.getBytes("utf-8");
            AIUIMessage inCmsg = new AIUIMessage(27, 1, 0, params, textData);
            mAIUIAgent.sendMessage(inCmsg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private StreamNlpTtsHelper mStreamNlpTtsHelper;
    /**
     * Only onText acts, forwarding each segment to startIncTTS; the audio and finish callbacks
     * just log.
     */
    private final StreamNlpTtsHelper.Listener mStreamNlpTtsListener = new StreamNlpTtsHelper.Listener() {
        @Override
        public void onText(StreamNlpTtsHelper.OutTextSeg textSeg) {
            Log.d(TAG, "streamNlpTts, onText, textSeg=" + textSeg);
            startIncTTS(textSeg);
        }

        @Override
        public void onTtsData(JSONObject contentObject, byte[] data) {
            Log.d(TAG, "streamNlpTts, onTtsData, params=" + contentObject.toString());
        }

        @Override
        public void onFinish(String answerText) {
            Log.d(TAG, "streamNlpTts, onFinish, fullText=" + answerText);
        }
    };


    /**
     * Builds the user parameters: user id, family id, device id, app version, source "3", and a
     * context id of familyId_userId_deviceId. Example: family f1, user u1, device d1 give
     * "f1_u1_d1". They are serialized to JSON, Base64-encoded without line wraps, placed in a
     * MobileTag inside the custom object, serialized again, and sent with an empty payload. Every
     * caller runs it right after creating or reusing the agent.
     */
    private void startAIUICustomParam() {
        // 配置个性化参数
        AIUIUserCustom aiuiUserCustom = new AIUIUserCustom();
        AIUIUserParam aiuiUserParam = new AIUIUserParam();
        //设置uid
        aiuiUserParam.setUserId(user_id);
        aiuiUserParam.setFamilyId(SpUtils.getFamilyId(mActivity));
        //设置androidId(deviceId)
        String deviceId = DeviceUtils.getDeviceId(mActivity);
        aiuiUserParam.setAndroidId(DeviceUtils.getDeviceId(mActivity));
        aiuiUserParam.setContextIdBefore(SpUtils.getFamilyId(mActivity)+"_"+user_id+"_"+deviceId);
        aiuiUserParam.setVersion(QMUIPackageHelper.getAppVersion(mActivity));
        aiuiUserParam.setSource("3");
        String userParam = JSON.toJSONString(aiuiUserParam);
        String userParamBase64 = "";
        try {
            userParamBase64 = android.util.Base64.encodeToString(userParam.getBytes("utf-8"), android.util.Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //用户参数以Base64放入mobileTag
        MobileTag mobileTag = new MobileTag();
        mobileTag.setBase64Mobile(userParamBase64);
        aiuiUserCustom.setMobileTag(mobileTag);
        // 将用户个性化内容JSON封装成字符串
        String customData = JSON.toJSONString(aiuiUserCustom);
        Log.e(AIUITAG, "setParams:" + customData);
        byte[] binary = "".getBytes(StandardCharsets.UTF_8);
        AIUIMessage writeMsg = new AIUIMessage(10, 0, 0, customData, binary);
        mAIUIAgent.sendMessage(writeMsg);
    }

    //该对象是监听器，监听语义结果并作出相应的操作
    private AIUIListener mAIUIListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 4:
                    //  唤醒事件
                    Log.e(AIUITAG, "EVENT_WAKEUP");
                    break;
                // Only non-TTS content that names a cnt_id is handled: the payload is read from
                // the event bundle under that id, decoded as UTF-8, and ignored when empty. It is
                // then parsed once and read as either an nlp or a tpp result depending on sub.
                case 1:
                    // 结果事件
                    try {
                        Log.e(AIUITAG, "event.info :" + event.info);
                        JSONObject bizParamJson = new JSONObject(event.info);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);
                        String sub = params.optString("sub");
                        String sid = event.data.getString("sid");
                        String tag = event.data.getString("tag");
                        Log.e(AIUITAG, "sid: " + sid);
                        if (content.has("cnt_id") && !"tts".equals(sub)) {
                            String cnt_id = content.getString("cnt_id");
                            String cntStr = new String(event.data.getByteArray(cnt_id), "utf-8");
                            LogUtil.e(AIUITAG, "aiui cntStr=" + cntStr);
                            if (TextUtils.isEmpty(cntStr)) return;
                            AIUIRes aiuiRes = AIUIJsonAnalysisHelper.getAIUIPostProcessResult(cntStr);
                            // Every nlp result starts the 5 s tpp timeout. A datetime intent is
                            // answered locally: the question and the answer bubbles are added and
                            // the answer is spoken, or a toast appears if it is empty. Any other
                            // intent adds only the question bubble and clears the tip, waiting for
                            // the tpp answer.
                            if ("nlp".equals(sub)) {
                                startTppOnTiming();
                                AIUIIntentBean aiuiIntentBean = aiuiRes.getAiuiIntentBean();
                                if (null != aiuiIntentBean) {
                                    if (aiuiIntentBean.getCategory().equals("IFLYTEK.datetimePro")) {
                                        AIUIAnswerBean answerBean = aiuiIntentBean.getAnswerBean();
                                        String answer = "";
                                        if (answerBean != null) {
                                            answer = answerBean.getText();
                                        }
                                        String requestText = aiuiIntentBean.getText();

                                        DialogueBean question = new DialogueBean();
                                        question.setType(0);
                                        question.setText(requestText);
                                        setAskOrAnswerListBean(question);
                                        DialogueBean llmBean = new DialogueBean();
                                        llmBean.setType(1);
                                        llmBean.setText(answer);
                                        setAskOrAnswerListBean(llmBean);

                                        if (!"".equals(answer)) {
                                            startTTS(answer);
                                        } else {
                                            ToastUtil.show("文本内容为空！");
                                        }
                                    } else {
                                        String requestText = aiuiIntentBean.getText();
                                        Log.e(TAG, "requestText : " + requestText);
                                        DialogueBean questionBean = new DialogueBean();
                                        questionBean.setType(0);
                                        questionBean.setText(requestText);
                                        setAskOrAnswerListBean(questionBean);
                                        tv_talking_tip.setText("");
                                    }
                                }
                            }
                            // A tpp result cancels the pending timeout. A quit flag of "1" speaks
                            // the server's answer, or the default exit text when that is empty,
                            // and sets isWaitAIUIClose so the end of speech closes the dialog. An
                            // empty answer or a noise flag of "1" adds no bubble and, in voice
                            // mode, listens again. Any other answer becomes a bubble, with its
                            // device list when present, and is spoken.
                            if ("tpp".equals(sub)) {
                                Log.e(TAG, "==aiui: tpp cntStr===" + cntStr);
                                tppTimeOutHandler.removeCallbacksAndMessages(null);
                                if (aiuiRes.getAiuiContent() != null) {
                                    Log.e(TAG, "aiui quitevoice" + aiuiRes.getAiuiContent().getQuiteVoice());
                                    if (aiuiRes.getAiuiContent().getQuiteVoice().equals("1")) {
                                        final String strErrorTip;
                                        if (aiuiRes.getAiuiContent().getCurrentAnswer() != null && !"".equals(aiuiRes.getAiuiContent().getCurrentAnswer())) {
                                            strErrorTip = aiuiRes.getAiuiContent().getCurrentAnswer();
                                        } else {
                                            strErrorTip = mActivity.getResources().getString(R.string.aiui_three_times_exit);
                                        }

                                        DialogueBean dialogueBean = new DialogueBean();
                                        dialogueBean.setType(1);
                                        dialogueBean.setText(strErrorTip);
                                        setAskOrAnswerListBean(dialogueBean);
                                        startTTS(strErrorTip);
                                        isWaitAIUIClose = true;
                                    } else {
                                        if ("".equals(aiuiRes.getAiuiContent().getCurrentAnswer()) || "1".equals(aiuiRes.getAiuiContent().getIsNoise())) {
                                            if (aiuiCurrentMode == AIUI_VOICE) {
                                                oneshotRecovery();
                                            }
                                        } else {
                                            String responseText = aiuiRes.getAiuiContent().getCurrentAnswer();
                                            DialogueBean llmBean = new DialogueBean();
                                            llmBean.setType(1);
                                            llmBean.setText(responseText);
                                            if (aiuiRes.getAiuiContent().getAiuiDeviceBeanList() != null) {
                                                llmBean.setAiuiDeviceBeanList(aiuiRes.getAiuiContent().getAiuiDeviceBeanList());
                                            }
                                            setAskOrAnswerListBean(llmBean);
                                            startTTS(responseText);
                                        }
                                    }
                                } else {
                                    if (aiuiCurrentMode == AIUI_VOICE) {
                                        oneshotRecovery();
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                // Every error code ends the session through interruptTalkingAction after the
                // generic toast; 20006 adds a recording-permission toast first.
                case 2:
                    // 错误事件
                    ToastUtil.show(R.string.aiui_common_error_tip);
                    Log.e(AIUITAG, "EVENT_ERROR" + event.arg1);
                    switch (event.arg1) {
                        case 10120:
                        case 10146:
                            interruptTalkingAction();
                            break;
                        case 20006:
                            ToastUtil.show("录音权限出错！");
                            interruptTalkingAction();
                            break;
                        default:
                            interruptTalkingAction();
                            break;

                    }

                    break;
                // arg1 2 switches the tip to the listening text and arg1 3 toasts and interrupts;
                // arg1 0 and any other value are only logged.
                case 6:
                    // VAD事件
                    if (0 == event.arg1) {
                        // 找到语音前端点

                        Log.e(TAG, "EVENT_VAD 找到vad_bos");
                    } else if (2 == event.arg1) {
                        // 找到语音后端点
                        Log.e(TAG, "EVENT_VAD 找到vad_eos");
                        tv_talking_tip.setText(mActivity.getResources().getText(R.string.aiui_listening));
                    } else if (3 == event.arg1) {
                        ToastUtil.show(R.string.aiui_no_talk_exit_tip);
                        interruptTalkingAction();

                    } else {
                        Log.e(AIUITAG, "EVENT_VAD" + event.arg2);
                    }
                    break;

                // These two events bracket recording and are the only writers of isRecord, which
                // the keyboard switch reads.
                case 11:
                    tv_talking_tip.setText(mActivity.getResources().getString(R.string.aiui_listening));
                    Log.e(AIUITAG, "EVENT_START_RECORD->抛出该事件通知外部录音开始，用户可以开始说话");
                    isRecord = true;
                    break;

                case 12:
                    Log.e(AIUITAG, "EVENT_STOP_RECORD->通知外部录音停止");
                    isRecord = false;
                    break;

                // The uid carried by this event is sent to the server through bindAuthAndFamilyId
                // together with the current family.
                case 13: {
                    ToastUtil.show("已连接服务器");
                    aiui_Uid = event.data.getString("uid");
                    Log.e(TAG, "uid:" + aiui_Uid);
                    bindAuthAndFamilyId(aiui_Uid);
                }
                break;

                case 14: {
                    ToastUtil.show("与服务器断连");
                }
                break;

                // arg1 1 shows the speaking tip. On arg1 5 the dialog closes when a quit is
                // pending, and otherwise oneshotRecovery starts the next turn, which keeps a voice
                // conversation looping.
                case 15: {
                    // TTS事件
                    switch (event.arg1) {
                        case 1: {
                            Log.e(AIUITAG, "tts:开始播放");
                            tv_talking_tip.setText(mActivity.getResources().getString(R.string.aiui_talking));
                        }
                        break;
                        case 5: {
                            if (isWaitAIUIClose) {
                                destroyAgent();
                                aiVoiceDialog.dismiss();
                            } else {
                                oneshotRecovery();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;

                case 3: {
                    // 状态事件
                    mAIUIState = event.arg1;
                    if (1 == mAIUIState) {
                        // 闲置状态，AIUI未开启
                        Log.e("AIUITAG:", "aiui:STATE_IDLE");
                    } else if (2 == mAIUIState) {
                        // AIUI已就绪，等待唤醒
                        Log.e(AIUITAG, "aiui:STATE_READY");
                    } else if (3 == mAIUIState) {
                        // AIUI工作中，可进行交互
                        Log.e(AIUITAG, "aiui:STATE_WORKING");
                    }
                }
                break;

                // For arg1 13 with sync_dtype 3, retCode 0 stores the sid and toasts, and any
                // other code clears mSyncSid and toasts the code; arg1 24 with sync_dtype 4 toasts
                // the result string. Other combinations are ignored.
                case 8:
                    if (13 == event.arg1) {
                        int dtype = event.data.getInt("sync_dtype", -1);
                        int retCode = event.arg2;
                        if (dtype == 3) {
                            if (0 == retCode) {
                                mSyncSid = event.data.getString("sid");
                                String tag = event.data.getString("tag");
                                long timeSpent = event.data.getLong("time_spent", -1);
                                ToastUtil.show("上传成功，sid=" + mSyncSid + "，tag=" + tag +
                                        "，你可以试着说“打电话给刘德华”");
                            } else {
                                mSyncSid = "";
                                ToastUtil.show("上传失败，错误码：" + retCode);
                            }
                        }
                    } else if (24 == event.arg1 && 4 == event.data.getInt("sync_dtype", -1)) {
                        ToastUtil.show(event.data.getString("result"));
                    }
                    break;
            }
        }
    };

    /**
     * Appends one bubble, redraws the whole list, and scrolls to the new last index, size minus
     * one.
     */
    private void setAskOrAnswerListBean(DialogueBean askOrAnswerBean) {
        dialogueBeanList.add(askOrAnswerBean);
        dialogueAdapter.notifyDataSetChanged();
        talking_out_rv.smoothScrollToPosition(dialogueBeanList.size() - 1);
    }

    /**
     * Always tries a wakeup, which the close flag and a missing agent both turn into a no-op, but
     * restarts recording only in voice mode, so text mode just waits for the next typed message.
     */
    private void oneshotRecovery() {
        aiuiWakeUp();
        if (aiuiCurrentMode == AIUI_VOICE) {
            startVoiceNlp();
        }
    }
//endregion

    // 1 显示语音交互入口，其他值隐藏
    private void setVoiceEntryView(int isAIUIUser) {
        // Does nothing while lav_ball is unbound, and then isAIUIUser also keeps its previous
        // value.
        if (null != lav_ball) {
            if (isAIUIUser == 1) {
                lav_ball.setVisibility(View.VISIBLE);
                this.isAIUIUser = true;
            } else {
                lav_ball.setVisibility(View.GONE);
                this.isAIUIUser = false;
            }
        }
    }

    /**
     * Any earlier timeout is removed and a new main-looper handler posted, so only the latest nlp
     * result is timed. Example: an nlp result at 0 s followed by a tpp result at 3 s cancels it;
     * with no tpp result by 5 s it toasts and interrupts the session.
     */
    private void startTppOnTiming() {
        if (null != tppTimeOutHandler) {
            tppTimeOutHandler.removeCallbacksAndMessages(null);
        }

        tppTimeOutHandler = new Handler(Looper.getMainLooper());
        tppTimeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(R.string.aiui_tpp_timeout_tip);
                interruptTalkingAction();
            }
        }, 5000);
    }

    /**
     * Links the assistant uid to the current family and device on the server; the reply is only
     * logged and failures are ignored.
     */
    private void bindAuthAndFamilyId(String authId) {
        Map<String, Object> map = new HashMap<>();
        map.put("authId", authId);
        map.put("familyId", SpUtils.getFamilyId(mActivity));
        map.put("androidId", deviceId);
        map.put("appid", "YOUR_AIUI_APP_ID");
        RequestUtils.noHttpNewPostString(10, AHttp.VOICE_BIND_FAMILY_AUTHID, map, new OnBaseResponseListener<String>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "bindAuthAndFamilyId--->result" + result);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        }));
    }
}
