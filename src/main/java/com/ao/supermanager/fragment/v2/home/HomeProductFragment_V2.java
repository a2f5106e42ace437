/*
 * Shows a two-column grid of home products from a list passed in through the constructor and opens
 * each product's URL in WebLoadingActivity when it is tapped. The list is held by reference, so a
 * caller can change it and then call notifyDataChange to redraw the grid once the view exists.
 * Tapping an item's power switch shows a completion tip for two seconds.
 */
package com.ao.supermanager.fragment.v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.adapter.v2.HomeFragmentProductAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.v2.HomeProductBean;
import com.ao.supermanager.utils.SpaceItemDecorationV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeProductFragment_V2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeProductFragment_V2 extends BaseFragment {

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Set only by the one-argument constructor; newInstance and the empty constructor leave it
     * null.
     */
    private List<HomeProductBean> homeProductBeanList;

    public HomeProductFragment_V2() {

    }

    /**
     * Stores the caller's list object itself, not a copy.
     */
    public HomeProductFragment_V2(List<HomeProductBean> homeProductBeans) {
        this.homeProductBeanList = homeProductBeans;
    }

    private RecyclerView rv_product;
    private HomeFragmentProductAdapter homeFragmentProductAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeProductFragment_V2.
     */
    // TODO: Rename and change types and number of parameters
    public static HomeProductFragment_V2 newInstance(String param1, String param2) {
        HomeProductFragment_V2 fragment = new HomeProductFragment_V2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_product__v2, container, false);
        // initView must run first, because initAdapter uses rv_product.
        initView(view);
        initAdapter();

        // Forces a full redraw right after the adapter is attached.
        homeFragmentProductAdapter.notifyDataSetChanged();
        return view;
    }

    private void initView(View view) {
        rv_product = (RecyclerView) view.findViewById(R.id.rv_product);
    }

    private void initAdapter() {
        //需要申明监听回调
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        // The adapter gets the same list object, so later edits to homeProductBeanList appear
        // after notifyDataChange.
        homeFragmentProductAdapter = new HomeFragmentProductAdapter(R.layout.main_home_v2_fragment_product_adapter_item, homeProductBeanList);
        //设置布局管理器
        rv_product.setLayoutManager(manager);
        //设置Adapter
        rv_product.setAdapter(homeFragmentProductAdapter);
        // The 6 dp item spacing is converted to pixels for the current screen density before it is
        // given to the decoration.
        rv_product.addItemDecoration(new SpaceItemDecorationV2(QMUIDisplayHelper.dp2px(getActivity(), 6), 0, 1));
        homeFragmentProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against an empty list. position indexes homeProductBeanList directly and
                // matches the adapter row because both share the list, and the item's getToUrl
                // value reaches WebLoadingActivity as the "url" extra.
                if (homeProductBeanList.size() > 0) {
                    Intent intent = new Intent(mActivity, WebLoadingActivity.class);
                    intent.putExtra("url", homeProductBeanList.get(position).getToUrl());
                    startActivity(intent);
                }
            }
        });

        //        设置智能家居item的开关按钮监听回调
        homeFragmentProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the power switch child is handled; taps on other child views do nothing.
                if (view.getId() == R.id.iv_power_switch) {
                    Log.e(TAG, "iv_power_switch");
//                    TODO 发送数据给设备
                    tipSaveCompleteDialog.show();
                    // The tipSaveCompleteDialog inherited from BaseFragment is shown and then
                    // hidden 2000 ms later through a Handler bound to the current thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tipSaveCompleteDialog.dismiss();
                                            }
                                        }, 2000
                    );

                }
            }
        });
    }


    @Override
    public void notifyDataChange() {
        // Before onCreateView builds the adapter there is nothing to refresh, so the call is only
        // logged; callers change the shared list themselves before calling this.
        if (homeFragmentProductAdapter != null) {
            homeFragmentProductAdapter.notifyDataSetChanged();
        } else {
            Log.i(TAG, "notifyDataChange, adapter == null");
        }
    }
}
