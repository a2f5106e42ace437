/*
 * Shows a vertical list of manual scenes. Tapping a scene of type 0 opens its H5 page, and either
 * run button asks the server to run that scene. The list given to the constructor is passed to the
 * adapter and is read by position in the click handler and in manualSceneSwitch. Running a scene
 * posts the family, scene and user ids and then only shows the server's message. It changes no
 * local data, so nothing is redrawn afterward. A loading dialog from the base class covers the
 * request from its start until its finish.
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
import com.ao.supermanager.adapter.v2.ManualSceneOutAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.v2.ManualScene;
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
 * @Description: 手动情景
 */
public class ManualSceneFragment extends BaseFragment {

    /**
     * Looked up under rv_manual_scene in initView. onCreateView runs that before
     * initManualAdapter, which uses this field.
     */
    private RecyclerView rv_scene;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ManualSceneOutAdapter manualSceneOutAdapter;

    /**
     * Starts empty. The list constructor swaps in the caller's own list, so the caller's later
     * edits show after notifyDataChange.
     */
    private List<ManualScene> manualSceneList = new ArrayList<>();

    public ManualSceneFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the given reference as it is, with no copy made and no null check.
     */
    public ManualSceneFragment(List<ManualScene> manualSceneList) {
        this.manualSceneList = manualSceneList;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ManualSceneFragment.
     */
    public static ManualSceneFragment newInstance(String param1, String param2) {
        // Uses the empty constructor, so a fragment made by this factory shows the empty default
        // list.
        ManualSceneFragment fragment = new ManualSceneFragment();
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
        View view = inflater.inflate(R.layout.fragment_manual_scene, container, false);
        initView(view);
        initManualAdapter();
        return view;
    }

    private void initView(View view) {
        rv_scene = view.findViewById(R.id.rv_manual_scene);
    }

    /**
     * Redraws all rows from manualSceneList. Before onCreateView has created the adapter, the null
     * check makes this do nothing.
     */
    @Override
    public void notifyDataChange() {
        Log.e(TAG, "notifyDataChange=1111");
        if (manualSceneOutAdapter != null) {
            manualSceneOutAdapter.notifyDataSetChanged();
        }
    }

    private void initManualAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        manualSceneOutAdapter = new ManualSceneOutAdapter(R.layout.fragment_manual_scene_item, manualSceneList);
        rv_scene.setLayoutManager(layoutManager);
        // Adds the 12dp spacing only when no decoration exists yet, so running this setup again
        // does not double the gap.
        if (rv_scene.getItemDecorationCount() == 0) {
            rv_scene.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(mActivity, 12), LinearLayoutManager.VERTICAL));
        }
        rv_scene.setAdapter(manualSceneOutAdapter);
        // Reuses the empty-state layout named for automatic scenes. BaseQuickAdapter shows it when
        // the list has no items.
        manualSceneOutAdapter.setEmptyView(R.layout.autoscene_recycleview_empty_layout, rv_scene);
        manualSceneOutAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes manualSceneList directly, so the adapter's rows must keep
                // that list's order.
                switch (view.getId()) {
                    case R.id.cl_bg_click://情景点击
                    case R.id.rv_bottom_list://情景底部设备区域点击
                    case R.id.tv_scene_name://情景名称点击
                        // Only scenes with sceneType 0 open a page. Taps on the card, bottom area
                        // or name of any other type do nothing.
                        if (manualSceneList.get(position).getSceneType() == 0) {
                            //跳转H5
                            Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                            intent.putExtra("url", manualSceneList.get(position).getH5Url());
                            startActivity(intent);
                        }
                        break;
                    // Both run buttons lead to the same request for the scene at this position.
                    case R.id.qrb_done://执行
                    case R.id.qrb_done2://执行
                        manualSceneSwitch(position);
                        break;
                }
            }
        });
    }

    /**
     * 执行手动情景
     */
    private void manualSceneSwitch(int position) {
        // The body carries the family id read through SpUtils, the scene's id, and user_id from
        // the base class. Unlike the automatic switch, it sends no status flag.
        Map<String, Object> body = new HashMap<>();
        body.put("familyId", SpUtils.getFamilyId(mActivity));
        body.put("sceneId", manualSceneList.get(position).getSceneId());
        body.put("userId",user_id);
        // Posted with request id 1. The wrapped listener below receives the start, success,
        // failure and finish callbacks.
        RequestUtils.noHttpNewPostString(1, AHttp.MANUAL_SCENE_SWITCH, body,
                new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        // Shown as the request starts and closed in onFinish, which keeps repeated
                        // taps behind the dialog while a run is pending.
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        // Every reply passes the shared server-error check first. Only HTTP 200
                        // goes on to parsing, and other codes end here.
                        Util.showServerErrorIntercept(response);
                        if (response.responseCode() == 200) {
                            // The raw reply text is logged before parsing, so an unexpected body
                            // can be seen in the log.
                            String mm = (String) response.get();
                            Log.e(TAG,"manualSceneSwitch result:"+mm);
                            SceneCommonRes sceneCommonRes = AHttp.getSceneCommonRes(mm);
                            // Both branches show the server's message. The scene list is never
                            // modified, so no redraw follows.
                            if (sceneCommonRes.getCode() == 200) {
                                ToastUtil.show(sceneCommonRes.getMsg());
                            } else {
                                ToastUtil.show(sceneCommonRes.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // A network failure shows the generic error string, with 3000 passed as
                        // the duration.
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        // Closes the dialog from onStart after either outcome.
                        tipDialog.dismiss();
                    }
                }));
    }

}
