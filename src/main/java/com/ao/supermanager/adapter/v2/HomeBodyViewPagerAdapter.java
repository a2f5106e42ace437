/*
 * Feeds a ViewPager2 from a caller-supplied list of HomeBaseFragment instances. It returns the
 * list element itself for each page and uses the list size as the page count. The constructor
 * registers a data observer, so a full data-set change makes every fragment in the list run
 * notifyDataChange, whether or not its page is showing.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ao.supermanager.fragment.v2.home.HomeBaseFragment;

import java.util.List;

public class HomeBodyViewPagerAdapter extends FragmentStateAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it alter the pages and their
     * count. Those changes are picked up once the adapter is notified.
     */
    private List<HomeBaseFragment> list;

    public HomeBodyViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<HomeBaseFragment> list) {
        super(fragmentActivity);
        this.list = list;
        // This is the only registration here. Calling registerAdapterDataObserver() again would
        // add a second observer, and every fragment would then be refreshed twice per change.
        registerAdapterDataObserver();

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance from the list rather than creating a new fragment.
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to FragmentStateAdapter's default id, which is the position itself, so pages are
        // identified by their index.
        return super.getItemId(position);
    }


    public void registerAdapterDataObserver() {
        super.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden. Range notifications such as notifyItemChanged
            // therefore do not refresh the fragments.
            @Override
            public void onChanged() {
                // 以下代码会在数据集合发生变化时自动调用——在代码运行时，调用过notifyDataSetChanged()方法或其它方法
                for (HomeBaseFragment fragment : list) {
                    fragment.notifyDataChange();//调用对应的Fragment的页面刷新方法
                }
            }
        });
    }

}
