/*
 * Draws a divider after each list item except the last: below items in a vertical list, to the
 * right of items in a horizontal one. getItemOffsets reserves size pixels in that direction, and
 * onDraw fills that strip across the list's padded width or height. setSize and setColor take
 * effect on later layout and draw passes.
 */
package com.ao.supermanager.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：orientation为列表方向(LinearLayoutManager.VERTICAL/HORIZONTAL)，
 * 竖向列表在条目下方画横线，横向列表在条目右侧画竖线。线宽(px)与颜色可设置，最后一项后不画。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int orientation;
    private int size = 1;
    private Paint paint;

    public RecycleViewDivider(int orientation) {
        this.orientation = orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 分割线粗细，单位px
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        // Any orientation other than VERTICAL is handled as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips the same positions as getItemOffsets, so lines are only drawn in reserved
            // space.
            if (position == RecyclerView.NO_POSITION || position == itemCount - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Translation is not added, so the line stays at the item's laid-out edge while
                // the item animates.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
