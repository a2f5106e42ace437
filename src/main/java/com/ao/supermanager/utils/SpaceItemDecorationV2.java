/*
 * Computes per-item offsets for a linear or grid RecyclerView so neighbours are space apart and
 * the outer edges get edgeSpace; the span count comes from a GridLayoutManager and is otherwise 1.
 * Offsets are laid out along rows for orientation 1 and swapped onto the other axis for any other
 * value.
 */
package com.ao.supermanager.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格间距：相邻item之间留space，列表四周留edgeSpace(0为贴边)。
 * 网格中每列分到的左右间距之和相同，所以各列宽度一致。
 * orientation与LinearLayoutManager一致：1(VERTICAL)按行排列，0(HORIZONTAL)按列排列。
 */
public class SpaceItemDecorationV2 extends RecyclerView.ItemDecoration {

    private int space;
    private int edgeSpace;
    private int orientation;

    public SpaceItemDecorationV2(int space, int edgeSpace, int orientation) {
        this.space = space;
        this.edgeSpace = edgeSpace;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (itemCount - 1) / spanCount;

        // 每个item横向分到的总间距：(两边edgeSpace + 中间(spanCount-1)个space) / spanCount
        int itemSpace = (2 * edgeSpace + (spanCount - 1) * space) / spanCount;
        // Example with spanCount 3, space 30 and edgeSpace 0: itemSpace is 20, and columns 0, 1
        // and 2 get start/end offsets of 0/20, 10/10 and 20/0.
        int start = edgeSpace + column * (space - itemSpace);
        int end = itemSpace - start;
        // Rows after the first get space before them, and only the last row gets edgeSpace after
        // it, so gaps between rows are never doubled.
        int before = row == 0 ? edgeSpace : space;
        int after = row == lastRow ? edgeSpace : 0;

        if (orientation == 1) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
