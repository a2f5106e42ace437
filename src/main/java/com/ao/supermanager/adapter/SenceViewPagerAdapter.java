/*
 * Backs a ViewPager with a fixed list of ready-made fragments that the caller builds and passes
 * in.
 */
package com.ao.supermanager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the first-generation scene tab: one page per fragment, in list order.
 */
public class SenceViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference and not copied, so getItem and getCount always read the caller's list; a
     * null list makes getCount throw.
     */
    private List<Fragment> fragments;

    public SenceViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
