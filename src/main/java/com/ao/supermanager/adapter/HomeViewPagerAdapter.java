/*
 * Pages a fixed list of fragments, giving each one the device list at its own index in llist under
 * "devices", plus its position. notifyDataSetChanged sets a counter to getCount. getItemPosition
 * then returns POSITION_NONE for that many calls, which forces every page to be rebuilt. saveState
 * returns null, so no fragment state is kept.
 */
package com.ao.supermanager.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ao.supermanager.bean.HomeDevice;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> lists;
    private int mChildCount=0;
    /**
     * Holds the reference passed to the constructor; when it is non-empty, it must have an entry
     * for every fragment index.
     */
    public ArrayList<ArrayList<HomeDevice>> llist;

    public HomeViewPagerAdapter(FragmentManager fm, List<Fragment> lists, ArrayList<ArrayList<HomeDevice>> llist) {
        super(fm);
        this.lists = lists;
        this.llist = llist;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (llist.size() > 0){
            Log.e("Fragment","getItem="+llist.size());
            bundle.putSerializable("devices", llist.get(position));
            bundle.putInt("position", position);
            lists.get(position).setArguments(bundle);
        }
        return lists.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return lists.size();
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
