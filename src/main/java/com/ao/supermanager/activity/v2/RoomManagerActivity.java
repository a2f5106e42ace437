/*
 * Lists the current family's rooms and lets the user add, delete, reorder and open them. It keeps
 * one list, datas, which the adapter renders directly and which each server callback edits in
 * place, so that list object must never be replaced. onCreate binds the views, creates the list
 * and requests its contents, then builds the adapter on top of it. Adding and deleting go through
 * showEditDialog and request; reordering is done by dragging in sort mode, and sendRoomOrder sends
 * the new order only when sort mode is left. After an add or delete the room count is posted on
 * EventBus, and an incoming carrier can replace one room in place.
 */
package com.ao.supermanager.activity.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.RoomManagerAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.net.NetStatus;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithEditTextDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomManagerActivity extends BaseActivity {
    private static final String TAG = "RoomManagerActivity";
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rmRecyclerView;
    /**
     * The adapter holds this same instance (see getData), so every edit here must be followed by
     * an adapter notify call.
     */
    private List<RoomManagerBean> datas;
    private RoomManagerAdapter roomManagerAdapter;
    private ImageView sortImageView;
    /**
     * Request type codes passed to request and compared in its success callback to choose how the
     * local list is updated.
     */
    private static final int DELETE_ROOM = 1;
    private static final int ADD_ROOM = 2;
    private static final int ORDER_ROOMS = 3;
    /**
     * True while sort mode is on; onClick toggles it and item taps check it.
     */
    private boolean isSortFlag;
    private LinearLayout ll_rm_btn;

    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set when a drag finishes and cleared after a successful order request; sendRoomOrder does
     * nothing while it is false.
     */
    private boolean isItemDrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // initView runs first so smartRefresh and rmRecyclerView exist; initData must come before
        // bindAdapter because the adapter is built on the list initData creates.
        initView();
        initData();
        bindAdapter();
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        datas = new ArrayList<>();

        // The first load shows the loading dialog; pull-to-refresh calls syncData with false
        // instead.
        syncData(true);
    }

    /**
     * Fetches the room list and refills datas in place. isShow only controls the loading dialog;
     * the refresh header is closed in both onSucceed and onFailed.
     */
    private void syncData(boolean isShow) {
        String url = AHttp.GET_ROOM_LIST;
        Map<String, Object> body = getRequestBody();
        OnBaseResponseListener<String> callback = new OnBaseResponseListener<>(
                getApplicationContext(),
                new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        // isFinishing keeps the dialog from being shown for an activity that is
                        // closing.
                        if (isShow && !isFinishing()) {
                            tipDialog.show();
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        Log.i(TAG, "syncData, code:" + response.responseCode() +
                                ", msg:" + response.get());
                        smartRefresh.finishRefresh(true);
                        Util.showServerErrorIntercept(response);
                        if (response.responseCode() == 200) {
                            String result = (String) response.get();
                            // AHttp.getRoomList fills datas from the response body; the adapter is
                            // refreshed only when it returns true.
                            if (AHttp.getRoomList(datas, result)) {
                                roomManagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        smartRefresh.finishRefresh(false);
                        Log.i(TAG, "onFailed");
                    }

                    @Override
                    public void onFinish(int what) {
                        Log.i(TAG, "onFinish");
                        if (isShow && !isFinishing()) {
                            tipDialog.dismiss();
                        }
                    }
                });
        RequestUtils.noHttpNewPostString(0, url, body, callback);
    }

    /**
     * Wires the shared list to the adapter, the ItemTouchHelper used for dragging, the divider and
     * the click listeners.
     */
    private void bindAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        roomManagerAdapter = new RoomManagerAdapter(R.layout.room_manager_item_layout, getData());
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(roomManagerAdapter);
        mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(rmRecyclerView);
        //设置是否可以拖拽
        roomManagerAdapter.enableSwipeItem();
        // Dragging starts off. onClick turns it on, with iv_rm_into as the handle, in sort mode
        // and off again when sort mode is left.
        roomManagerAdapter.disableDragItem();
        // Move flags are limited to up and down, matching the vertical LinearLayoutManager.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        roomManagerAdapter.setOnItemDragListener(new OnItemDragListener() {
            @SuppressLint("ServiceCast")
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern {0, 100} with repeat -1 gives one 100 ms pulse with no initial delay and
                // no repeat.
                vibrator.vibrate(new long[]{0, 100}, -1);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Only records that the order may have changed; whether it actually did is decided
                // in sendRoomOrder by comparing the stored room orders.
                isItemDrag = true;
            }
        });

        rmRecyclerView.setLayoutManager(layoutManager);
        rmRecyclerView.setAdapter(roomManagerAdapter);
        rmRecyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        roomManagerAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i(TAG, "onItemChildLongClick");
                // Returning true consumes the long click.
                return true;
            }
        });

        roomManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i(TAG, "setOnItemChildClickListener " + position);
                // The room named with the def_room string can't be deleted, so a delete tap on it
                // is ignored.
                if (datas.get(position).getRoomName().equals(getResources().getString(R.string.def_room))) {
                    return;
                }
                //删除
                showEditDialog(false, getResources().getString(R.string.is_delete_room),
                        getResources().getString(R.string.device_remove), 2, position);
            }
        });

        roomManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored in sort mode; outside it the tapped bean and its index are
                // passed to RoomDetailsActivity.
                if (isSortFlag) {
                    return;
                }
                Log.i(TAG, "setOnItemClickListener " + position);
                Intent intent = new Intent(RoomManagerActivity.this, RoomDetailsActivity.class);
                intent.putExtra("room_info", (Serializable) datas.get(position));
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 更新房间数据
     *
     * @param carrier
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        try {
            // Only carriers of type "UDR" are handled: the object is cast to a Pair of index and
            // bean, and the bean at that index is replaced. Any exception, such as a different
            // object type or an index outside the list, is caught and ignored.
            if (carrier.getEventType().equals("UDR")) {
                Pair<Integer, RoomManagerBean> pair = (Pair<Integer, RoomManagerBean>)
                        carrier.getObject();
                int pos = pair.first;
                // Removing and then adding at the same index keeps the size and the other rooms'
                // positions. pos is an unboxed int, so remove(int) by index is called, not
                // remove(Object).
                datas.remove(pos);
                datas.add(pos, pair.second);
                roomManagerAdapter.notifyDataSetChanged();
            }
        } catch (Throwable throwable) {}
    }

    /**
     * Returns the live list, not a copy, so the adapter and this activity share it.
     */
    private List<RoomManagerBean> getData() {
        return datas;
    }

    private void initView() {
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(R.string.room_manager);
        // These clicks go to onClick, which dispatches on view id.
        findViewById(R.id.btn_rm_add_room).setOnClickListener(this);
        // The title bar's iv_warning view is reused as the sort toggle.
        sortImageView = findViewById(R.id.iv_warning);
        sortImageView.setVisibility(View.VISIBLE);
        sortImageView.setImageResource(R.mipmap.icon_sort);
        sortImageView.setOnClickListener(this);
        rmRecyclerView = findViewById(R.id.room_manager_rv);
        smartRefresh = findViewById(R.id.rm_smartRefresh);
        findViewById(R.id.rl_left).setOnClickListener(this);
        ll_rm_btn = findViewById(R.id.ll_rm_btn);
        setSmartRefresh();
    }

    private void setSmartRefresh() {
        // Only pull-to-refresh is used; load-more is off.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                syncData(false);
            }
        });
    }

    /**
     * Exact, case-sensitive match against the locally loaded rooms only.
     */
    private boolean isExistRoomName(String name) {
        for (RoomManagerBean roomBean : datas) {
            if (roomBean.getRoomName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 房间管理 dialog
     *
     * @param isAddDialog 增加 dialog 还是 Del dialog
     * @param title       标题
     * @param content     提示
     * @param type        dialog 类型
     * @param pos         目标
     */
    private void showEditDialog(
            boolean isAddDialog,
            String title,
            String content,
            int type,
            int pos){

        // type is handed to the dialog unchanged: callers pass 1 for add and 2 for delete.
        final AOSmithEditTextDialog dialog = new AOSmithEditTextDialog(this, R.style.ao_smith_dialog, type);
        dialog.setTitleText(title);
        dialog.setMessage(content, false);
        dialog.setYesOnclickListener(new AOSmithEditTextDialog.YesOnclickListener() {
            @Override
            public void onYesOnclick(String ed) {
                if (isAddDialog) {
                    // An empty or duplicate name shows a toast and returns before dismiss, so the
                    // dialog stays open for another try.
                    if (TextUtils.isEmpty(ed)) {
                        ToastUtil.show("房间名称不能为空!");
                        return;
                    }
                    if (isExistRoomName(ed)) {
                        ToastUtil.show("房间名已经存在!");
                        return;
                    }
                    Map<String, Object> body = getRequestBody();
                    body.put("roomName", ed);
                    request(body, AHttp.ADD_MY_ROOM_V2, ADD_ROOM, ed, pos);
                } else {
                    Map<String, Object> body = getRequestBody();
                    // The roomId is read when Yes is tapped, using the position captured when the
                    // delete icon was tapped.
                    body.put("roomId", datas.get(pos).getRoomId());
                    request(body, AHttp.DELETE_ROOM_V2, DELETE_ROOM, "", pos);
                }
                // Dismissed as soon as the request is queued; the outcome is reported by toast
                // from request's callback.
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener(new AOSmithEditTextDialog.NoOnclickListener() {
            @Override
            public void onNoOnclick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts body to the URL given in what and applies the outcome to the local list according to
     * type. pos is the room index for a delete, and name is used only for an add.
     */
    private void request(final Map<String, Object> body, String what, int type, String name,
                         int pos) {
        String url = what;
        OnBaseResponseListener<String> callback = new OnBaseResponseListener<>(
                getApplicationContext(),
                new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        int code = response.responseCode();
                        Log.i(TAG, "code:" + code + ", content:" + response.get());
                        Util.showServerErrorIntercept(response);
                        if (code == 200) {
                            NetStatus netStatus = AHttp.getStatus((String) response.get());
                            // HTTP 200 can still carry a status of 500 in the body; then only its
                            // message is shown and the list is left as it was.
                            if (500 == netStatus.getStatus()) {
                                ToastUtil.show(netStatus.getMessage());
                            } else {
                                if (type == DELETE_ROOM) {
                                    ToastUtil.show("删除房间成功");
                                    handlerDevices(pos);
                                    postEventBusRoomCount();
                                } else if (type == ADD_ROOM) {
                                    String id = AHttp.getRoomIdFromResponse((String) response.get());
                                    // The new room is appended at the end, built from the entered
                                    // name, the id parsed from the response, the current size and
                                    // 0; only the inserted row is notified.
                                    datas.add(new RoomManagerBean(name, id, datas.size(), 0));
                                    roomManagerAdapter.notifyItemInserted(datas.size() - 1);
                                    ToastUtil.show("添加房间成功");
                                    postEventBusRoomCount();
                                } else if (type == ORDER_ROOMS) {
                                    ToastUtil.show("排序成功");
                                    // Clearing the flag and renumbering means a later exit from
                                    // sort mode sends again only after a new drag changes the
                                    // order.
                                    isItemDrag = false;
                                    resetOrder();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        Log.e(TAG, "request failed." + response.get());
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
        RequestUtils.noHttpNewPostString(0, url, body, callback);
    }

    /**
     * Posts the room count after an add or delete, as an "RMC" carrier whose object is
     * datas.size().
     */
    private void postEventBusRoomCount() {
        EventBusCarrier carrier = new EventBusCarrier();
        carrier.setEventType("RMC");
        carrier.setObject(datas.size());
        EventBus.getDefault().post(carrier);
    }

    /**
     * Removes the room at pos and adds its device count to each remaining room whose isValidDel()
     * is false. For example, deleting a room with 3 devices raises such a room from 5 to 8.
     */
    private void handlerDevices(int pos) {
        int devSize = datas.get(pos).getDeviceCount();
        datas.remove(pos);

        for (RoomManagerBean bean : datas) {
            if (!bean.isValidDel()) {
                bean.setDeviceCount(bean.getDeviceCount() + devSize);
            }
        }
        roomManagerAdapter.notifyItemRemoved(pos);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_rm_add_room) {//增加房间
            showEditDialog(true, getResources().getString(R.string.room_name), "", 1, 0);
        } else if (id == R.id.iv_warning) {//排序
            // Leaving sort mode restores the normal row look, turns dragging off and sends the new
            // order; entering it hides the ll_rm_btn bar, shows the delete icons and makes
            // iv_rm_into the drag handle.
            if (isSortFlag) {
                ll_rm_btn.setVisibility(View.VISIBLE);
                sortImageView.setImageResource(R.mipmap.icon_sort);
                roomManagerAdapter.setDeleteIconVisibility(View.GONE);
                roomManagerAdapter.setIntoRes(R.mipmap.icon_into);
                roomManagerAdapter.disableDragItem();
                sendRoomOrder();
            } else {
                ll_rm_btn.setVisibility(View.GONE);
                sortImageView.setImageResource(R.mipmap.icon_sort_ok);
                roomManagerAdapter.setDeleteIconVisibility(View.VISIBLE);
                roomManagerAdapter.setIntoRes(R.mipmap.icon_sort2);
                roomManagerAdapter.enableDragItem(mItemTouchHelper, R.id.iv_rm_into, true);
            }
            // The flag is flipped after the branch, so the test above reads the old mode.
            isSortFlag = !isSortFlag;
            // Full rebind so every row picks up the new delete-icon visibility and into icon.
            roomManagerAdapter.notifyDataSetChanged();
        } else if (id == R.id.rl_left) {
            finish();
        }
    }

    /**
     * Renumbers roomOrder from 0 in current list order, e.g. orders 2, 0, 1 become 0, 1, 2, so
     * they match the order just sent.
     */
    private void resetOrder() {
        int order = 0;
        for (RoomManagerBean bean : datas) {
            bean.setRoomOrder(order++);
        }
    }

    /**
     * Sends the current list order only if a drag happened and the stored roomOrder values are no
     * longer strictly increasing down the list.
     */
    private void sendRoomOrder() {
        if (!isItemDrag) {
            return;
        }
        boolean isDisorder = false;
        int prev = -1;
        StringBuilder builder = new StringBuilder();
        for (RoomManagerBean bean : datas) {
            // Example: orders 0, 1, 2 after dragging the last row to the top read 2, 0, 1; 0 is
            // not greater than 2, so the list counts as reordered. Equal neighbouring values also
            // count.
            if (bean.getRoomOrder() > prev) {
                prev = bean.getRoomOrder();
            } else {
                isDisorder = true;
            }

            // Builds a comma-separated roomId list in display order, e.g. "c,a,b".
            if (TextUtils.isEmpty(builder)) {
                builder.append(bean.getRoomId());
            } else {
                builder.append(",").append(bean.getRoomId());
            }
        }
        // If the drag left the order as it was, nothing is sent and isItemDrag stays true.
        if (isDisorder) {
            //存在不同
            Log.i(TAG, "isDisorder is true");
            Map<String, Object> body = getRequestBody();
            body.put("roomIds", builder.toString());
            // -1 marks that no room index applies to an order request.
            request(body, AHttp.SORT_ROOM_LIST_V2, ORDER_ROOMS, "", -1);
        }
    }

    /**
     * Returns a new map holding userId and familyId on each call, so callers can add their own
     * keys.
     */
    private Map<String, Object> getRequestBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", user_id);
        body.put("familyId", currFamilyId);
        return body;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
