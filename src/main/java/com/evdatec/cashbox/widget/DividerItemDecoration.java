/*
 * Draws a horizontal divider under each visible RecyclerView child and reserves space below every
 * item. The drawable is the theme's listDivider, read once in the constructor. The drawn height is
 * that drawable's intrinsic height. The reserved gap is the item_news_divider dimension.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-entry attribute set, so obtainStyledAttributes resolves only listDivider; index 0 in
     * the constructor reads it back.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int dividerHeight;

    public DividerItemDecoration(Context context) {
        final TypedArray styleAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styleAttributes.getDrawable(0);
        // The TypedArray must be recycled once its value has been read, and the Drawable is kept
        // in a field.
        styleAttributes.recycle();
        dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.item_news_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state
    ) {
        drawDividers(c, parent);
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The divider spans the parent's width minus its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Only the bottom offset is set, so every item gets dividerHeight pixels of space beneath
        // it and none on the other sides.
        outRect.set(0, 0, 0, dividerHeight);
    }
}
