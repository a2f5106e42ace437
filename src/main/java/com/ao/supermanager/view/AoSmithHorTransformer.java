/*
 * Shrinks each ViewPager page as it moves away from the centre.
 */
package com.ao.supermanager.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 首页卡片横向翻页效果：居中的卡片原大，两侧的卡片随离开中心的距离缩小，最小到 0.9。
 */
public class AoSmithHorTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The scale drops by 0.1 per page of offset and never goes below 0.9: position 0 gives
        // 1.0, 0.5 gives 0.95, and ±1 or beyond gives 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
