/*
 * Hands fragments that already exist to a ViewPager2. Before one is returned, the child object at
 * the same position in a second list is stored in its arguments under the key child.
 */
package com.ao.supermanager.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ao.supermanager.HaveComparedChild;
import com.ao.supermanager.fragment.home.QMUIDemoFragment;

import java.util.List;

public class ViewPagerDemoAdapter extends FragmentStateAdapter {

    private List<QMUIDemoFragment> mFragments;
    private List<HaveComparedChild> lists;

    public ViewPagerDemoAdapter(@NonNull FragmentActivity fragmentActivity, List<QMUIDemoFragment> fragments,List<HaveComparedChild> lists) {
        super(fragmentActivity);
        this.mFragments = fragments;
        this.lists=lists;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        // The lists are paired by position, so a non-empty child list must be at least as long as
        // the fragment list; an empty child list skips the arguments entirely.
        if (lists.size()>0){
            bundle.putSerializable("child", lists.get(position));
            mFragments.get(position).setArguments(bundle);
        }
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
