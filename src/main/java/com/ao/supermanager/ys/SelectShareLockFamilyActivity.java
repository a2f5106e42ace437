/*
 * Shows the signed-in user's families so one can be picked as the home of a shared lock, then
 * passes that choice on to the room screen. onCreate asks the server for the user's families and
 * their rooms and puts them into ysShareDevList, which backs the list adapter. Tapping a row or
 * its checkbox leaves exactly one family selected. Next opens SelectShareLockRoomActivity with the
 * chosen family and the device received in the "dev" extra. This screen stays open behind the room
 * screen until a YS_SHARE_KILL event arrives on EventBus, which closes it.
 */
package com.ao.supermanager.ys;

import android.content.Intent;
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
import com.ao.supermanager.ys.adp.YsReceiveLockFamilyAdapter;
import com.ao.supermanager.ys.httpbean.YsShareDev;
import com.ao.supermanager.ys.httpbean.YsShareFamily;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectShareLockFamilyActivity extends BaseActivity {


    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    RecyclerView rv;
    private YsReceiveLockFamilyAdapter ysReceiveLockFamilyAdapter;
    /**
     * Backing list for the adapter. It is edited in place and never replaced, and each edit is
     * followed by notifyDataSetChanged.
     */
    private List<YsShareFamily> ysShareDevList = new ArrayList<>();
    QMUIRoundButton qrb_next;

    /**
     * Stays null until the user taps a family, and Next does nothing while it is null. It refers
     * to the same object that carries the selected flag in the list.
     */
    private YsShareFamily selectedYsShareFamily = null;
    /**
     * The device being shared, read from the "dev" extra and passed on unchanged to the room
     * screen.
     */
    private YsShareDev ysShareDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_lock_family);

        getFamiliesAndRooms();
        initData();
        initView();
        initListener();
        initAdapter();
        // Registered last and unregistered in onDestroy, so onEvent can fire from here until the
        // activity is destroyed.
        EventBus.getDefault().register(this);
    }

    private void initData() {

        // If the extra is absent, the field stays null and is forwarded as null when Next is
        // pressed.
        ysShareDev = (YsShareDev) getIntent().getSerializableExtra("dev");
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv);
        mTextViewTitle.setText("选择门锁所属家庭");
        qrb_next = findViewById(R.id.qrb_next);
        setStatusHeight();
    }

    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        View v_statusBar = findViewById(R.id.v_statusBar);
        // This cast assumes v_statusBar sits inside a LinearLayout; any other parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        // statusheight is inherited from BaseActivity, and the placeholder view takes that height.
        layout.height = statusheight;
        v_statusBar.setLayoutParams(layout);
    }

    /**
     * Runs on the main thread, and priority 100 puts it ahead of lower-priority subscribers to the
     * same event type. The room screen posts YS_SHARE_KILL after the invite is accepted, so this
     * screen finishes along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEvent(EventBusCarrier evt) {


        if (evt.getEventType().equals("YS_SHARE_KILL")) {
            finish();
        }
    }


    private void initListener() {
        rl_left.setOnClickListener(this);
        qrb_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.qrb_next:
                // a family must be chosen before picking the room
                if (selectedYsShareFamily == null) {
                    break;
                }

                // The family, which carries its own room list, and the device are sent as
                // Serializable extras; the room screen reads them under the same keys.
                Intent intent = new Intent(this, SelectShareLockRoomActivity.class);
                intent.putExtra("ys_share_family", selectedYsShareFamily);
                intent.putExtra("dev", ysShareDev);
                startActivity(intent);

                break;
        }
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The row layout layout_ys_sel_family_item is shared with the room screen, including the
        // checkbox id cb.
        ysReceiveLockFamilyAdapter = new YsReceiveLockFamilyAdapter(R.layout.layout_ys_sel_family_item, ysShareDevList);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(ysReceiveLockFamilyAdapter);
        rv.addItemDecoration(new MyDividerItemDecoration(this));
        // The adapter shows this view whenever the list is empty, for example before the server
        // responds or when it returns no families.
        ysReceiveLockFamilyAdapter.setEmptyView(R.layout.recycleview_empty_layout, rv);


        ysReceiveLockFamilyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Single-selection rule: clear every flag, then set the tapped one. With three
                // families and a tap at position 2, the flags become false, false, true.
                for (YsShareFamily ysShareFamily : ysShareDevList) {
                    ysShareFamily.setSelected(false);
                }
                ysShareDevList.get(position).setSelected(true);
                ysReceiveLockFamilyAdapter.notifyDataSetChanged();

                // Remembered for Next; a later tap replaces it.
                selectedYsShareFamily = ysShareDevList.get(position);
            }
        });

        ysReceiveLockFamilyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                // Only the checkbox child gets the same single-selection handling as a row tap;
                // other child views are ignored.
                if (view.getId() == R.id.cb) {

                    for (YsShareFamily ysShareFamily : ysShareDevList) {
                        ysShareFamily.setSelected(false);
                    }
                    ysShareDevList.get(position).setSelected(true);
                    ysReceiveLockFamilyAdapter.notifyDataSetChanged();

                    selectedYsShareFamily= ysShareDevList.get(position);
                }
            }
        });
    }


    private void getFamiliesAndRooms() {
        Map<String, Object> map = new HashMap<>();
        // The server is asked for this user's families, each with its rooms.
        map.put("userId", SpUtils.getUserId(this));

        RequestUtils.noHttpNewPostString(0, AHttp.YS_GET_ALL_FAMILY_ROOM, map, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {

            @Override
            public void onStart(int what) {
                // tipDialog is inherited; it is shown when the request starts and dismissed in
                // onFinish.
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Two checks must pass: HTTP 200, then a status of 200 inside the parsed body.
                // Otherwise the list is left as it was.
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getFamiliesAndRooms--->result" + result);
                    CResult cResult = AHttp.getFamiliesAndRooms(result);
                    if (cResult.getStatus() == 200) {

                        // The list is cleared before refilling so that a reload never duplicates
                        // families.
                        ysShareDevList.clear();
                        if (cResult.getYsShareFamilyList() != null) {
                            ysShareDevList.addAll(cResult.getYsShareFamilyList());
                            ysReceiveLockFamilyAdapter.notifyDataSetChanged();
                        }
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

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that a later YS_SHARE_KILL is not delivered to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
