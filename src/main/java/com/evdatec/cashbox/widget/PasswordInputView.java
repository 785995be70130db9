/*
 * A TextView that paints itself as a row of boxCount equal boxes inside one rounded border. For
 * each typed character it shows either a dot or the character, centred in its box. Border, dot and
 * box-count settings come from the piv_ attributes, with resource defaults. onTextChanged keeps
 * textLength current, and onDraw uses it. onDraw does not call super, so TextView's own text
 * rendering is not drawn.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.util.ScreenUtil;

public class PasswordInputView extends TextView {

    private final int maxLength;
    private int borderColor;
    private float borderWidth;
    private float cornerRadius;
    private int boxCount;
    private int dotColor;
    private float dotRadius;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint();
    private RectF boxRect;
    private Paint dividerPaint = new Paint();
    private boolean hideText = true;
    private int textLength;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect textBounds;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLength = 2;
        Resources resources = getResources();
        int defaultBorderColor = resources.getColor(R.color.default_ev_border_color);
        float defaultBorderWidth = resources.getDimension(R.dimen.default_ev_border_width);
        float defaultCornerRadius = resources.getDimension(R.dimen.default_ev_border_radius);
        int defaultBoxCount = resources.getInteger(R.integer.default_ev_password_length);
        int defaultDotColor = resources.getColor(R.color.default_ev_password_color);
        float defaultDotRadius = resources.getDimension(R.dimen.default_ev_password_width);

        // Each default applies when the attribute is absent.
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        // try/finally ensures the TypedArray is recycled even if reading an attribute throws.
        try {
            borderColor = t.getColor(R.styleable.PasswordInputView_piv_box_border_color, defaultBorderColor);
            borderWidth = t.getDimension(R.styleable.PasswordInputView_piv_border_width, defaultBorderWidth);
            cornerRadius = t.getDimension(R.styleable.PasswordInputView_piv_box_corner_radius, defaultCornerRadius);
            boxCount = t.getInt(R.styleable.PasswordInputView_piv_box_count, defaultBoxCount);
            dotColor = t.getColor(R.styleable.PasswordInputView_piv_dot_tint, defaultDotColor);
            dotRadius = t.getDimension(R.styleable.PasswordInputView_piv_dot_radius, defaultDotRadius);
        } finally {
            t.recycle();
        }

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(borderColor);
        // The dividers between boxes use a fixed 2px stroke in the border colour, independent of
        // borderWidth.
        dividerPaint.setStrokeWidth(2f);


        dotPaint.setStrokeWidth(dotRadius);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);

        textPaint.setColor(resources.getColor(R.color.orange));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // The revealed characters are drawn at 32sp, converted to pixels.
        textPaint.setTextSize(ScreenUtil.spToPx(getContext(), 32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The rectangle is created once and reused, so no allocation happens on each draw.
        if (boxRect == null) {
            boxRect = new RectF();
        }
        // Follows the current size, which may change after the first draw.
        boxRect.set(0, 0, width, height);
        // Draw rect border
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, borderPaint);

        // Draw box border & divides
        for (int i = 1; i < boxCount; i++) {
            // The integer product is divided before widening to float. With a width of 600 and 6
            // boxes, dividers land at x = 100, 200, 300, 400 and 500.
            float x = width * i / boxCount;
            canvas.drawLine(x, 0, x, height, dividerPaint);
        }

        float y = height / 2;
        // This is half a box width: 600/6/2 = 50. Adding it to each box's left edge centres the
        // marks at 50, 150 and so on.
        float indentX = width / boxCount / 2;
        for (int i = 0; i < textLength; i++) {
            float x = width * i / boxCount + indentX;
            //在输入框上画圆圈
            if (hideText) {
                canvas.drawCircle(x, y, dotRadius, dotPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                // 字符高度
                if (textBounds == null) {
                    textBounds = new Rect();
                }
                // Character i comes from getText(), so textLength must match the current text.
                // onTextChanged keeps the two in sync.
                String showText = String.valueOf(getText().charAt(i));
                textPaint.getTextBounds(showText, 0, showText.length(), textBounds);
                // drawText's y is the baseline, so adding half the glyph height places the glyph
                // roughly centred on the vertical middle.
                int fontTotalHeight = textBounds.bottom - textBounds.top;
                canvas.drawText(showText, x, y + fontTotalHeight / 2, textPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The count is updated after the base handling, and onDraw reads it on the next pass.
        textLength = text.toString().length();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * The flag is read only in onDraw, so the change appears on the next draw; this method does
     * not request one.
     */
    public void setHideText(boolean hideText) {
        this.hideText = hideText;
    }
}
