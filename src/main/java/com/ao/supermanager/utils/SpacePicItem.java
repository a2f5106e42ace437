/*
 * Separates list items with a fixed gap and draws one drawable centred in each gap. getItemOffsets
 * puts space before every item except the first, on the left in horizontal lists and on top
 * otherwise; onDraw moves the same drawable into each visible item's gap before drawing it.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带连接图的条目间距：相邻两项之间留space(px)的间距，并在间距正中画一张picRes图片(如场景设备之间的连接符)，
 * 图片按原比例缩放到不超过间距大小。orientation为列表方向(LinearLayoutManager.HORIZONTAL/VERTICAL)，
 * 第一项之前、最后一项之后不留间距也不画图。
 */
public class SpacePicItem extends RecyclerView.ItemDecoration {

    private int orientation;
    private Drawable pic;
    private int space;

    public SpacePicItem(Context context, int orientation, int picRes, int space) {
        this.orientation = orientation;
        this.pic = ContextCompat.getDrawable(context, picRes);
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Matches the positions onDraw skips, so a picture is only placed where a gap was
        // reserved.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // If the drawable could not be loaded, gaps are still reserved but left empty.
        if (pic == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == 0) {
                continue;
            }
            // 图片的宽高按原比例缩放，使其不超出间距
            int w = pic.getIntrinsicWidth() > 0 ? pic.getIntrinsicWidth() : space;
            int h = pic.getIntrinsicHeight() > 0 ? pic.getIntrinsicHeight() : space;
            // Only the size along the list direction is limited: with space 40 and a 60 × 30
            // picture in a horizontal list, scale is 40 / 60, giving 40 × 20; smaller pictures
            // keep their size, and an intrinsic size of 0 or less is replaced by space.
            float scale = Math.min(1f, (float) space / (orientation == LinearLayoutManager.HORIZONTAL ? w : h));
            w = (int) (w * scale);
            h = (int) (h * scale);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // 间距位于本项左侧，图片在间距内水平居中、与本项竖直居中
                int gapLeft = child.getLeft() - params.leftMargin - space;
                // The gap starts space pixels before the item's left margin, as reserved in
                // getItemOffsets, and the picture is centred in it: with space 40 and width 20 it
                // starts 10 px in.
                int left = gapLeft + (space - w) / 2;
                int top = child.getTop() + (child.getHeight() - h) / 2;
                pic.setBounds(left, top, left + w, top + h);
            } else {
                int gapTop = child.getTop() - params.topMargin - space;
                int top = gapTop + (space - h) / 2;
                int left = child.getLeft() + (child.getWidth() - w) / 2;
                pic.setBounds(left, top, left + w, top + h);
            }
            pic.draw(c);
        }
    }
}
