/*
 * Shows Bluetooth devices from local storage in three lists: paired, waiting to pair and not
 * paired. Each RecyclerView's adapter is built over one of this activity's lists, so a refresh
 * clears and refills those same lists and then notifies the adapters. Data is reloaded in onStart
 * and again after an unbind, and each reload also updates the section labels. Tapping a waiting
 * device opens the discovery screen with that device.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.HaveComparedParent;
import com.ao.supermanager.R;
import com.ao.supermanager.adapter.BlueToothParMiddleHaveAdapter;
import com.ao.supermanager.adapter.BlueToothParMiddleNoAdapter;
import com.ao.supermanager.adapter.BlueToothParMiddleWaitAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.NoCompareDevice;
import com.ao.supermanager.bean.WaitCompareDevice;
import com.ao.supermanager.db.CurdHelper;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class BlueToothAllDeviceActivity extends BaseActivity  implements View.OnClickListener{

    private ImageView iv_back;
    private RelativeLayout rl_complete;
    private RecyclerView haveRecyleView ;
    private RecyclerView waitRecyleView ;
    private RecyclerView noRecyleView ;
    private LinearLayout ll_waittingcompare;
    private LinearLayout ll_nocompare;
    private QMUILinearLayout ll_havecompared;
    private TextView tv_wait;
    private TextView tv_nopare;

    BlueToothParMiddleHaveAdapter haveAdapter ;
    BlueToothParMiddleNoAdapter noAdapter;
    BlueToothParMiddleWaitAdapter waitAdapter;

    /**
     * These three lists are handed to the adapters in initAdapter, and getLocalData refills them
     * in place. Assigning a new list to a field would leave the adapters showing the old one.
     */
    List<HaveComparedParent> haveComparedParents = new ArrayList<>();
    List<NoCompareDevice> noCompareDeviceList= new ArrayList<>();
    List<WaitCompareDevice> waitCompareDeviceList = new ArrayList<>();

    final String room_id = Util.getGUID();
    final String room_id1 = Util.getGUID();
    final String parent_mac = Util.randomHexString(6);
    final String parent_mac1 = Util.randomHexString(6);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_all_device);
        // The order matters: initAdapter uses the RecyclerViews found by initView, and
        // onRecycleViewItemListener uses the adapters created by initAdapter, so a different order
        // throws NullPointerException.
        initView();
        initListener();
        initAdapter();
        onRecycleViewItemListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes all three lists each time the screen
        // becomes visible again, such as on return from the discovery screen opened from the
        // waiting list.
        getLocalData();
    }

    private void initAdapter() {

        //已配对
        LinearLayoutManager haveLinearLayoutManager = new LinearLayoutManager(this);
        haveLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        haveAdapter = new BlueToothParMiddleHaveAdapter(R.layout.activity_bluetooth_hcommiddle_layout, haveComparedParents);
        haveRecyleView.setLayoutManager(haveLinearLayoutManager);
        haveRecyleView.setAdapter(haveAdapter);
        // Adds a gap of 10dp, converted to pixels for the screen density, through
        // SpaceItemDecoration.
        haveRecyleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), 1));
        // Tells RecyclerView that content changes do not resize the view itself, so
        // notifyDataSetChanged does not request a new layout of the parent.
        haveRecyleView.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own and moves with any
        // scrolling container around it.
        haveRecyleView.setNestedScrollingEnabled(false);

        //等待配对
        LinearLayoutManager waitLinearLayoutManager = new LinearLayoutManager(this);
        waitLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        waitAdapter = new BlueToothParMiddleWaitAdapter(R.layout.activity__bluetooth_alldevice_wait_layout, waitCompareDeviceList);
        waitRecyleView.setLayoutManager(waitLinearLayoutManager);
        waitRecyleView.setAdapter(waitAdapter);
        waitRecyleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), 1));
        waitRecyleView.setHasFixedSize(true);
        waitRecyleView.setNestedScrollingEnabled(false);

        //当前未配对
        LinearLayoutManager noLinearLayoutManager = new LinearLayoutManager(this);
        noLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noAdapter = new BlueToothParMiddleNoAdapter(R.layout.activity__bluetooth_alldevice_no_layout, noCompareDeviceList);
        noRecyleView.setLayoutManager(noLinearLayoutManager);
        noRecyleView.setAdapter(noAdapter);
        noRecyleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), 1));
        noRecyleView.setHasFixedSize(true);
        noRecyleView.setNestedScrollingEnabled(false);
    }

    private void onRecycleViewItemListener() {

        haveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click on the unbind child view acts. The position indexes
                // haveComparedParents directly, which matches the row because the adapter holds
                // this same list.
                if(view.getId() == R.id.tv_unbind_compare){
                    unBindSomeGroup(haveComparedParents.get(position).getMac());
                }
            }
        });
        waitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_start_compare){
                    Intent intent = new Intent(BlueToothAllDeviceActivity.this,BlueToothDiscoveryDeviceActivity.class);
                    // Marks the launch with the value 2000 under "fromwhere" and passes the tapped
                    // WaitCompareDevice under "data". putExtra accepts such an object only if it
                    // is Serializable or Parcelable.
                    intent.putExtra("fromwhere",2000);
                    intent.putExtra("data", waitCompareDeviceList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        haveRecyleView = findViewById(R.id.rv_havecompared);
        waitRecyleView = findViewById(R.id.rv_wattingcompare);
        noRecyleView = findViewById(R.id.rv_nocompare);

        iv_back = findViewById(R.id.iv_back);
        rl_complete = findViewById(R.id.rl_complete);

        ll_waittingcompare = findViewById(R.id.ll_waittingcompare);
        ll_nocompare = findViewById(R.id.ll_nocompare);
        ll_havecompared = findViewById(R.id.ll_havecompared);

        tv_wait = findViewById(R.id.tv_wait);
        tv_nopare = findViewById(R.id.tv_nopare);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_complete.setOnClickListener(this);
    }

    //需要进行查询的方法
    private void getLocalData() {
        //获取已配对好的设备
        haveComparedParents.clear();
        haveComparedParents.addAll(CurdHelper.getHaveComparedDevice());
        haveAdapter.notifyDataSetChanged();

        //查询等待配对的设备
        waitCompareDeviceList.clear();
        waitCompareDeviceList.addAll(CurdHelper.getWaitComparedDevice());
        Log.e(TAG,"等待配对设备的数量"+waitCompareDeviceList.size());
        waitAdapter.notifyDataSetChanged();

        //查询当前未配对的设备
        noCompareDeviceList.clear();
        noCompareDeviceList.addAll(CurdHelper.getNoCompareDevices());
        noAdapter.notifyDataSetChanged();
        // Runs after all three lists are refilled, so the label visibility matches the new counts.
        disPlayListOutView();
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here; clicks from any other view registered in
        // initListener take no action.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Breaks the stored pairing for this MAC, then reloads all three lists so the screen shows the
     * stored state after the change.
     */
    private void unBindSomeGroup(String mac) {
        CurdHelper.breakCompareDevice(mac);
        getLocalData();
    }



    /**
     * Hides the "not paired" and "waiting" section labels when their lists are empty and shows
     * them otherwise. The paired section's container is never toggled here.
     */
    private void disPlayListOutView() {
        if(noCompareDeviceList.size() == 0){
            tv_nopare.setVisibility(View.GONE);
        }else {
            tv_nopare.setVisibility(View.VISIBLE);
        }

        if(waitCompareDeviceList.size() == 0){
            tv_wait.setVisibility(View.GONE);
        }else {
            tv_wait.setVisibility(View.VISIBLE);
        }
    }
}
