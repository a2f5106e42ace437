package com.ao.supermanager.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//网格间距
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
 
    private Paint mPaint;
 
    private int space;
    private int color;
 
    /**
     * The default gap is 1 px with a transparent colour.
     */
    public GridSpacingItemDecoration() {
        this(1);
    }
 
    public GridSpacingItemDecoration(int space) {
        this(space, Color.TRANSPARENT);
    }
 
    public GridSpacingItemDecoration(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }
 
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }
 
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast assumes a GridLayoutManager; any other manager throws ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int childCount = parent.getChildCount();
        int columnCount = layoutManager.getSpanCount();
        // Inner edges get half the gap on each side, so neighbouring cells add up to one full gap:
        // space 10 gives 5 + 5. Odd values lose a pixel, so space 5 gives 2 + 2.
        int changeSpace = space / 2;
        // During removals this can be -1, and since -1 % n is -1, such items fall through to the
        // middle-column case.
        int childPosition = parent.getChildAdapterPosition(view);
        // Both branches set the same offsets, so every cell gets top spacing and none gets bottom
        // spacing.
        if (childPosition < columnCount) {// 第一行
            // With one column this case always matches, so the right edge gets only half the gap.
            if (childPosition % columnCount == 0) { //第一列,上、左空白
                outRect.set(space, space, changeSpace, 0);
            }else if (childPosition % columnCount == (columnCount - 1)) { //最后一列,上、右空白
                outRect.set(changeSpace, space, space, 0);
            } else {
                outRect.set(changeSpace, space, changeSpace, 0);
            }
        }else {
            if (childPosition % columnCount == 0) { //第一列,上、左空白
                outRect.set(space, space, changeSpace, 0);
            }else if (childPosition % columnCount == (columnCount - 1)) { //最后一列,上、右空白
                outRect.set(changeSpace, space, space, 0);
            } else {
                outRect.set(changeSpace, space, changeSpace, 0);
            }
        }
 
    }
 
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
