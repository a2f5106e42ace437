/*
 * Reserves a bottom gap under each item of a vertical list except the last, and onDraw paints a
 * light grey bar of the same height into each gap across the list's padded width. getItemOffsets
 * and onDraw skip the same positions, so bars are only drawn where space was reserved.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的分割线：每个条目下方一条0.5dp的浅灰细线，左右与列表内容区对齐，最后一项后不画。
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private Paint paint;

    /**
     * Thickness example: density 3 gives 3 × 0.5 + 0.5 = 2 px, and density 1.5 gives 1.25, which
     * truncates to 1 px.
     */
    public MyDividerItemDecoration(Context context) {
        // 0.5dp换算成px，至少1px
        dividerHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f + 0.5f));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        // Only attached children are visited, so only items on screen get bars.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == itemCount - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY makes the bar move along with an item while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
