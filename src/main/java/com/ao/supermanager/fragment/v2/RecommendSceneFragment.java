/*
 * Shows a vertical list of scenes from a shared list of scene objects and lets the user turn a
 * scene on or off or open its details. Tapping a row's switch joins the scene's linked device ids
 * into a comma-separated string, works out the toggled status, and either posts it straight to the
 * scene-switch endpoint or asks for confirmation first. A successful reply updates that scene's
 * status in the list and redraws it. The header add button opens an anchored popup that leads to
 * device selection, and outside callers can ask for a redraw through notifyDataChange.
 */
package com.ao.supermanager.fragment.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.AllDeviceSelectActivity_V2;
import com.ao.supermanager.activity.v2.SceneIntroduceActivity;
import com.ao.supermanager.adapter.v2.SceneListAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.v2.SceneBean;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithLeftDialog;
import com.ao.supermanager.view.HomeAddDevicePopWindow;
import com.ao.supermanager.view.HomeFamilyListPopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link RecommendSceneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecommendSceneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys used by newInstance to store the two strings that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Rows shown by the adapter; both the switch handler and the request callback read and write
     * scenes here by position.
     */
    private List<SceneBean> sceneBeanList = new ArrayList<>();

    private RecyclerView rv_scene;
    private SceneListAdapter sceneListAdapter;
    private ImageView iv_add_device;
    private BasePopupView familyPopWindow;

    public RecommendSceneFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the caller's list object itself rather than a new one, so later status changes made
     * here show up in the caller's list too.
     */
    public RecommendSceneFragment(List<SceneBean> list) {
        sceneBeanList = list;

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecommendSceneFragment.
     */
    public static RecommendSceneFragment newInstance(String param1, String param2) {
        // Uses the no-argument constructor, so the scene list starts empty unless it is filled in
        // later.
        RecommendSceneFragment fragment = new RecommendSceneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        Log.e("SceneFragment_V2","newInstance");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through newInstance; otherwise
        // both strings stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scene__v2, container, false);
        // Views must be looked up before the listener and adapter setup, which both use the fields
        // set here.
        initView(view);
        initListener();
        initSceneAdapter();
        return view;
    }

    private void initView(View view) {
        iv_add_device = view.findViewById(R.id.iv_add_device);
        rv_scene = view.findViewById(R.id.rv_scene);
    }


    private void initListener() {
        iv_add_device.setOnClickListener(this);

    }

    private void initSceneAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        sceneListAdapter = new SceneListAdapter(R.layout.scene_list_item_layout, sceneBeanList);
        rv_scene.setLayoutManager(linearLayoutManager);
        // The spacing decoration (12dp converted to pixels) is added only when none is present, so
        // running this setup again on the same RecyclerView does not stack the spacing.
        if (rv_scene.getItemDecorationCount() == 0) {
            rv_scene.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(mActivity, 12), 1));
        }
        rv_scene.setAdapter(sceneListAdapter);
        // Shows the empty-state layout while the scene list has no entries.
        sceneListAdapter.setEmptyView(R.layout.scene_recycleview_empty_layout, rv_scene);
        sceneListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Dispatches on the id of the child view tapped inside a row; the switch icon
                // toggles the scene and the other listed ids open its details.
                switch (view.getId()) {
                    case R.id.iv_switch:
                        String result = "";
                        StringBuilder stringBuilder = new StringBuilder();
                        // Builds the linked device ids with a comma after each; for ids A and B
                        // this gives "A,B,", and result ends up equal to the builder's text.
                        for (int i = 0; i < sceneBeanList.get(position).getSceneLinkDevs().size(); i++) {
                            stringBuilder.append(sceneBeanList.get(position).getSceneLinkDevs().get(i).getPlc_device_id());
                            stringBuilder.append(",");
                            result = stringBuilder.toString();
                        }
                        String newResult = result;
                        // Drops the trailing comma, so "A,B," becomes "A,B"; with no linked
                        // devices result stays empty and is sent as is.
                        if (newResult != null && newResult.length() > 0 && newResult.charAt(newResult.length() - 1) == ',') {
                            newResult = newResult.substring(0, newResult.length() - 1);
                        }
                        Log.e(TAG, "linkPlcDeviceIds=" + newResult);
                        int switchStatus;
                        //切换后的场景状态
                        if (sceneBeanList.get(position).getStatus() == 0) {
                            switchStatus = 1;
                        } else {
                            switchStatus = 0;
                        }

                        // Only turning on a scene of link type 2 needs confirmation; turning it
                        // off, or any other type, is sent at once.
                        if (sceneBeanList.get(position).getLinkType() == 2 && switchStatus == 1) {
                            //弹出提示框提示切换场景
                            showTipDialog(sceneBeanList.get(position).getLinkType(), sceneBeanList.get(position).getIMEI(),
                                    sceneBeanList.get(position).getPlc_device_id(), newResult, switchStatus, position);

                        } else {
                            sceneSwitch(sceneBeanList.get(position).getLinkType(), sceneBeanList.get(position).getIMEI(),
                                    sceneBeanList.get(position).getPlc_device_id(), newResult, switchStatus, position);
                        }
                        break;
                    case R.id.cl_bg_click:
                    case R.id.rv_bottom_list:
                    case R.id.tv_scene_name:
                    case R.id.tv_scene_tip:
                        // Scenes flagged by isSec open their H5 page in the web activity; all
                        // others open the introduction screen with the scene name, a fixed bigType
                        // of "1" and the link type.
                        if(sceneBeanList.get(position).isSec()){
                            Intent intent1 = new Intent(requireActivity(), WebLoadingActivity.class);
                            intent1.putExtra("url",sceneBeanList.get(position).getH5Url());
                            startActivity(intent1);
                        }else {
                            Intent intent = new Intent(mActivity, SceneIntroduceActivity.class);
                            intent.putExtra("title", sceneBeanList.get(position).getSceneName());
                            intent.putExtra("bigType", "1");
                            intent.putExtra("linkType", sceneBeanList.get(position).getLinkType());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add button is wired to this fragment, so every other id falls through to the
        // default branch.
        switch (v.getId()) {
            case R.id.iv_add_device:
                showAddSceneDialog(iv_add_device);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Reapplied on every resume so the status bar stays in light mode after returning from
        // another screen.
        QMUIStatusBarHelper.setStatusBarLightMode(mActivity);
    }


    /**
     * 更新数据列表
     */
    @Override
    public void notifyDataChange() {
        Log.e(TAG, "notifyDataChange=1111");
        // The adapter exists only after onCreateView has run, so an earlier call just logs and
        // does nothing.
        if (sceneListAdapter != null) {
            sceneListAdapter.notifyDataSetChanged();
        }

    }

    private void showAddSceneDialog(View popView) {
        // The popup is anchored below or beside the given view; its contents come from
        // HomeAddDevicePopWindow, and the click handler is attached once the popup's views are
        // created.
        new XPopup.Builder(mActivity).atView(popView)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        ConstraintLayout cl_add_device = popupView.findViewById(R.id.cl_add_device);

                        cl_add_device.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(mActivity, AllDeviceSelectActivity_V2.class);
                                startActivity(intent);
                                // Dismisses the popup after starting the activity so it is gone
                                // when the user comes back.
                                popupView.dismiss();

                            }
                        });
                    }
                }).asCustom(new HomeAddDevicePopWindow(mActivity)).show();
    }


    private void showFamilyListDialog(View popView) {

        // The popup is kept in a field; inside it, the family-management row only shows a toast.
        familyPopWindow = new XPopup.Builder(mActivity).atView(popView)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        ConstraintLayout cl_family_manager = popupView.findViewById(R.id.cl_family_manager);
                        RecyclerView rv_family_list = popupView.findViewById(R.id.rv_family_list);

                        cl_family_manager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.show("点击了家庭管理！");
                            }
                        });
                    }
                }).asCustom(new HomeFamilyListPopWindow(mActivity)).show();
    }

    /**
     * 提示切换场景的弹窗
     *
     * @param linkType              场景类型
     * @param IMEI                  设备的IMEI
     * @param sceneLinkDevice       plcDeviceId
     * @param sceneLinkDeviceIdList 关联设备的plcDeviceId，逗号分隔
     * @param switchStatus          切换后的场景状态
     * @param position              position
     */
    private void showTipDialog(int linkType, String IMEI, String sceneLinkDevice, String sceneLinkDeviceIdList, int switchStatus, int position) {
        // Confirmation shown before a type 2 scene is turned on; it carries the already computed
        // request values so nothing is recomputed on confirm.
        AOSmithLeftDialog commonDialog = new AOSmithLeftDialog(mActivity, R.style.ao_smith_dialog);
        commonDialog.setMessage(
                getResources().getString(R.string.scene_switch_tip1));
        commonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // Closes the dialog first, then sends the same arguments to sceneSwitch that the
                // switch handler would have sent directly.
                commonDialog.dismiss();
                sceneSwitch(linkType, IMEI, sceneLinkDevice, sceneLinkDeviceIdList, switchStatus, position);
            }
        });
        commonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
            @Override
            public void onNoOnclick() {
                // Declining only closes the dialog; the scene's status and the list stay
                // unchanged.
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void sceneSwitch(int linkType, String IMEI, String sceneLinkDevice, String sceneLinkDeviceIdList, int switchStatus, int position) {
        // Request body: current user, the family id from shared preferences, the scene's IMEI,
        // link type and own plcDeviceId, the comma-separated linked ids, and the target status.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("familyId", SpUtils.getFamilyId(mActivity));
        params.put("IMEI", IMEI);
        params.put("linkType", linkType);//设置linkType
        params.put("plcDeviceId", sceneLinkDevice);
        params.put("linkPlcDeviceIds", sceneLinkDeviceIdList);
        params.put("status", switchStatus);
        RequestUtils.noHttpNewPostString(1, AHttp.SCENE_SWITCH, params,
                new OnBaseResponseListener<>(mActivity, new HttpInterceptorListener<String>() {
                    @Override
                    public void onStart(int what) {
                        // The loading dialog from the base class is shown when the request starts
                        // and dismissed in onFinish.
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Util.showServerErrorIntercept(response);
                        // Only an HTTP 200 reply is parsed; other codes get no handling here
                        // beyond the check on the line above.
                        if (response.responseCode() == 200) {
                            String deleteSceneResultStr = response.get();
                            Log.e(TAG, "scene result=" + deleteSceneResultStr);
                            BResult deleteSceneResult = AHttp.deleteSceneDevice(deleteSceneResultStr);
                            // The list is changed only when the body's own status is 200, so a
                            // refused switch leaves the switch showing its old state; the server
                            // message is toasted either way.
                            if (deleteSceneResult.getStatus() == 200) {
                                // Writes the new status at the position captured at tap time, then
                                // redraws the whole list.
                                sceneBeanList.get(position).setStatus(switchStatus);
                                sceneListAdapter.notifyDataSetChanged();
                                ToastUtil.show(deleteSceneResult.getMsg());
                            } else {
                                ToastUtil.show(deleteSceneResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // Network failures show the generic network error toast for 3000 ms and
                        // leave the scene unchanged.
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }
                })
        );
    }


    private void upDateSceneView(List<SceneBean> sceneBeans) {
        // Empties and refills the existing list object instead of assigning a new one, so the
        // field keeps pointing at the same list, then redraws the adapter.
        sceneBeanList.clear();
        sceneBeanList.addAll(sceneBeans);
        sceneListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
