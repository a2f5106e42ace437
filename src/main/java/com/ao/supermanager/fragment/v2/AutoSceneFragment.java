/*
 * Shows a vertical list of automatic scenes and lets the user open a scene's web page or switch
 * the scene on or off. The list given to the constructor is passed to the adapter in
 * initAutoAdapter and is read by position in the click handler and in sceneSwitch, so all three
 * work on one list object. Switching posts the scene's current status to the server. Only when the
 * reply body carries code 200 does it flip the local status and redraw the list. A loading dialog
 * from the base class stays up from the request's start until its finish.
 */
package com.ao.supermanager.fragment.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.adapter.v2.AutoSceneOutAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.v2.AutoScene;
import com.ao.supermanager.bean.v2.SceneCommonRes;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 自动情景
 */
public class AutoSceneFragment extends BaseFragment {

    /**
     * Looked up in initView. onCreateView calls initView before initAutoAdapter, which needs this
     * field already set.
     */
    private RecyclerView rv_scene;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private AutoSceneOutAdapter autoSceneOutAdapter;

    /**
     * Starts as an empty list. The list constructor replaces it with the caller's own list, so
     * both sides share one object and the caller's later edits show after notifyDataChange.
     */
    private List<AutoScene> autoSceneList = new ArrayList<>();
    public AutoSceneFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the reference it is given, not a copy. A null argument is stored as it is.
     */
    public AutoSceneFragment(List<AutoScene> autoSceneList){
        this.autoSceneList = autoSceneList;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AutoSceneFragment.
     */
    public static AutoSceneFragment newInstance(String param1, String param2) {
        // Built through the empty constructor, so a fragment made here keeps the empty default
        // scene list.
        AutoSceneFragment fragment = new AutoSceneFragment();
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
        View view =  inflater.inflate(R.layout.fragment_auto_scene, container, false);
        initView(view);
        initAutoAdapter();
        return view;
    }

    private void initView(View view){
        rv_scene = view.findViewById(R.id.rv_scene);
    }
    /**
     * Redraws every row from autoSceneList. Before onCreateView has built the adapter, the null
     * check makes this do nothing.
     */
    @Override
    public void notifyDataChange() {
        Log.e(TAG,"notifyDataChange=1111");
        if(autoSceneOutAdapter != null){
            autoSceneOutAdapter.notifyDataSetChanged();
        }
    }

    private void initAutoAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The same list object is handed to the adapter, so setStatus in sceneSwitch changes the
        // data that this adapter was given.
        autoSceneOutAdapter = new AutoSceneOutAdapter(R.layout.auto_scene_list_item_layout,autoSceneList);
        rv_scene.setLayoutManager(layoutManager);
        // Adds the 12dp gap only when the RecyclerView has no decoration yet, so running this
        // setup again does not stack the gaps.
        if(rv_scene.getItemDecorationCount() == 0) {
            rv_scene.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(mActivity,12), LinearLayoutManager.VERTICAL));
        }
        rv_scene.setAdapter(autoSceneOutAdapter);
        // The BaseQuickAdapter shows this layout in place of rows when the list is empty.
        autoSceneOutAdapter.setEmptyView(R.layout.autoscene_recycleview_empty_layout,rv_scene);
        autoSceneOutAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into autoSceneList, so the adapter's
                // rows must follow that list's order.
                switch (view.getId()){
                    case R.id.cl_bg_click:
                    case R.id.rv_bottom_list:
                    case R.id.tv_scene_name:
                    case R.id.tv_scene_tip:
                        // The card, its bottom list, its name and its tip all open the scene's H5
                        // page in WebLoadingActivity, passed under the extra key "url".
                        Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                        intent.putExtra("url", autoSceneList.get(position).getH5Url());
                        startActivity(intent);
                        break;
                    case R.id.iv_switch:
                        // Copies the current status when it is 0 or 1. Any other value falls back
                        // to 0. For example, a scene at status 1 sends 1.
                        int status = 0;
                        if(autoSceneList.get(position).getStatus() == 0){
                            status = 0;
                        }else if(autoSceneList.get(position).getStatus() == 1){
                            status = 1;
                        }
                        sceneSwitch(status,position);
                        break;
                }
            }
        });
    }

    /**
     * 自动情景开关控制
     */
    private void sceneSwitch(int status, int pos){
        // status就是endFlag
        Log.e(TAG,"status="+status);
        // The body holds the family id read through SpUtils, the scene's id, and the status copied
        // in the click handler.
        Map<String,Object> body = new HashMap<>();
        body.put("familyId",SpUtils.getFamilyId(mActivity));
        body.put("sceneId",autoSceneList.get(pos).getSceneId());
        body.put("endFlag",status);
        RequestUtils.noHttpNewPostString(1, AHttp.AUTO_SCENE_SWITCH,body,
                new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        // Every reply first goes through the shared server-error check. Only an
                        // HTTP 200 is parsed further, and any other code takes no further step in
                        // this method.
                        Util.showServerErrorIntercept(response);
                        if(response.responseCode() == 200){
                            SceneCommonRes sceneCommonRes = AHttp.getSceneCommonRes((String)response.get());
                            if(sceneCommonRes.getCode() == 200){
                                int finalStatus;
                                // The local status is flipped, not set from the reply. A sent 1
                                // becomes 0, and a sent 0 becomes 1. The whole list is then
                                // redrawn so the switch shows the new state.
                                if(status != 0) finalStatus = 0;
                                else finalStatus = 1;
                                autoSceneList.get(pos).setStatus(finalStatus);
                                autoSceneOutAdapter.notifyDataSetChanged();
                                ToastUtil.show(sceneCommonRes.getMsg());
                            }else {
                                // For any other body code, only the server's message is shown and
                                // the scene's status is left as it was.
                                ToastUtil.show(sceneCommonRes.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // A network failure shows the generic error string, with 3000 passed as
                        // the duration.
                        ToastUtil.show(R.string.net_error,3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        // Closes the dialog opened in onStart, so it goes away after either a
                        // success or a failure.
                        tipDialog.dismiss();
                    }
                }));
    }

}
