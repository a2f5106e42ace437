/*
 * Serves a ViewPager2 from a caller-supplied list of prebuilt HomeBaseFragment pages. Each
 * position returns the fragment at that index, and the page count is the list size. The
 * constructor registers an observer, so every notifyDataSetChanged call on this adapter makes each
 * fragment in the list run notifyDataChange.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ao.supermanager.fragment.v2.home.HomeBaseFragment;

import java.util.List;

public class SceneBodyViewPagerAdapter extends FragmentStateAdapter {

    /**
     * The list is held by reference, so changes the caller makes to it change the pages and the
     * count seen here.
     */
    private List<HomeBaseFragment> list;


    public SceneBodyViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<HomeBaseFragment> fragmentList) {
        super(fragmentActivity);
        list = fragmentList;
        registerAdapterDataObserver();
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The inherited id is the position itself, so pages are identified only by index.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Only onChanged is overridden, so full data-set changes reach the fragments, while range
     * notifications such as item insertions do not.
     */
    public void registerAdapterDataObserver() {

        super.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (HomeBaseFragment fragment : list) {
                    fragment.notifyDataChange();
                }
            }
        });
    }
}
