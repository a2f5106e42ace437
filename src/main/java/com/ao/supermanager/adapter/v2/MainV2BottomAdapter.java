/*
 * Serves ViewPager2 pages from a list of fragment instances supplied by the hosting activity.
 */
package com.ao.supermanager.adapter.v2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 主页底部四个tab(首页、场景、耗材、我的)对应的页面，页面就是传入的fragment实例，顺序与底部tab一致。
 */
public class MainV2BottomAdapter extends FragmentStateAdapter {
    /**
     * Stored as given: createFragment hands back the stored instance rather than building one, and
     * getItemCount follows the list size, so the list must be non-null.
     */
    private List<Fragment> fragments;

    public MainV2BottomAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
