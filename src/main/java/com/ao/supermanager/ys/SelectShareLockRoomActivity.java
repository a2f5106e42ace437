/*
 * Lets the user pick a room within the family chosen on the previous screen, then accepts the
 * shared lock into that family and room. The family and the device arrive as intent extras, and
 * the family's rooms are copied into ysShareRoomList, which backs the adapter. A tap on a row or
 * its checkbox leaves exactly one room selected. Confirm sends the accept request. On success it
 * shows the server's message, posts YS_SHARE_KILL so SelectShareLockFamilyActivity finishes, and
 * then finishes this screen too.
 */
package com.ao.supermanager.ys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.ys.adp.YsReceiveLockRoomAdapter;
import com.ao.supermanager.ys.httpbean.YsShareDev;
import com.ao.supermanager.ys.httpbean.YsShareFamily;
import com.ao.supermanager.ys.httpbean.YsShareRoom;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectShareLockRoomActivity extends BaseActivity {


    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    RecyclerView rv;
    private YsReceiveLockRoomAdapter ysReceiveLockRoomAdapter;
    /**
     * Backing list, filled once from the family's rooms in initData and then edited in place by
     * the selection handlers.
     */
    private List<YsShareRoom> ysShareRoomList = new ArrayList<>();
    QMUIRoundButton qrb_sure;

    /**
     * Null until a room is tapped; setReceiveInvite returns without sending any request while it
     * is null.
     */
    private YsShareRoom selectedYsShareRoom = null;
    private YsShareDev ysShareDev;
    /**
     * The family chosen on the previous screen; it supplies the room list and the family id and
     * name sent with the request.
     */
    private YsShareFamily ysShareFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_lock_room);

        // initData runs before initAdapter, so the adapter is built over an already filled room
        // list and needs no notify call.
        initData();
        initView();
        initListener();
        initAdapter();
    }

    private void initData() {
        // These keys match the ones SelectShareLockFamilyActivity uses when it starts this screen.
        ysShareFamily = (YsShareFamily) getIntent().getSerializableExtra("ys_share_family");
        ysShareDev = (YsShareDev) getIntent().getSerializableExtra("dev");


        // A family without a room list leaves ysShareRoomList empty, and the adapter then shows
        // its empty view.
        if (ysShareFamily.getYsShareRoomList() != null) {
            ysShareRoomList.clear();
            ysShareRoomList.addAll(ysShareFamily.getYsShareRoomList());
        }
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv);
        mTextViewTitle.setText("选择门锁所属房间");
        qrb_sure = findViewById(R.id.qrb_sure);
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // Takes statusheight from BaseActivity; the cast above needs v_statusBar's parent to be a
        // LinearLayout.
        layout.height = statusheight;
        v_statusBar.setLayoutParams(layout);
    }


    private void initListener() {
        rl_left.setOnClickListener(this);
        qrb_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.qrb_sure:

                // All the checks and the request live in setReceiveInvite; with no room selected,
                // the tap does nothing.
                setReceiveInvite();

                break;
        }
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reuses the family screen's row layout, so the checkbox has the same id cb that is
        // handled below.
        ysReceiveLockRoomAdapter = new YsReceiveLockRoomAdapter(R.layout.layout_ys_sel_family_item, ysShareRoomList);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(ysReceiveLockRoomAdapter);
        rv.addItemDecoration(new MyDividerItemDecoration(this));
        ysReceiveLockRoomAdapter.setEmptyView(R.layout.recycleview_empty_layout, rv);


        ysReceiveLockRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Single-selection rule: clear every flag, then set the tapped one. With rooms A
                // and B and a tap on position 0, the flags become true, false.
                for (YsShareRoom ysShareRoom : ysShareRoomList) {
                    ysShareRoom.setSelected(false);
                }
                ysShareRoomList.get(position).setSelected(true);
                ysReceiveLockRoomAdapter.notifyDataSetChanged();

                selectedYsShareRoom = ysShareRoomList.get(position);
            }
        });

        ysReceiveLockRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                // Only the checkbox child is handled, in the same way as a row tap.
                if (view.getId() == R.id.cb) {

                    for (YsShareRoom ysShareRoom : ysShareRoomList) {
                        ysShareRoom.setSelected(false);
                    }
                    ysShareRoomList.get(position).setSelected(true);
                    ysReceiveLockRoomAdapter.notifyDataSetChanged();

                    selectedYsShareRoom = ysShareRoomList.get(position);
                }
            }
        });
    }

    private void setReceiveInvite() {
        // nothing to send until a room is chosen
        if (selectedYsShareRoom == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.getUserId(this));
        // Always true here, since this screen only accepts a share.
        map.put("acceptShared", true);
        // The device id is sent twice, once as deviceId and once as deviceSerial.
        map.put("deviceId", ysShareDev.getDeviceId());
        map.put("familyId", ysShareFamily.getFamilyId());
        map.put("familyName", ysShareFamily.getFamilyName());
        map.put("roomId", selectedYsShareRoom.getRoomId());
        map.put("roomName", selectedYsShareRoom.getRoomName());
        map.put("roomOrder", selectedYsShareRoom.getRoomOrder());

        // The access token and account id kept in SpUtils are sent alongside the family and room
        // fields.
        map.put("accessToken", SpUtils.getYsAccessToken(this));
        map.put("accountId", SpUtils.getYsAccountIdToken(this));
        map.put("deviceSerial", ysShareDev.getDeviceId());

        RequestUtils.noHttpNewPostString(0, AHttp.YS_SEND_INVITE_MEG, map, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
                // Same inherited progress dialog as the family screen: shown on start and
                // dismissed in onFinish.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Success needs HTTP 200 and then a status of 200 in the body parsed by
                // AHttp.getCommonRes. Anything else leaves this screen open with the selection
                // intact, so confirm can be pressed again.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "setReceiveInvite--->result" + result);
                    CResult cResult = AHttp.getCommonRes(result);
                    if (cResult.getStatus() == 200) {

                        // The toast shows the server's own message text from the response.
                        ToastUtil.show(cResult.getMsg());

                        // This event closes SelectShareLockFamilyActivity, which subscribes to it.
                        // This activity is not registered itself, so it calls finish directly
                        // afterwards.
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("YS_SHARE_KILL");
                        EventBus.getDefault().post(eventBusCarrier);
                        finish();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }));
    }
}
