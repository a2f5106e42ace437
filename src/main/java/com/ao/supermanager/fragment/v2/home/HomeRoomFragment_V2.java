/*
 * Shows the room home page: a two-column grid of room cards, a five-column grid of room bubbles
 * under a label with the stored current room name, and a button that opens a bottom sheet for
 * picking the home room. Card and bubble data are lists supplied by the caller, and
 * notifyDataChange redraws them after the caller changes them. The sheet's rooms come from a
 * server request and are kept in roomBeanList between openings. The first tap fetches with a
 * loading dialog and then opens the sheet; later taps open it at once and refresh it quietly.
 * Confirming a room stores its id and name in SpUtils and posts an EventBus event, and a
 * family-change event empties the cached list so the next tap fetches again.
 */
package com.ao.supermanager.fragment.v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.adapter.v2.BubbleRoomSelAdapter;
import com.ao.supermanager.adapter.v2.HomeFragmentRoomAdapter;
import com.ao.supermanager.adapter.v2.RoomBubbleAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.v2.HomeRoomBean;
import com.ao.supermanager.bean.v2.RoomBubble;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecorationV2;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.ChangeRoomBottomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 室房主页 主fragment
 */
public class HomeRoomFragment_V2 extends BaseFragment {

    private RecyclerView rv_room, rv_bubble_list;
    private HomeFragmentRoomAdapter homeFragmentRoomAdapter;
    private RoomBubbleAdapter roomBubbleAdapter;
    private TextView tv_bubble_loc;
    private QMUIRoundButton switch_room;
    private RelativeLayout rl_out_bobble;

    /**
     * The room grid's adapter is built on this list, and card clicks index into it by adapter
     * position, so it must match what the grid shows.
     */
    private List<HomeRoomBean> homeRoomBeanList;

    // 横向气泡列表
    private List<RoomBubble> roomBubbleList;
    // 底部弹窗列表数据
    private List<RoomManagerBean> roomBeanList = new ArrayList<>();
    /**
     * Rebuilt each time a sheet is created; syscBottomRoomListData notifies it, so it must have
     * been set by initBottomSelRoom before any resync.
     */
    BubbleRoomSelAdapter bubbleRoomSelAdapter;
    /**
     * Holds the most recently built sheet so the confirm and cancel handlers can dismiss it.
     */
    BasePopupView changeRoomBottomDialog;


    public HomeRoomFragment_V2() {

    }

    /**
     * Read by outRoomBubbleLayoutView to pick VISIBLE or GONE for rl_out_bobble.
     */
    private boolean isShowBubble = false;

