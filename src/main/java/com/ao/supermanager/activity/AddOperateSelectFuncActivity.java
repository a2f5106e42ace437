/*
 * Lets the user choose what one device should do inside a scene operation and saves the choice.
 * initData reads the device, scene id, scene and a type code from the intent, and getThisDeviceFuc
 * fetches the device's functions into res. The open function appears in the top row with its
 * current status, and every other function group appears in an expandable list where at most one
 * child per group is selected. When the top status code is "0" the list is hidden, and
 * getJobContent stops after the open function. The finish button turns the selections into a job
 * string, posts it to the add (999) or update (888) endpoint, then broadcasts an EventBus event
 * and closes.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.AddOperateSelectFuncAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.AddFuncRes;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.FuncSon;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.bean.SelectFuncItem;
import com.ao.supermanager.bean.SelectFuncRes;
import com.ao.supermanager.bean.SonFunc;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddOperateSelectFuncActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    private ExpandableListView expand_list;
    QMUIAlphaButton btn_finish;
    private RelativeLayout rl_top;
    private TextView tv_name;
    private String scene_id = "";
    HomeDevice device;
    private TextView tv_state;
    Scene scene;

    /**
     * Stays null until the function query succeeds; the finish button checks it before saving.
     */
    SelectFuncRes res = null;
    AddOperateSelectFuncAdapter adapter;
    ArrayList<SelectFuncItem> items;
    ArrayList<SonFunc> sonFuncs;

    /**
     * Set from the "type" extra, which defaults to -1; only 999 (add) and 888 (update) are acted
     * on later.
     */
    private int type = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operate_select_func);
        // initView must run first because initListener and initData dereference the views it looks
        // up.
        initView();
        initListener();
        initData();

    }


    private void initData() {
        // Default instance so device is non-null even when no "device" extra arrives.
        device = new HomeDevice();

        // Without a "device" extra no query is made, res stays null and pressing finish only shows
        // the data error toast.
        if (getIntent() != null && getIntent().getSerializableExtra("device") != null) {
            device = (HomeDevice) getIntent().getSerializableExtra("device");
            scene_id = getIntent().getStringExtra("scene_id");
            if (getIntent().getSerializableExtra("scene") != null) {
                scene = (Scene) getIntent().getSerializableExtra("scene");
            }
            type = getIntent().getIntExtra("type", -1);
            getThisDeviceFuc();
        }


    }


    private void initAdapter() {
        // items holds the same SelectFuncItem objects as res.getItems(), because addAll copies
        // references, so selections made here are what getJobContent later reads from res.
        adapter = new AddOperateSelectFuncAdapter(AddOperateSelectFuncActivity.this, items);
        /**
         * 设置适配器
         */
        expand_list.setAdapter(adapter);

        /**
         * 用来除去ExpandableListView自带下拉图标
         */
        expand_list.setGroupIndicator(null);


        /**
         * 用来展开所有的分组
         */
        for (int i = 0; i < items.size(); i++) {
            expand_list.expandGroup(i);

        }


        /**
         * 为ExpandableListView的选项设置监听
         */
        expand_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Keeps one selection per group by clearing every son in the clicked group before
                // marking the clicked child; for example, with sons A, B and C, clicking B leaves
                // only B selected.
                for (int j = 0; j < items.get(groupPosition).getSons().size(); j++) {
                    items.get(groupPosition).getSons().get(j).setIs_Select(false);
                }
                items.get(groupPosition).getSons().get(childPosition).setIs_Select(true);
                adapter.notifyDataSetInvalidated();
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

    }


    private void initView() {


        mImageViewBack = findViewById(R.id.iv_back);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.title_activity_add_operation));
        expand_list = findViewById(R.id.expand_list);
        btn_finish = findViewById(R.id.btn_finish);
        rl_top = findViewById(R.id.rl_top);
        tv_state = findViewById(R.id.tv_state);
        tv_name = findViewById(R.id.tv_name);
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        rl_top.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_top:
                // Opens the open/close picker, then logs the job string as it stands before the
                // user picks.
                getBottomSheetDialog();
                String jobContent = getJobContent();
                Log.e(TAG, "===jobContent===" + jobContent);
                break;
            case R.id.btn_finish:
                if (res != null) {
                    AddSceneDevice();
                } else {
                    ToastUtil.show(R.string.data_error, 2000);
                }
                break;
        }
    }


    private void getBottomSheetDialog() {
        // The two sheet entries are the status texts of open-function sons 0 and 1, so the sheet
        // position maps directly to the son index set below.
        new QMUIBottomSheet.BottomListSheetBuilder(AddOperateSelectFuncActivity.this)
                .addItem(res.getOpenFunc().getSons().get(0).getStatus())
                .addItem(res.getOpenFunc().getSons().get(1).getStatus())
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // tag carries the text of the picked entry, so the row shows the chosen
                        // status.
                        tv_state.setText(tag);
                        // Single choice again: clear all open-function sons, then select the one
                        // at the picked position.
                        for (int i = 0; i < res.getOpenFunc().getSons().size(); i++) {
                            res.getOpenFunc().getSons().get(i).setIs_Select(false);
                        }

                        res.getOpenFunc().getSons().get(position).setIs_Select(true);
                        IsDisplayExPandListView();
                    }
                })
                .build()
                .show();
    }

    /**
     * Hides the function list when the selected open status code is "0", matching getJobContent,
     * which sends nothing beyond the open function in that case.
     */
    private void IsDisplayExPandListView() {
        for (int i = 0; i < res.getOpenFunc().getSons().size(); i++) {
            if (res.getOpenFunc().getSons().get(i).isIs_Select()) {
                if (res.getOpenFunc().getSons().get(i).getStatus_En().equals("0")) {
                    expand_list.setVisibility(View.GONE);
                } else {
                    expand_list.setVisibility(View.VISIBLE);
                }

            }
        }

    }


    /**
     * Query sent with request code 0, carrying the device's model, the scene id and the device id.
     */
    private void getThisDeviceFuc() {
        Map<String, Object> map = new HashMap<>();
        map.put("Product_Model", device.getProduct_Model());
        map.put("Scene_Id", scene_id);
        map.put("Device_Id", device.getDevice_Id());

        RequestUtils.noHttpPostString(0,
                AHttp.QuerySingleDevFunc, map, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        // Loading dialog stays up until onFinish dismisses it, whether the request
                        // succeeds or fails.
                        tipDialog.show();
                    }


                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.responseCode() == 200) {
                            String result = response.get();
                            Log.e(TAG, "========getThisDeviceFuc========" + result);
                            // res is assigned even when the response has no items, so finish stays
                            // enabled; getJobContent then returns an empty string.
                            res = AHttp.getAllSelectFun(result);
                            items = new ArrayList<>();
                            items.addAll(res.getItems());
                            // With no function groups, the top row, the status text and the list
                            // adapter are all left unset.
                            if (items.size() > 0) {
                                rl_top.setVisibility(View.VISIBLE);
                                tv_name.setText(res.getOpenFunc().getParent().getMethod());
                                // Applies the server's initial open-function selection in the same
                                // way as IsDisplayExPandListView, and also shows that status text.
                                for (int i = 0; i < res.getOpenFunc().getSons().size(); i++) {
                                    if (res.getOpenFunc().getSons().get(i).isIs_Select()) {
                                        if (res.getOpenFunc().getSons().get(i).getStatus_En().equals("0")) {
                                            expand_list.setVisibility(View.GONE);
                                        } else {
                                            expand_list.setVisibility(View.VISIBLE);
                                        }
                                        tv_state.setText(res.getOpenFunc().getSons().get(i).getStatus());
                                    }

                                }
                                // Built only after items is filled, because initAdapter expands
                                // one group per item.
                                initAdapter();
                            }
                        }

                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
    }


    /**
     * Type 999 sends the full scene fields to the add endpoint, which relies on the "scene" extra
     * having been passed; type 888 sends only device, scene id and job content to the update
     * endpoint.
     */
    private void AddSceneDevice() {
        Map map = new HashMap();
        String url = "";
        if (type == 999) {
            url = AHttp.AddSceneDevice;
            map.put("User_Id", user_id);
            map.put("Job_Repeat", scene.getJob_Repeat());
            map.put("Job_Time", scene.getJob_Time());
            // Concatenating "" turns Default_Id into a String.
            map.put("Default_Id", scene.getDefault_Id() + "");
            map.put("Device_Id", device.getDevice_Id());
            map.put("Scene_Name", scene.getScene_Name());
            map.put("Job_Content", getJobContent());
            map.put("Scene_Id", scene_id);
        } else if (type == 888) {
            url = AHttp.UpdateSceneDevice;
            map.put("Device_Id", device.getDevice_Id());
            map.put("Scene_Id", scene_id);
            map.put("Job_Content", getJobContent());
        }

        Log.e(TAG, "map=" + map + "url=" + url);

        RequestUtils.noHttpPostString(1,
                url, map, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.responseCode() == 200) {
                            String result = response.get();
                            Log.e(TAG, "========AddSceneDevice========" + result);
                            // This local res holds the save result and shadows the res field.
                            AddFuncRes res = AHttp.getAddFuncResult(result);
                            // Only a body status of 200 posts an event and closes the screen; any
                            // other status leaves it open without a message.
                            if (res.getStatus() == 200) {
                                if (type == 999) {
                                    EventBusCarrier carrier = new EventBusCarrier();
                                    // AddOperationSelectDeviceActivity finishes on "9999", so the
                                    // device picker closes together with this screen.
                                    carrier.setEventType("9999");//场景编辑页面做销毁操作
                                    carrier.setScene_id(res.getScene_Id());
                                    EventBus.getDefault().post(carrier);
                                } else if (type == 888) {
                                    EventBusCarrier carrier = new EventBusCarrier();
                                    carrier.setEventType("6666");//编辑操作做销毁操作，更新场景详情
                                    EventBus.getDefault().post(carrier);
                                    ToastUtil.show(res.getMsg(), 2000);
                                }
                                // Runs for both types once the save succeeds.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                });
    }


    /**
     * Builds "method:status" for the open function and then ",method:status" for each selected son
     * in every group; for example, open method A with status "1" and group B with selected status
     * "2" gives "A:1,B:2", while status "0" gives just "A:0". It returns "" when res is null or
     * has no items.
     */
    private String getJobContent() {

        StringBuilder builder = new StringBuilder();
        if (res != null && res.getItems().size() > 0) {
            builder.append(res.getOpenFunc().getParent().getMethod_En());
            builder.append(":");
            // If no open-function son is selected, the string keeps a bare "A:" before any group
            // entries.
            for (int i = 0; i < res.getOpenFunc().getSons().size(); i++) {
                if (res.getOpenFunc().getSons().get(i).isIs_Select()) {
                    builder.append(res.getOpenFunc().getSons().get(i).getStatus_En());
                    if (res.getOpenFunc().getSons().get(i).getStatus_En().equals("0")) {
                        // Returning here skips every other function once the open status is "0".
                        return builder.toString();
                    }

                }
            }


            for (int i = 0; i < res.getItems().size(); i++) {
                for (int j = 0; j < res.getItems().get(i).getSons().size(); j++) {
                    if (res.getItems().get(i).getSons().get(j).isIs_Select()) {
                        builder.append(",");
                        builder.append(res.getItems().get(i).getParent().getMethod_En());
                        builder.append(":");
                        builder.append(res.getItems().get(i).getSons().get(j).getStatus_En());
                    }
                }
            }
        }

        return builder.toString();
    }
}
