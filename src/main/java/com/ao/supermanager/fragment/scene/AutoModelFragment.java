/*
 * Shows the automatic scenes as four preset rows, merges the server's scene list into them by
 * default id, and lets the user open a scene or flip its on/off status. onCreateView builds the
 * view once and seeds lists with the presets. It then gives that same list object to the adapter
 * and requests the server list. getAllSceneLists and Switch both change entries of lists in place
 * before calling notifyDataSetChanged, so the adapter and the fragment share one list. The loading
 * dialog is created before the first request because both requests show it in onStart and dismiss
 * it in onFinish. An EventBus event of type "8888" reloads the list.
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
import com.ao.supermanager.activity.KindAutoActivity;
import com.ao.supermanager.adapter.SceneModelAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.PowerSwitchRes;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.bean.SceneRes;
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

public class AutoModelFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Inflated root kept across onCreateView calls; once it is set, later calls reuse it, so the
     * list, adapter and listeners are built only once per fragment instance.
     */
    private View view;
    RecyclerView mRecyclerView;
    SceneModelAdapter adapter;
    /**
     * Set once in initSceneData and never replaced, so the adapter and both click listeners always
     * read the same entries by row position.
     */
    List<Scene> lists;
    /**
     * Loading indicator shared by both requests; it must exist before getAllSceneLists runs, since
     * onStart shows it.
     */
    public QMUITipDialog tipDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The refresh subscription is made before the cached-view check, so it is checked on both
        // branches and made only once. It is released in onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if(view != null){
            // A view that still has a parent cannot be added to another container, so the cached
            // view is detached from its old parent before it is returned.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null)
                parent.removeView(view);
        }else{
            view = inflater.inflate(R.layout.fragment_scene_auto_model,container,false);
            initView(view);
            // The presets must exist before the adapter is built, because the adapter is handed
            // this list object and later merges change its entries in place.
            initSceneData();
            LinearLayoutManager layoutManager =  new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new SceneModelAdapter(R.layout.fragment_scene_model_item,lists);
            mRecyclerView.setAdapter(adapter);
            tipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            // Scene type "0" is the only type this fragment requests, both here and on event
            // reloads.
            getAllSceneLists("0");
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row position is sent as "type"; the presets are added with default ids 0
                    // to 3 in that order and never reordered, so the position equals the entry's
                    // default id.
                    Intent intent = new Intent(getActivity(), KindAutoActivity.class);
                    intent.putExtra("type",position);
                    intent.putExtra("scene_id",lists.get(position).getScene_Id());
                    intent.putExtra("scene",lists.get(position));
                    startActivity(intent);
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.radio_button:
                            Log.e("adapter","adapter position="+position);
                            // A scene with zero or fewer devices cannot be switched; the presets
                            // start with Device_Num 0, so until a server merge brings a positive
                            // count every toggle only shows this toast.
                            if(lists.get(position).getDevice_Num()<=0){
                                ToastUtil.show(R.string.please_add_scene_device_first,2000);
                            }else{
                                // The status is flipped: 0 becomes 1 and any other value becomes
                                // 0, e.g. a scene at 1 sends 0.
                                int status=0;
                                if(lists.get(position).getScene_Status()==0){
                                    status=1;
                                }else{
                                    status=0;
                                }
                                // A null scene id is sent as an empty string rather than null.
                                String scene_id="";
                                if(lists.get(position).getScene_Id()!=null){
                                    scene_id=lists.get(position).getScene_Id();
                                }
                                Switch(scene_id,status,position);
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
    private void initView(View view){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
    }
    /**
     * Builds four presets with default ids 0 to 3, empty scene ids and zero devices (wake-up at
     * 6:00, leave-home at 8:00, return-home at 18:00, sleep at 22:00). The default id is the key
     * the server list is matched on; the names and times are only shown until a server entry
     * overwrites them.
     */
    private void initSceneData(){
        lists = new ArrayList<>();
        Scene scene1  = new Scene();
        scene1.setJob_Time("6:00");
        scene1.setJob_Repeat("周一");
        scene1.setScene_Name("起床模式");
        scene1.setScene_Id("");
        scene1.setDefault_Id(0);
        scene1.setDevice_Num(0);
        lists.add(scene1);

        Scene scene2  = new Scene();
        scene2.setJob_Time("8:00");
        scene2.setScene_Name("离家模式");
        scene2.setDefault_Id(1);
        scene2.setJob_Repeat("周一");
        scene2.setDevice_Num(0);
        scene2.setScene_Id("");
        lists.add(scene2);

        Scene scene3  = new Scene();
        scene3.setJob_Time("18:00");
        scene3.setJob_Repeat("周一");
        scene3.setDevice_Num(0);
        scene3.setScene_Name("回家模式");
        scene3.setDefault_Id(2);
        scene3.setScene_Id("");
        lists.add(scene3);

        Scene scene4  = new Scene();
        scene4.setJob_Time("22:00");
        scene4.setJob_Repeat("周一");
        scene4.setDevice_Num(0);
        scene4.setScene_Name("睡眠模式");
        scene4.setDefault_Id(3);
        scene4.setScene_Id("");
        lists.add(scene4);
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()){
         default:
         break;
     }
    }
    /**
     * Posts User_Id, taken from the base class, and Scene_Type with request code 0, then merges
     * the reply into the presets. For each server scene it scans every preset and copies status,
     * name, device count, repeat, time, id, crontab time and create time into each preset with the
     * same default id; e.g. a server scene with default id 2 overwrites the third preset. Server
     * scenes matching no preset are dropped, and unmatched presets keep their values.
     */
    private void getAllSceneLists(String Scene_Type){
        Map<String, Object> param = new HashMap<>();
        param.put("User_Id", user_id);
        param.put("Scene_Type", Scene_Type);
        RequestUtils.noHttpPostString(0,AHttp.SceneList,param,new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is parsed; any other code leaves the list as it was.
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Log.e("HomeFragment", "========getAllSceneLists========"+res);
                    SceneRes result = AHttp.getSceneResult(res);
                    // A null or empty server list skips both the merge and the redraw.
                    if(result.getLists()!=null){
                        if(result.getLists().size()>0){
                            for(int i=0;i<result.getLists().size();i++){
                                for(int j=0;j<lists.size();j++){
                                    if(result.getLists().get(i).getDefault_Id()==lists.get(j).getDefault_Id()){
                                        lists.get(j).setScene_Status(result.getLists().get(i).getScene_Status());
                                        lists.get(j).setScene_Name(result.getLists().get(i).getScene_Name());
                                        lists.get(j).setDevice_Num(result.getLists().get(i).getDevice_Num());
                                        lists.get(j).setJob_Repeat(result.getLists().get(i).getJob_Repeat());
                                        lists.get(j).setJob_Time(result.getLists().get(i).getJob_Time());
                                        lists.get(j).setScene_Id(result.getLists().get(i).getScene_Id());
                                        lists.get(j).setCrontab_Time(result.getLists().get(i).getCrontab_Time());
                                        lists.get(j).setCreate_Time(result.getLists().get(i).getCreate_Time());
                                    }
                                }
                            }
                            Log.e("Auto", "Auto=" + lists);
                            // The redraw runs once after the whole merge, so the adapter sees the
                            // final values.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed"+response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }
    /**
     * Delivered on the main thread, so the reload and the dialog it shows run on the UI thread;
     * carriers with any event type other than "8888" are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier carrier){
        if(carrier.getEventType().equals("8888")){
            getAllSceneLists("0");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscription made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sends the requested status for one scene with request code 1. The local entry changes only
     * after an HTTP 200 reply whose body status is 200, so a rejected or failed switch leaves the
     * row showing its old status. A body status of 500 only shows the server's message, and other
     * statuses show nothing.
     */
    private void Switch(String Scene_Id,int Scene_Status,int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Scene_Id",Scene_Id);
        params.put("Scene_Status",Scene_Status+"");
        RequestUtils.noHttpPostString(1, AHttp.SCENEWRAPSWITCH, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String res = response.get();
                    Log.e("AUTOMODEL", "========Switch========"+res);
                    PowerSwitchRes powerRes= AHttp.getPowerRes(res);
                    if(powerRes.getStatus()==200){
                        ToastUtil.show(powerRes.getMsg(),2000);
                        // position was captured at tap time; the list is never reordered, so it
                        // still addresses the same scene.
                        lists.get(position).setScene_Status(Scene_Status);
                        adapter.notifyDataSetChanged();
                    }else if(powerRes.getStatus()==500){
                        ToastUtil.show(powerRes.getMsg(),2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed"+response.get());
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

}
