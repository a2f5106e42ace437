/*
 * A RecyclerView that reads android:maxHeight once in its constructor and caps the height spec in
 * onMeasure before delegating. When the attribute is absent, maxHeight stays -1 and measuring is
 * unchanged.
 */
package com.ao.supermanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 限制最大高度的RecyclerView：布局中用android:maxHeight指定，内容不足时按内容高度，超出后在该高度内滚动。
 * 未指定android:maxHeight时与RecyclerView相同。
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * A one-entry attribute array, so maxHeight is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.maxHeight};

    private int maxHeight = -1;

    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // -1 means unset; 0 is a real cap and would measure the list at zero height.
        maxHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 父布局给的高度不限或超过最大高度时，改为最多maxHeight
        if (maxHeight >= 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > maxHeight)) {
            // AT_MOST lets short content measure smaller than the cap. For example, with maxHeight
            // 300 px, EXACTLY 500 becomes AT_MOST 300, while EXACTLY 200 is left as is.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
