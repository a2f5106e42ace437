/*
 * Lets the user pick which fan valves to bind to a room, then saves that binding to the server.
 * initData parses the fncu_info extra into a FncuTcuInfo. It fills the adapter with eight fixed
 * valves and pre-checks those already in the info's fan valve array; the adapter owns the
 * selection as a list of id strings. Tapping finish reads that selection and writes the room name,
 * fncu id and chosen valves back into the same FncuTcuInfo before posting it. On a 200 status the
 * activity returns RESULT_OK to its caller and closes.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FanValve;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FncuTcuInfo;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.DialogUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanValveListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TcuListActivity";
    private TextView tvTitle;
    private RecyclerView rv;
    private FanValveListAdapter adapter;
    private Button btnFinish;
    //风阀列表
    List<FanValve> fanValveList1;
    /**
     * Parsed from the fncu_info extra in initData and changed in saveProperty just before it is
     * sent, so it must be set before any click reaches onClick.
     */
    private FncuTcuInfo fncuTcuInfo;
    private String fncuId;
    private String fncuTcuInfoJson;
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanvalve_list_layout);
        // initView must run first because initData writes to tvTitle and rv, which stay null until
        // findViewById assigns them.
        initView();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);

        rv = findViewById(R.id.rv_fanvalve_list);
        btnFinish = findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.rl_left).setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("风阀列表");
        fncuId = getIntent().getStringExtra("fncu_id");
        fncuTcuInfoJson = getIntent().getStringExtra("fncu_info");
        roomName = getIntent().getStringExtra("room_name");
        // Expects fncu_info to hold a JSON-encoded FncuTcuInfo; its fan valve array supplies the
        // initial check state.
        fncuTcuInfo = new Gson().fromJson(fncuTcuInfoJson, FncuTcuInfo.class);

        // These eight rows only supply labels. The check state lives in the adapter, so this list
        // is not read back when saving.
        fanValveList1 = initFanValveList();
        adapter = new FanValveListAdapter(this, fanValveList1);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // setSelectedFanValveList loops over its argument without a null check, so a room with no
        // saved valves simply starts with nothing checked.
        if (fncuTcuInfo.getFanValveArr() != null) {

            adapter.setSelectedFanValveList(fncuTcuInfo.getFanValveArr());
        }
    }

    /**
     * 初始化风阀列表 模拟数据
     */
    private List<FanValve> initFanValveList() {
        List<FanValve> datas = new ArrayList<>();
        // Ids are 1-based strings: i from 0 to 7 yields "1" through "8", matching the numbers in
        // the row labels.
        for (int i = 0; i < 8; i++) {
            FanValve fanValve = new FanValve();
            fanValve.setFanValveId(i + 1 + "");
            datas.add(fanValve);
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // This is the adapter's live list, kept in the order the valves were checked, and
                // that order carries into the saved array.
                List<String> selectedFanValveIds = adapter.getSelectedFanValveList();
                if (selectedFanValveIds == null || selectedFanValveIds.isEmpty()) {
                    ToastUtil.show("请选择需要绑定的风阀");
                    return;
                }
                //		更新节点属性
                saveProperty(selectedFanValveIds);
                break;
            case R.id.rl_left:
                //关闭
                DialogUtil.showFnucConfigBackTipDialog(this);
                break;
        }
    }

    /**
     * Both the back arrow and the system back key go through DialogUtil rather than finishing
     * directly. onBackPressed does not call super, so back never closes the screen on its own.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showFnucConfigBackTipDialog(this);
    }

    /**
     * 保存属性
     */
    private void saveProperty(List<String> selectedFanValveIds) {
        // Changes the shared fncuTcuInfo in place. A second save after a failure resends the same
        // object, with the valve array rebuilt from the current selection.
        fncuTcuInfo.setRoomName(roomName);
        fncuTcuInfo.setFncuId(fncuId);
        List<FanValve> fanValveList = new ArrayList<>();

        // Example: a selection of ["3","1"] becomes two valves, id "3" named 风阀3 and then id "1"
        // named 风阀1, replacing whatever array the info held before.
        for (int i = 0; i < selectedFanValveIds.size(); i++) {
            FanValve fanValve = new FanValve();
            fanValve.setFanValveId(selectedFanValveIds.get(i));
            fanValve.setFanValveName("风阀" + selectedFanValveIds.get(i));
            int id = Integer.valueOf(selectedFanValveIds.get(i));
            fanValveList.add(fanValve);
        }
        fncuTcuInfo.setFanValveArr(fanValveList);
        List<FncuTcuInfo> fncuTcuInfoList = new ArrayList<>();
        fncuTcuInfoList.add(fncuTcuInfo);

        // The request body is the fncu id plus a one-element tcuArray holding the updated info.
        Map<String, Object> map = new HashMap<>();
        map.put("fncuId", fncuId);
        map.put("tcuArray", fncuTcuInfoList);

        RequestUtils.noHttpNewPostString(0, AHttp.SAVE_RELATION, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> result) {
                tipDialog.dismiss();
                String saveResult = result.get();
                Log.d(TAG, "save relation result : " + saveResult);
                // Success is judged by the status parsed from the response body. Any other status
                // keeps the screen open with a failure toast so the user can retry.
                if (AHttp.getCommonResult(saveResult).getStatus() == 200) {
                    ToastUtil.show("绑定成功，请及时保存配置");
                    // RESULT_OK tells RoomListActivity, which started this screen for a result, to
                    // close as well.
                    setResult(Activity.RESULT_OK);

                    FanValveListActivity.this.finish();
                } else {
                    ToastUtil.show("绑定失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> result) {
                Log.e(TAG, "saveProperty onFailed" + result.get());
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }
}
