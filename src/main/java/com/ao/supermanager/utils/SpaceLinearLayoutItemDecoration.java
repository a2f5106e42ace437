/*
 * Adds the same top gap above each RecyclerView item, using a size fixed at construction.
 */
package com.ao.supermanager.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceLinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceLinearLayoutItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A position of -1 means the view has no adapter position, so that view gets no gap.
        if (parent.getChildPosition(view) != -1) {
            outRect.top = space;
        }
    }
}
