/*
 * Draws a divider drawable under each visible item of a RecyclerView and reserves room for it.
 * getItemOffsets pushes every item's bottom edge out by the drawable's intrinsic height, and
 * onDraw then paints the drawable into that gap, spanning the list's width inside its horizontal
 * padding.
 */
package com.evdatec.cashbox.module.transfer.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;

public class BillDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public BillDividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.recyclerview_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding the bottom margin and the rounded translationY keeps the divider attached to
            // the item while the item is shifted, for instance during item animations.
            int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
    
}
