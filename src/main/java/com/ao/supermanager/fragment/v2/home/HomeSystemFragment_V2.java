/*
 * Shows the system home page as a vertical list of system blocks, handling taps on three areas of
 * each row: the main block, smart connection and smart cooking. For each area, a "has device"
 * value of 0 opens CommonIntroduceActivity with that area's title, guide picture and guide text.
 * Any other value opens the area's H5 page in WebLoadingActivity. The block list is supplied by
 * the caller, and notifyDataChange redraws it after the caller changes it.
 */
package com.ao.supermanager.fragment.v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.CommonIntroduceActivity;
import com.ao.supermanager.adapter.v2.HomeFragmentSystemAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.v2.HomeSysBean;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * 系统主页 主fragment
 */
public class HomeSystemFragment_V2 extends BaseFragment {

    private RecyclerView rv_sys;
    private HomeFragmentSystemAdapter homeFragmentSystemAdapter;

    /**
     * The adapter is built on this list and the tap handler indexes into it by position, so both
     * see the same entries.
     */
    private List<HomeSysBean> homeSysBeanList;

    public HomeSystemFragment_V2() {
    }

    /**
     * Stores the caller's list reference; the no-argument constructor and newInstance leave
     * homeSysBeanList unset.
     */
    public HomeSystemFragment_V2(List<HomeSysBean> homeSysBeanList) {
        this.homeSysBeanList = homeSysBeanList;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Packs both strings into the fragment arguments, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static HomeSystemFragment_V2 newInstance(String param1, String param2) {
        HomeSystemFragment_V2 fragment = new HomeSystemFragment_V2();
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
        View view = inflater.inflate(R.layout.fragment_home_system__v2, container, false);
        // initView must come first because initAdapter uses rv_sys.
        initView(view);
        initAdapter();
        homeFragmentSystemAdapter.notifyDataSetChanged();

        // One child-click listener serves all three tappable areas and tells them apart by the
        // clicked view's id.
        homeFragmentSystemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.cl_bg:
                        // A value of 0 means the block has no device, so its introduction page is
                        // shown instead of the H5 page.
                        if (homeSysBeanList.get(position).getHasDev() == 0) {
                            Intent intent = new Intent(getActivity(), CommonIntroduceActivity.class);
                            intent.putExtra("title", homeSysBeanList.get(position).getBlockName());
                            intent.putExtra("url", homeSysBeanList.get(position).getGuidePic());
                            intent.putExtra("content", homeSysBeanList.get(position).getGuideText());
                            startActivity(intent);
                        } else {
                            // Block type 15 gets one extra check before its page opens; every
                            // other type with a device goes straight to its H5 page.
                            if (homeSysBeanList.get(position).getBlockType() == 15){
                                // When LocalNetData reports the local cloud switch as "0", a tip
                                // toast replaces the page. For example, a type 15 block with a
                                // device and switch "0" shows only the toast.
                                if (LocalNetData.getInstance().getLocalCloudSwitch().equals("0")) {
                                    ToastUtil.show(R.string.sys_lighting_close_cloud_tip);
                                } else {
                                    Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                                    intent.putExtra("url", homeSysBeanList.get(position).getH5Url());
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                                intent.putExtra("url", homeSysBeanList.get(position).getH5Url());
                                startActivity(intent);
                            }


                        }
                        break;
                    // Same rule as the main block, but using the smart-connection device flag,
                    // guide fields and H5 url.
                    case R.id.cl_smart_conn:
                        if (homeSysBeanList.get(position).getHasSmartConnDev() == 0) {
                            Intent intent = new Intent(getActivity(), CommonIntroduceActivity.class);
                            intent.putExtra("title", homeSysBeanList.get(position).getSmartConnBlockName());
                            intent.putExtra("url", homeSysBeanList.get(position).getSmartConnGuidePic());
                            intent.putExtra("content", homeSysBeanList.get(position).getSmartConnGuideText());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                            intent.putExtra("url", homeSysBeanList.get(position).getSmartConnH5Url());
                            startActivity(intent);
                        }
                        break;
                    // Same rule again, using the smart-cooking device flag, guide fields and H5
                    // url.
                    case R.id.cl_smart_cook:
                        if (homeSysBeanList.get(position).getHasSmartCookDev() == 0) {
                            Intent intent = new Intent(getActivity(), CommonIntroduceActivity.class);
                            intent.putExtra("title", homeSysBeanList.get(position).getSmartCookBlockName());
                            intent.putExtra("url", homeSysBeanList.get(position).getSmartCookGuidePic());
                            intent.putExtra("content", homeSysBeanList.get(position).getSmartCookGuideText());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
                            intent.putExtra("url", homeSysBeanList.get(position).getSmartCookH5Url());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        return view;
    }

    private void initView(View view) {
        rv_sys = view.findViewById(R.id.rv_sys);
    }

    /**
     * A single-column vertical list with 12dp spacing between rows.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeFragmentSystemAdapter = new HomeFragmentSystemAdapter(R.layout.main_home_v2_fragment_system_adapter_item, homeSysBeanList);
        rv_sys.setLayoutManager(linearLayoutManager);
        rv_sys.setAdapter(homeFragmentSystemAdapter);
        // Adds the spacing only when no decoration is present yet, so a repeated call on the same
        // RecyclerView does not double the gaps.
        if (rv_sys.getItemDecorationCount() == 0) {
            rv_sys.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(getContext(), 12), 1));
        }
    }
    /**
     * The null check skips the redraw when onCreateView has not yet built the adapter.
     */
    @Override
    public void notifyDataChange() {
        if (homeFragmentSystemAdapter != null) {
            homeFragmentSystemAdapter.notifyDataSetChanged();
        }
    }
}
