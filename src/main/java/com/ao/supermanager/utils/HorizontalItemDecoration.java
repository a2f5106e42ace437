/*
 * Adds a fixed left gap before every item of a horizontal RecyclerView except the first; the gap
 * is converted from dp to pixels once, at construction.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 横向列表的间距：相邻两项之间留 space dp，首项左侧不留。
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalItemDecoration(int space, Context context) {
        this.space = QMUIDisplayHelper.dp2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items without an adapter position (-1, such as ones being removed) get no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
