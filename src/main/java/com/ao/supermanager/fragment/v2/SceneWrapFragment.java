/*
 * Shows the user's scenes in three tabbed pages (a scene list, automatic scenes and manual scenes)
 * and lets the user switch the current family. onCreateView builds the tabs and pages, registers
 * for EventBus and loads scene data. getSceneDataList clears and refills, in place, the same three
 * list objects that initFragment passed to the page fragments, then notifies the pager adapter.
 * Tapping the family name loads the family list into a popup. Picking a family stores it through
 * SpUtils, saves it on the server, reloads scenes and posts SCENE_V2_CHANGE_FAMILY. EventBus
 * events from other screens trigger reloads, name updates or a tab switch.
 */
package com.ao.supermanager.fragment.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.MyFamilyListActivity_V2;
import com.ao.supermanager.adapter.v2.HomeFamilyListDialogAdapter;
import com.ao.supermanager.adapter.v2.SceneBodyViewPagerAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.MyFamilyListRes;
import com.ao.supermanager.bean.v2.AutoScene;
import com.ao.supermanager.bean.v2.ManualScene;
import com.ao.supermanager.bean.v2.SceneBean;
import com.ao.supermanager.bean.v2.SceneV2Res;
import com.ao.supermanager.fragment.v2.home.HomeBaseFragment;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.LogUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.HomeFamilyListPopWindow;
import com.ao.supermanager.view.MaxHeightRecyclerView;
import com.ao.supermanager.view.addScenePopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Use the {@link SceneWrapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SceneWrapFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private QMUITabSegment2 top_tab;
    private ViewPager2 viewpager;
    SceneBodyViewPagerAdapter sceneBodyViewPagerAdapter;
    private SmartRefreshLayout smartRefresh;
    private TextView tv_change_family;
    /**
     * These three lists are handed to the page fragments in initFragment and are only refilled
     * with clear plus addAll. Assigning new list objects here would cut the link to the pages.
     */
    private List<SceneBean> sceneBeanList = new ArrayList<>();
    private List<AutoScene> autoSceneList = new ArrayList<>();
    private List<ManualScene> manualSceneList = new ArrayList<>();
    private ImageView iv_scene_log;
    private ImageView iv_add_scene;
    /**
     * Filled from the scene response. They stay empty until the first successful load, so a tap
     * before then passes an empty url to WebLoadingActivity.
     */
    private String autoSceneUrl = "";
    private String manualSceneUrl = "";
    private String sceneLogUrl = "";
    /**
     * The popups are kept in fields so that click handlers created inside them can dismiss them.
     */
    private BasePopupView addScenePopWindow;
    private BasePopupView familyPopWindow;
    /**
     * Filled by getFamilyList and shown by the family popup's adapter. onClick uses its emptiness
     * to decide whether to fetch before showing the popup.
     */
    private List<MyFamily> familyList = new ArrayList<>();
    HomeFamilyListDialogAdapter homeFamilyListDialogAdapter;
    public SceneWrapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SceneWrapFragment.
     */
    public static SceneWrapFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments Bundle, so they are restored when the system
        // recreates the fragment through the empty constructor.
        SceneWrapFragment fragment = new SceneWrapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor and not
        // through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scene_wrap, container, false);
        // initView must run first, because every later step uses the view fields it assigns.
        // initFragment also needs the tabs from setQMUITabSegmentView before it links them to the
        // pager.
        initView(view);
        initListener();
        setQMUITabSegmentView();
        initFragment();
        // onCreateView can run again while the same instance is still registered, because
        // unregistering happens only in onDestroy. EventBus throws if a subscriber registers
        // twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSmartRefresh();
        startPolling();
        // Shows the stored family name right away, before any network reply arrives.
        disPlayFamilyName(SpUtils.getFamilyName(requireActivity()));
        return view;
    }

    private void initView(View view){
        top_tab = view.findViewById(R.id.top_tab);
        viewpager = view.findViewById(R.id.viewpager);
        smartRefresh = view.findViewById(R.id.smartRefresh);
        tv_change_family = view.findViewById(R.id.tv_change_family);
        iv_scene_log = view.findViewById(R.id.iv_scene_log);
        iv_add_scene = view.findViewById(R.id.iv_add_scene);
    }

    private void initListener(){
        iv_scene_log.setOnClickListener(this);
        iv_add_scene.setOnClickListener(this);
        tv_change_family.setOnClickListener(this);
    }

    private void setQMUITabSegmentView() {
        Log.e(TAG,"666");
        // reset removes any existing tabs, so a repeated call does not add duplicates.
        top_tab.reset();
        // One builder is reused for all three tabs. Each call chain changes only the text and then
        // builds a separate tab with the same 18dp normal and selected text size.
        QMUITabBuilder builder = top_tab.tabBuilder().setGravity(Gravity.CENTER);
        QMUITab tab0 = builder.setText("推荐场景")
                .setIconPosition(1)
                  .setTextSize(QMUIDisplayHelper.dp2px(getContext(),18), QMUIDisplayHelper.dp2px(getContext(),18))
                .build(getActivity());
        QMUITab tab1 = builder.setText("自动场景")
                .setIconPosition(1)
                 .setTextSize(QMUIDisplayHelper.dp2px(getContext(),18), QMUIDisplayHelper.dp2px(getContext(),18))
                .build(getActivity());
        QMUITab tab2 = builder.setText("手动场景")
                .setIconPosition(1)
                 .setTextSize(QMUIDisplayHelper.dp2px(getContext(),18), QMUIDisplayHelper.dp2px(getContext(),18))
                .build(getActivity());

        // Tab positions 0, 1 and 2 must match the page order in initFragment and the tag values
        // "0" to "2" handled in onEvent.
        top_tab.addTab(tab0)
                .selectTab(0);
        top_tab.addTab(tab1);
        top_tab.addTab(tab2);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 32);
        // The indicator is created with a 0dp size.
        top_tab.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 0), false, false));
        top_tab.setItemSpaceInScrollMode(padding);
        top_tab.setMode(0);
        // The same 32dp value serves both as the space between tabs and as the left and right
        // padding. The top padding is 5dp and the bottom padding is 4dp.
        top_tab.setPadding(padding,QMUIDisplayHelper.dp2px(getContext(),5),padding,QMUIDisplayHelper.dp2px(getContext(),4));
        top_tab.notifyDataChanged();
    }

    private void initFragment(){
        // Each page receives one of the shared lists that getSceneDataList refills.
        RecommendSceneFragment firstFragment = new RecommendSceneFragment(sceneBeanList);
        AutoSceneFragment secondFragment = new AutoSceneFragment(autoSceneList);
        ManualSceneFragment thirdFragment = new ManualSceneFragment(manualSceneList);
        List<HomeBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        sceneBodyViewPagerAdapter = new SceneBodyViewPagerAdapter(getActivity(),fragmentList);
        viewpager.setAdapter(sceneBodyViewPagerAdapter);
        // Links the tab segment to the pager. The listener below also moves the pager to tabs 0 to
        // 2, and any other index is ignored.
        top_tab.setupWithViewPager(viewpager);
        top_tab.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (index==0){
                    viewpager.setCurrentItem(0);
                }else if (index==1){
                    viewpager.setCurrentItem(1);
                }else if (index==2){
                    viewpager.setCurrentItem(2);
                }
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
     * isShow shows the loading dialog in onStart and hides it in onFinish. isToast decides whether
     * a status-500 message is shown. Callers pass (true,true) from startPolling, (false,false)
     * from events and (false,true) from pull-to-refresh. The request is made for the family id
     * currently stored in SpUtils.
     */
    private void getSceneDataList(boolean isShow,boolean isToast) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",user_id);
        map.put("familyId", SpUtils.getFamilyId(mActivity));
        map.put("versionNo","V6");
        RequestUtils.noHttpNewPostStringWithBack(1, AHttp.GET_SCENE_LIST_V2, map,
                new OnBaseResponseListener<>(requireActivity(), new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        if (isShow) {
                            tipDialog.show();
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        // Runs before the HTTP code is checked, so every reply passes through it.
                        Util.showServerErrorIntercept(response);
                        if (response.responseCode() == 200) {
                            String string = (String) response.get();
                            LogUtil.i(TAG, "scene polling 1 getSceneDataList :" + string);
                            SceneV2Res sceneV2Res = AHttp.getSceneList(string);
                            // The JSON status is separate from the HTTP code. Only 200 and 500 are
                            // handled, and any other status changes nothing.
                            if (sceneV2Res.getStatus() == 200) {
                                // Only the first list is null-checked. When it is null, all three
                                // lists and the three URLs keep their previous values.
                                if (sceneV2Res.getSceneBeanList() != null) {
                                    sceneBeanList.clear();
                                    sceneBeanList.addAll(sceneV2Res.getSceneBeanList());
                                    autoSceneList.clear();
                                    autoSceneList.addAll(sceneV2Res.getAutoSceneList());
                                    manualSceneList.clear();
                                    manualSceneList.addAll(sceneV2Res.getManualSceneList());
                                    // The adapter is normally set by initFragment before the first
                                    // request is sent.
                                    if (sceneBodyViewPagerAdapter != null) {
                                        sceneBodyViewPagerAdapter.notifyDataSetChanged();
                                    }
                                    autoSceneUrl = sceneV2Res.getAutoSceneUrl();
                                    manualSceneUrl = sceneV2Res.getManualSceneUrl();
                                    sceneLogUrl = sceneV2Res.getSceneLogsUrl();
                                }

                            } else if (sceneV2Res.getStatus() == 500) {
                                if (isToast){
                                    ToastUtil.show(sceneV2Res.getMsg());
                                }
                            }
                        }
                    }

                    // On a network failure nothing is shown, and the lists keep their previous
                    // content.
                    @Override
                    public void onFailed(int what, Response response) {

                    }

                    @Override
                    public void onFinish(int what) {
                        if (isShow){
                            tipDialog.dismiss();
                        }
                        // Called after every load, not only pull-to-refresh, so a running refresh
                        // animation always ends.
                        smartRefresh.finishRefresh(true);
                    }
                }));
    }

    /**
     * Despite its name, this sends one request with the dialog and the toast enabled, and it
     * schedules nothing further.
     */
    private void startPolling() {
        getSceneDataList(true,true);
    }

    /**
     * EventBus
     *
     * @param eventBusCarrier
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier eventBusCarrier) {
        // Each event type is tested in its own if, so a carrier is matched against every type.
        String eventType = eventBusCarrier.getEventType();
        // The family was changed on another screen. Refresh the shown name and reload scenes
        // quietly, with no dialog and no toast.
        if (eventType.equals("HOME_V2_CHANGE_FAMILY")) {
            disPlayFamilyName(SpUtils.getFamilyName(mActivity));
            getSceneDataList(false,false);
        }
        if (eventType.equals("DEVICE_UPDATE")) {
            Log.e(TAG,"SCENE->DEVICE_UPDATE");
            getSceneDataList(false,false);
        }

        // Only the displayed name changes, and the scenes are not reloaded.
        if (eventType.equals("=M_F_N")) {
            disPlayFamilyName(SpUtils.getFamilyName(mActivity));
        }

        // Moves to a tab chosen by another screen. Selecting a tab drives the pager through the
        // listener from initFragment. Tag values other than "0", "1" and "2" are ignored.
        if (eventType.equals("SET_SCENE_TAG")){
            String tag = eventBusCarrier.getSceneTag();
            if (tag.equals("0")){
                top_tab.selectTab(0);
            }else if (tag.equals("1")){
                top_tab.selectTab(1);
            }else if (tag.equals("2")){
                top_tab.selectTab(2);
            }
        }
    }

    /**
     * Load-more is turned off. A pull reloads scenes with toasts but no dialog, and
     * getSceneDataList's onFinish ends the animation.
     */
    private void setSmartRefresh() {
        //关闭加载更多
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSceneDataList(false,true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A new popup is built on each call and anchored below the given view. onCreated wires its
     * family list and its manage row.
     */
    private void showFamilyListDialog(View view){
        familyPopWindow = new XPopup.Builder(mActivity).atView(view)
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
                                // The manage row opens the family list screen and closes the
                                // popup.
                                Intent intent = new Intent(mActivity, MyFamilyListActivity_V2.class);
                                startActivity(intent);
                                familyPopWindow.dismiss();
                            }
                        });
                    }
                })
                .asCustom(new HomeFamilyListPopWindow(mActivity))
                .show();
    }

    /**
     * A new adapter is built over the shared familyList each time the popup is created. The field
     * always points at the latest one, which getFamilyList(false) then notifies.
     */
    private void initFamilyListAdapter(RecyclerView recycler_family_list){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        homeFamilyListDialogAdapter =  new HomeFamilyListDialogAdapter(R.layout.home_famliy_list_dialog_item,familyList);
        recycler_family_list.setLayoutManager(layoutManager);
        recycler_family_list.setAdapter(homeFamilyListDialogAdapter);
        homeFamilyListDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Keeps a single selection: clear every flag, then mark the tapped family.
                for (MyFamily family : familyList){
                    family.setSelected(false);
                }
                familyList.get(position).setSelected(true);
                homeFamilyListDialogAdapter.notifyDataSetChanged();
                // The new family id must be stored first, because saveSelectedFamilyState and
                // startPolling both read it from SpUtils. The stored room id and name are cleared
                // along with it.
                SpUtils.changeLocalFamilyId(mActivity,familyList.get(position).getFamily_Id());
                disPlayFamilyName(familyList.get(position).getFamily_Name());
                SpUtils.setFamilyName(mActivity,familyList.get(position).getFamily_Name());
                SpUtils.setUk(requireActivity(),familyList.get(position).getUk());
                SpUtils.setHomeRoomId(mActivity,"");
                SpUtils.setHomeRoomName(mActivity,"");
                saveSelectedFamilyState();
                startPolling();
                familyPopWindow.dismiss();
                // This posts SCENE_V2_CHANGE_FAMILY, not the HOME_V2_CHANGE_FAMILY that onEvent
                // handles. This fragment therefore does not reload a second time in response to
                // its own post.
                EventBusCarrier carrier = new EventBusCarrier();
                carrier.setEventType("SCENE_V2_CHANGE_FAMILY");
                EventBus.getDefault().post(carrier);
            }
        });
    }

    /**
     * With isShow true, the loading dialog is shown and the popup opens after the list arrives.
     * With false, the list is refreshed quietly and the adapter of the popup already opened by
     * onClick is notified.
     */
    private void getFamilyList(boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.getUserId(mActivity));
        RequestUtils.noHttpNewPostString(1, AHttp.GET_USERS_FAMILIES, map,
                new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        if (isShow) {
                            tipDialog.show();
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        if (response.responseCode() == 200) {
                            String result = (String) response.get();
                            Log.e(TAG,"getFamilyList--->result"+result);
                            MyFamilyListRes myFamilyListRes = AHttp.getMyFamilyList(result);
                            if (myFamilyListRes.getStatus() == 200){
                                familyList.clear();
                                familyList.addAll(myFamilyListRes.getMyFamilies());
                                // Marks the family whose id equals the stored family id. For
                                // example, a stored id "f2" with the list [f1, f2] marks the
                                // second entry.
                                for (int i=0;i<familyList.size();i++){
                                    if (familyList.get(i).getFamily_Id().equals(SpUtils.getFamilyId(getActivity()))){
                                        familyList.get(i).setSelected(true);
                                    }
                                }
                                if (isShow){
                                    showFamilyListDialog(tv_change_family);
                                }else {
                                    // This branch relies on homeFamilyListDialogAdapter having
                                    // been created by the popup that onClick opened first.
                                    homeFamilyListDialogAdapter.notifyDataSetChanged();
                                }
                            }else if (myFamilyListRes.getStatus() == 500){
                                ToastUtil.show(myFamilyListRes.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        ToastUtil.show(R.string.net_error,3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        if (isShow) {
                            // The dialog is dismissed only while the activity is not finishing.
                            if (!mActivity.isFinishing()) tipDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * A name that is a mobile number is shown through phoneNumberFormat, and any other name is
     * shown as it is.
     */
    private void disPlayFamilyName(String name){
        if (Util.isMobileNO(name)){
            tv_change_family.setText(Util.phoneNumberFormat(name));
        }else {
            tv_change_family.setText(name);
        }
    }

    /**
     * Sends the chosen family id to the server without waiting for it. The reply is only logged,
     * and failures are ignored.
     */
    private void saveSelectedFamilyState() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",SpUtils.getUserId(mActivity));
        map.put("familyId",SpUtils.getFamilyId(mActivity));
        RequestUtils.noHttpNewPostString(9, AHttp.SAVE_SELECTED_FAMILY_STATE, map,
                new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        if (response.responseCode() == 200) {
                            String result = (String) response.get();
                            Log.e(TAG,"saveSelectedFamilyState--->result"+result);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
       // With no cached families, fetch first and show the popup afterwards. Otherwise show the
       // cached list at once and refresh it in the background.
       switch (v.getId()){
           case R.id.tv_change_family:
               if (familyList.size() == 0) {
                   getFamilyList(true);
               }else {
                   showFamilyListDialog(tv_change_family);
                   getFamilyList(false);
               }
               break;
           case R.id.iv_scene_log:
               Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
               // Uses the log URL from the last successful scene load, which is empty before one.
               intent.putExtra("url", sceneLogUrl);
               startActivity(intent);
               break;
           case R.id.iv_add_scene:
               showAddScenePopWindow(iv_add_scene);
               break;
       }
    }

    /**
     * The popup has two rows. Each row dismisses the popup, then opens WebLoadingActivity with the
     * matching URL from the last successful scene load.
     */
    private void showAddScenePopWindow(View view){
        addScenePopWindow = new XPopup.Builder(mActivity).atView(view)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        RelativeLayout rl_auto_scene = popupView.findViewById(R.id.rl_add_auto_scene);
                        RelativeLayout rl_manual_scene = popupView.findViewById(R.id.rl_add_manual_scene);
                        rl_auto_scene.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                Intent intent = new Intent(mActivity, WebLoadingActivity.class);
                                intent.putExtra("url", autoSceneUrl);
                                startActivity(intent);
                            }
                        });

                        rl_manual_scene.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                Intent intent = new Intent(mActivity, WebLoadingActivity.class);
                                intent.putExtra("url", manualSceneUrl);
                                startActivity(intent);
                            }
                        });
                    }
                })
                .asCustom(new addScenePopWindow(mActivity))
                .show();
    }
}
