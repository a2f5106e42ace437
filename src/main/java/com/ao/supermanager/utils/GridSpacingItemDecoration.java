/*
 * Spaces the cells of a grid RecyclerView evenly. getItemOffsets gives every cell the full gap on
 * top and none below, and splits the horizontal gap by column, so the outer edges get the full gap
 * and the insets of each column add up to the same width. The constructors store the gap and color
 * and build a fill Paint from them, and onDraw keeps the default drawing.
 */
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
        // The cast requires the RecyclerView to use a GridLayoutManager or a subclass of it; any
        // other layout manager throws ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int childCount = parent.getChildCount();
        int columnCount = layoutManager.getSpanCount();
        // Half the gap. The offsets below share the gap by column instead, so neighbouring cells
        // still add up to one full gap and every column loses the same width.
        int changeSpace = space / 2;
        int childPosition = parent.getChildAdapterPosition(view);
        // Worked example with space 30 and three columns: column 0 gets left 30, right 10; column
        // 1 gets left 20, right 20; column 2 gets left 10, right 30. Each shared edge sums to 30,
        // and each column loses 40.
        int column = childPosition % columnCount;
        // The first-row and later-row branches set identical offsets, so rows are separated by one
        // gap on top and there is no gap below the last row.
        if (childPosition < columnCount) {// 第一行
            // With one column this case always matches, and the right edge gets the full gap.
            if (childPosition % columnCount == 0) { //第一列,上、左空白
                // The first-column and last-column branches give the same values as the general
                // formula with column 0 or columnCount - 1. Integer division rounds the shares
                // down: space 10 over three columns gives edges of 3 + 7 and 6 + 4.
                outRect.set(space, space, space / columnCount, 0);
            }else if (childPosition % columnCount == (columnCount - 1)) { //最后一列,上、右空白
                outRect.set(space - column * space / columnCount, space, space, 0);
            } else {
                outRect.set(space - column * space / columnCount, space, (column + 1) * space / columnCount, 0);
            }
        }else {
            if (childPosition % columnCount == 0) { //第一列,上、左空白
                outRect.set(space, space, space / columnCount, 0);
            }else if (childPosition % columnCount == (columnCount - 1)) { //最后一列,上、右空白
                outRect.set(space - column * space / columnCount, space, space, 0);
            } else {
                outRect.set(space - column * space / columnCount, space, (column + 1) * space / columnCount, 0);
            }
        }
 
    }
 
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
