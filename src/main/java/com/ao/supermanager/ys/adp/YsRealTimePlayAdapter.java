/*
 * Feeds a ViewPager2 from a caller-supplied list of YsBaseFragment instances, returning the stored
 * fragment for each position rather than building a new one. The constructor registers an
 * observer, so a whole-data change notification fans out to every fragment's notifyDataChange. The
 * list is held by reference, so its current size and order define the pages.
 */
package com.ao.supermanager.ys.adp;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ao.supermanager.ys.fg.YsBaseFragment;

import java.util.List;

public class YsRealTimePlayAdapter extends FragmentStateAdapter {
    private List<YsBaseFragment> list;

    public YsRealTimePlayAdapter(@NonNull FragmentActivity fragmentActivity, List<YsBaseFragment> list) {
        super(fragmentActivity);
        this.list = list;
        // Registered in the constructor so that notifyDataSetChanged on this adapter reaches the
        // fragments from the first change on.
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

    @Override
    public long getItemId(int position) {
        // Keeps FragmentStateAdapter's default, which uses the position as the id.
        return super.getItemId(position);
    }

    public void registerAdapterDataObserver() {
        super.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so item-range notifications do not reach the
                // fragments.
                for(YsBaseFragment f : list) {
                    f.notifyDataChange();
                }
            }
        });
    }
}
