/*
 * Pages a fixed list of prebuilt fragments and gives each one, as arguments, the HomeBanner at the
 * same index plus that index. notifyDataSetChanged and getItemPosition together make the pager
 * drop and recreate every page after a data change. saveState returns null, so no fragment state
 * is restored.
 */
package com.ao.supermanager.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ao.supermanager.bean.HomeBanner;

import java.util.ArrayList;
import java.util.List;

public class ContentFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<HomeBanner> datas = new ArrayList<HomeBanner>();
    private int mChildCount=0;
    FragmentManager fm;
    public ContentFragmentAdapter(FragmentManager fm, List<Fragment> fragments,List<HomeBanner> datas) {
        super(fm);
        this.datas = datas;
        this.fm = fm;

        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // With banner data present, datas must hold at least as many entries as fragments, because
        // position indexes both lists.
        if (datas.size()>0){
            bundle.putSerializable("data", datas.get(position));
            bundle.putInt("position", position);
            fragments.get(position).setArguments(bundle);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged loads this counter with the page count, so the next that many calls
        // report POSITION_NONE and the pager rebuilds those pages; with 3 pages, 3 calls do so,
        // and later calls use the default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
