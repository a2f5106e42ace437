/*
 * Hosts the scene screen: a tab bar over a pager holding the automatic and manual scene fragments,
 * a title built from the stored phone number, and a link to the execution log. onCreateView
 * inflates and wires everything once, and later calls return the cached view after detaching it
 * from its old parent. initFragments creates both child fragments once per instance and hands them
 * to the pager adapter in automatic-then-manual order, which the tab segment follows.
 */
package com.ao.supermanager.fragment.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.ExecuteLogActivity;
import com.ao.supermanager.adapter.SenceViewPagerAdapter;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends BaseFragment implements View.OnClickListener{
    AutoModelFragment autoModelFragment;
    ManualModelFragment manualModelFragment;
    List<Fragment> fragments;
    /**
     * Cached root; once it is set, onCreateView skips building the pager and child fragments
     * again.
     */
    private View view;
    private QMUIViewPager mSceneViewPager;
    private QMUITabSegment mSceneTabSegmentTop;
    private TextView tv_execute_log,tv_userphone;
    private ImageView red_circle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      if(view!=null){
            // A view that still has a parent cannot be added to a new container, so it is removed
            // from the old one first.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null)
                parent.removeView(view);
        }else{
            view = inflater.inflate(R.layout.fragment_scene,container,false);
            initView(view);
            SetTopSeagmentNav();
            // Must run after initView, because it uses the pager and tab segment found there.
            initFragments();
            initListener();

            // The title is set only when tell, inherited from the base class, is not an empty
            // string; otherwise the layout's own text stays.
            if(!"".equals(tell)){
                tv_userphone.setText(Util.phoneNumberFormat(tell)+"的家");
            }
        }
        return view;
    }
    private void initFragments() {
        fragments = new ArrayList<>();
        autoModelFragment = new AutoModelFragment();
        manualModelFragment = new ManualModelFragment();
        // The list order fixes the page order: page 0 is the automatic scenes and page 1 the
        // manual scenes.
        fragments.add(autoModelFragment);
        fragments.add(manualModelFragment);
        // The pager adapter is given this fragment's child manager, not the activity's fragment
        // manager.
        SenceViewPagerAdapter glassAdapter = new SenceViewPagerAdapter(getChildFragmentManager(),
                fragments);
        mSceneViewPager.setAdapter(glassAdapter);
        mSceneTabSegmentTop.setupWithViewPager(mSceneViewPager, false);

    }
    private void initView(View view){
        mSceneViewPager = (QMUIViewPager) view.findViewById(R.id.scenne_pager);
        mSceneTabSegmentTop = (QMUITabSegment) view.findViewById(R.id.scenne_tabstop);
        tv_execute_log = (TextView)view.findViewById(R.id.tv_execute_log);
        tv_userphone = (TextView)view.findViewById(R.id.tv_userphone);
        red_circle = (ImageView) view.findViewById(R.id.red_circle);
    }
    private void initListener(){
        // Only the execution-log link gets a listener here; onClick dispatches on view id, so any
        // new clickable view needs both a listener here and a case there.
        tv_execute_log.setOnClickListener(this);
    }
    private void SetTopSeagmentNav(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_execute_log:
                // Opens the execution log screen on top of the current activity.
                startActivity(new Intent(getActivity(), ExecuteLogActivity.class));
                break;
            default:
                break;
        }
    }

}