    /**
     * Stores the caller's list reference; the no-argument constructor and newInstance leave
     * homeRoomBeanList unset.
     */
    public HomeRoomFragment_V2(List<HomeRoomBean> homeRoomBeanList) {
        this.homeRoomBeanList = homeRoomBeanList;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Packs both strings into the fragment arguments, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static HomeRoomFragment_V2 newInstance(String param1, String param2) {
        HomeRoomFragment_V2 fragment = new HomeRoomFragment_V2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_room__v2, container, false);
        // initView must run first because initAdapter, initHorAdapter and setCurrentRoomName all
        // use the views it looks up.
        initView(view);
        initAdapter();
        homeFragmentRoomAdapter.notifyDataSetChanged();
        initHorAdapter();

        setCurrentRoomName();

        // With a cached list, the sheet opens at once and a request with false refreshes it
        // without a loading dialog. With an empty list, the request passes true, which shows the
        // dialog and opens the sheet only after a successful parse.
        switch_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomBeanList.size() > 0) {
                    openRoomListDialog();
                    getRoomList(false);
                } else {
                    getRoomList(true);
                }
            }
        });
        outRoomBubbleLayoutView();
        // The guard keeps a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void outRoomBubbleLayoutView() {
        if (isShowBubble) {
            rl_out_bobble.setVisibility(View.VISIBLE);
        } else {
            rl_out_bobble.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        rv_room = view.findViewById(R.id.rv_room);
        tv_bubble_loc = view.findViewById(R.id.tv_bubble_loc);
        switch_room = view.findViewById(R.id.switch_room);
        rv_bubble_list = view.findViewById(R.id.rv_bubble_list);
        rl_out_bobble = view.findViewById(R.id.rl_out_bobble);
    }

    private void initAdapter() {
        // Two cards per row, spaced with a 6dp item decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        homeFragmentRoomAdapter = new HomeFragmentRoomAdapter(R.layout.main_home_v2_fragment_room_adapter_item, homeRoomBeanList);
        rv_room.setLayoutManager(gridLayoutManager);
        rv_room.setAdapter(homeFragmentRoomAdapter);
        rv_room.addItemDecoration(new SpaceItemDecorationV2(QMUIDisplayHelper.dp2px(getActivity(), 6),0,1));

        homeFragmentRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the tapped card's H5 page, looked up by the same position in
                // homeRoomBeanList.
                Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                intent.putExtra("url", homeRoomBeanList.get(position).getH5Url());
                startActivity(intent);
            }
        });
    }

    /**
     * A non-null roomBubbleAdapter means onCreateView has run, so the bubble visibility and room
     * label are refreshed only once their views exist.
     */
    @Override
    public void notifyDataChange() {
        if (homeFragmentRoomAdapter != null) {
            homeFragmentRoomAdapter.notifyDataSetChanged();
        }
        if (roomBubbleAdapter != null) {
            outRoomBubbleLayoutView();
            setCurrentRoomName();
            roomBubbleAdapter.notifyDataSetChanged();
        }
    }

    private void initHorAdapter() {
        // Lays bubbles out five per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
        roomBubbleAdapter = new RoomBubbleAdapter(R.layout.room_bubble_item, roomBubbleList);
        rv_bubble_list.setLayoutManager(gridLayoutManager);
        rv_bubble_list.setAdapter(roomBubbleAdapter);
    }

    /**
     * Builds a new sheet on every call. onCreated runs once its view exists, then wires the room
     * list, marks the stored room as selected and attaches the confirm and cancel handlers.
     */
    private void openRoomListDialog() {
        changeRoomBottomDialog = new XPopup.Builder(mActivity)
                .dismissOnTouchOutside(true)
                .enableDrag(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
                        TextView tv_sure = popupView.findViewById(R.id.tv_sure);
                        RecyclerView rv_room_list = popupView.findViewById(R.id.rv_room_list);

                        initBottomSelRoom(rv_room_list);
                        syscBottomRoomListData();

                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the first selected room is applied. If none is selected,
                                // the tap does nothing and the sheet stays open.
                                for (RoomManagerBean roomManagerBeans : roomBeanList) {
                                    if (roomManagerBeans.isSelected()) {
                                        SpUtils.setHomeRoomId(mActivity, roomManagerBeans.getRoomId());
                                        SpUtils.setHomeRoomName(mActivity, roomManagerBeans.getRoomName());
                                        // 告知切换了房间
                                        EventBusCarrier mEvent = new EventBusCarrier();
                                        mEvent.setEventType("=M_R_ID");
                                        EventBus.getDefault().post(mEvent);

                                        changeRoomBottomDialog.dismiss();
                                        setCurrentRoomName();
                                        return;
                                    }
                                }
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeRoomBottomDialog.dismiss();
                            }
                        });
                    }
                })
                .asCustom(new ChangeRoomBottomDialog(mActivity))
                .show();
    }

    /**
     * Keeps the sheet single-select by clearing every flag before setting the tapped one. For
     * example, tapping row 2 while row 0 is checked leaves only row 2 checked.
     */
    private void initBottomSelRoom(RecyclerView rv_room) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        bubbleRoomSelAdapter = new BubbleRoomSelAdapter(R.layout.room_bubble_change_bottom_dialog_item, roomBeanList);
        rv_room.setLayoutManager(linearLayoutManager);
        rv_room.setAdapter(bubbleRoomSelAdapter);
        bubbleRoomSelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.cb_select || id == R.id.rl_sel_room) {
                    for (RoomManagerBean roomManagerBeans : roomBeanList) {
                        roomManagerBeans.setSelected(false);
                    }
                    roomBeanList.get(position).setSelected(true);
                    bubbleRoomSelAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends userId from the base class and the stored familyId. isShow decides whether the loading
     * dialog appears and whether success opens a new sheet (true) or resyncs the one already open
     * (false).
     */
    private void getRoomList(boolean isShow) {

        Map<String, Object> parMap = new HashMap<>();
        parMap.put("userId", user_id);
        parMap.put("familyId", SpUtils.getFamilyId(mActivity));

        RequestUtils.noHttpNewPostString(0 /*请求码*/, AHttp.GET_HOME_ROOM_BUBBLE_ROOM_LIST /*地址*/, parMap,
                new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        if (isShow) tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        //拦截预处理 不处理也要写这个
                        Util.showServerErrorIntercept(response);

                        if (response.responseCode() == 200) {
                            String responseStr = (String) response.get();
                            Log.e(TAG, "getRoomList=" + responseStr);
                            // AHttp.getRoomList is given roomBeanList and the response text. Only
                            // when it returns true does the sheet open or resync; a false result
                            // changes nothing on screen.
                            if (AHttp.getRoomList(roomBeanList, responseStr)) {
                                if (isShow) {
                                    openRoomListDialog();
                                } else {
                                    syscBottomRoomListData();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // A failed request only shows a toast for 3000 ms, and the cached list
                        // stays as it was.
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        // Hides the loading dialog only in the case where onStart showed it.
                        if (isShow) tipDialog.dismiss();
                    }
                }));
    }

    /**
     * Uses two passes: clear every flag, then mark the first room whose id equals the stored id.
     * If no id matches, the sheet shows nothing selected.
     */
    private void syscBottomRoomListData() {
        String roomId = SpUtils.getHomeRoomId(mActivity);
        for (RoomManagerBean roomManagerBeans : roomBeanList) {
            roomManagerBeans.setSelected(false);
        }

        for (RoomManagerBean roomManagerBeans : roomBeanList) {
            if (roomManagerBeans.getRoomId().equals(roomId)) {
                roomManagerBeans.setSelected(true);
                break;
            }
        }
        bubbleRoomSelAdapter.notifyDataSetChanged();
    }

    private void setCurrentRoomName() {
        // Shows a fixed label ending in "|" followed by the room name stored in SpUtils.
        tv_bubble_loc.setText("\u73af\u5883\u6570\u636e|" + SpUtils.getHomeRoomName(mActivity));
    }

    /**
     * Runs on the main thread with priority 100, ahead of lower-priority subscribers, so it can
     * touch fields the UI also uses.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN) //可以不指定，默认为 ThreadMode.POST
    public void onEvent(EventBusCarrier mEvent) {
        String eventType = mEvent.getEventType();
        // Replacing the list with an empty one makes the next switch_room tap take the fetch path,
        // so the sheet lists the new family's rooms.
        if (eventType.equals("HOME_V2_CHANGE_FAMILY")) {
            // 切换了家庭
            roomBeanList = new ArrayList<>();
        }
    }


}
