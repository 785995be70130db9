/*
 * Draws one vertical line through the view's horizontal centre, from top to bottom. The paint
 * starts dashed in the divider colour and turns solid in divider_line once highlight is called.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evdatec.cashbox.R;

/**
 * The vertical line joining two steps of a timeline: dashed grey for a step not reached, solid
 * once highlighted.
 */
public class DividerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimension(R.dimen.divider_stroke_width));
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
        // Dash length, then gap, both taken from dimension resources; phase 0 means the top begins
        // with a dash.
        paint.setPathEffect(new DashPathEffect(new float[]{resources.getDimension(R.dimen.divider_size_vert),
                resources.getDimension(R.dimen.divider_gap_vert)}, 0));
    }

    public void highlight() {
        // Nothing here puts the dash back, so a highlighted divider stays solid.
        paint.setPathEffect(null);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.divider_line));
        invalidate();
    }

    /** Keeps the line's space but draws nothing. */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centred horizontally: a view 4 px wide draws its line at x = 2.
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
