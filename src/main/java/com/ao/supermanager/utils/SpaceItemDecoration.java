/*
 * Spaces out items of a list or grid with a fixed column count by giving each item left, right and
 * top offsets derived from its position.
 */
package com.ao.supermanager.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/宫格间距：column为列数(单列列表传1)。
 * 行与行之间留space的间距，第一行上方不留；同一行的列之间共留space，各列宽度保持一致，左右边缘不留。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int column;

    public SpaceItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // 移除动画中的条目没有位置，不加间距
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example with space 30 and 3 columns: columns 0, 1 and 2 get left/right offsets of 0/20,
        // 10/10 and 20/0, so each adjacent pair sums to 30 and every item gives up 20.
        int col = position % column;
        // 每列共分space*(column-1)的横向间距，第col列左侧col*space/column，右侧补足
        outRect.left = col * space / column;
        outRect.right = space - (col + 1) * space / column;
        if (position >= column) {
            outRect.top = space;
        }
    }
}
