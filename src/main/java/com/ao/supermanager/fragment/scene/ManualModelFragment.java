/*
 * Shows the manual scenes as a list seeded with one preset, then fills in that preset's scene id
 * and device count from the server, matching by default id. onCreateView builds the view, list,
 * adapter and loading dialog once and then starts getManualSceneLists. The adapter and the
 * fragment share the same list object, so the merge changes rows in place before
 * notifyDataSetChanged. Tapping a row opens the manual scene screen for that entry, while the open
 * and close buttons only warn when the scene has no devices. An EventBus event of type "5555"
 * reloads the list.
 */
package com.ao.supermanager.fragment.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.KindManualActivity;
import com.ao.supermanager.adapter.ManualModelAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.ManualModelRes;
import com.ao.supermanager.bean.ManualScene;
import com.ao.supermanager.bean.PowerSwitchRes;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualModelFragment extends BaseFragment {
    /**
     * Inflated root kept across onCreateView calls, so the list, adapter and listeners are built
     * only once per fragment instance.
     */
    private View view;
    RecyclerView mRecyclerView;
    ManualModelAdapter adapter;
    /**
     * Holds one entry for the fragment's life, so the only row position the listeners can receive
     * is 0.
     */
    List<ManualScene> lists;
    public QMUITipDialog tipDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Checked before the cached-view branch, so a later onCreateView call that reuses the
        // cached view does not register a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (view != null) {
            // The cached view is detached from its old parent first, because a view that still has
            // a parent cannot be added to a new container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_scene_manual_model, container, false);
            initView(view);
            // The preset must exist before the adapter is built, since the adapter is handed this
            // same list object.
            initSceneData();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new ManualModelAdapter(R.layout.fragment_scene_manual_model_item, lists);
            mRecyclerView.setAdapter(adapter);
            tipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            // Runs after the dialog is created, because the request's onStart shows it.
            getManualSceneLists();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), KindManualActivity.class);
                    // Unlike the automatic list, "type" here carries the entry's default id rather
                    // than its row position.
                    intent.putExtra("type",lists.get(position).getDefault_Id());
                    intent.putExtra("scene_id",lists.get(position).getScene_Id());
                    // The whole entry goes into the intent as an extra, so ManualScene has to be a
                    // type putExtra accepts, either Serializable or Parcelable.
                    intent.putExtra("manual_scene",lists.get(position));
                    startActivity(intent);
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.btn_close:
                            // Both buttons only check the device count: with zero or fewer devices
                            // they show a toast, and with devices nothing further happens in this
                            // listener.
                            if (lists.get(position).getDevice_Num() <= 0) {
                                ToastUtil.show(R.string.please_add_scene_device_first, 2000);
                            }
                            break;
                        case R.id.btn_open:
                            Log.e("adapter", "adapter position=" + position);
                            if (lists.get(position).getDevice_Num() <= 0) {
                                ToastUtil.show(R.string.please_add_scene_device_first, 2000);
                            }
                            break;
                        default:
                            break;

                    }

                }
            });
        }
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
    }

    /**
     * One preset with default id 0; its scene id stays empty and its device count stays 0 until a
     * server entry with the same default id is merged in.
     */
    private void initSceneData() {
        lists = new ArrayList<>();
        ManualScene scene = new ManualScene();
        scene.setScene_Id("");
        scene.setDefault_Id(0);
        scene.setDevice_Num(0);
        lists.add(scene);

    }

    /**
     * Posts User_Id, taken from the base class, with request code 1. For each server scene it
     * copies the device count and scene id into every preset with the same default id; e.g. a
     * server entry with default id 0 and 3 devices lets the row pass the device check. Entries
     * with other default ids are ignored, and a null or empty list leaves the preset unchanged.
     */
    private void getManualSceneLists() {
        Map<String, Object> param = new HashMap<>();
        param.put("User_Id", user_id);
        RequestUtils.noHttpPostString(1, AHttp.GETMANUALSCENELIST, param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is parsed; any other code leaves the list as it was.
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Log.e("ManualModel", "========getManualSceneLists========" + res);
                    ManualModelRes result = AHttp.getManualModelResult(res);
                    if (result.getLists() != null) {
                        if (result.getLists().size() > 0) {
                            for (int i = 0; i < result.getLists().size(); i++) {
                                for (int j = 0; j < lists.size(); j++) {
                                    if (result.getLists().get(i).getDefault_Id() == lists.get(j).getDefault_Id()) {
                                        lists.get(j).setDevice_Num(result.getLists().get(i).getDevice_Num());
                                        lists.get(j).setScene_Id(result.getLists().get(i).getScene_Id());
                                    }
                                }
                            }
                            Log.e("Auto", "Auto=" + lists);
                            // The redraw runs once after the merge, so the adapter sees the final
                            // values.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread; carriers with any event type other than "5555" are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier) {
        if (carrier.getEventType().equals("5555")) {
            getManualSceneLists();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscription made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the scene id and the status as a string with request code 1. On a body status of 200
     * it shows the server message and redraws without changing any entry. On 500 it only shows the
     * message.
     */
    private void Switch(String Scene_Id, int Scene_Status, int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Scene_Id", Scene_Id);
        params.put("Scene_Status", Scene_Status + "");
        RequestUtils.noHttpPostString(1, AHttp.SCENEWRAPSWITCH, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Log.e("MANUALMODEL", "========Switch========" + res);
                    PowerSwitchRes powerRes = AHttp.getPowerRes(res);
                    if (powerRes.getStatus() == 200) {
                        ToastUtil.show(powerRes.getMsg(), 2000);
                        adapter.notifyDataSetChanged();
                    } else if (powerRes.getStatus() == 500) {
                        ToastUtil.show(powerRes.getMsg(), 2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed" + response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }
}
