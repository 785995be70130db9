/*
 * Converts sizes between pixels, dp and sp from the context's display metrics, adds units scaled
 * against the constants 720 and 1280, and shrinks a TextView's text to fit a width. The width and
 * height scales are cached in static fields on first use, so later conversions through them keep
 * the first context's metrics.
 */
package com.evdatec.cashbox.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class ScreenUtil {
    public static Float widthScale;
    public static Float heightScale;

    /**
     * Units 6 and 7 divide by density and scaledDensity. Units 8 and 10 scale a dp value by the
     * height or width scale before converting, and 9 only multiplies by the height scale. Any
     * other unit, plain pixels included, gives 0.
     */
    private static float applyDimension(Context context, int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            case 6:
                return (value / metrics.density);
            case 7:
                return (value / metrics.scaledDensity);
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(context), metrics);
            case 9:
                return value * getHeightScale(context);
            case 10:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(context), metrics);
        }
        return 0;
    }

    public static int dpToPx(Context context,float dp) {
        // The int cast truncates, so 10 dp at density 2.75 is 27.5 and becomes 27.
        return (int) applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context,float sp) {
        return (int) applyDimension(context, TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    //unit =7
    public static int pxToSp(Context context,float px) {
        return (int) applyDimension(context, 7, px, context.getResources().getDisplayMetrics());
    }

    public static float getWidthScale(Context context) {
        if (widthScale == null) {
            // For example, 1080 pixels wide at density 3 gives 2160 / 2160 = 1.0, and 720 at
            // density 1.5 gives 1440 / 1080, about 1.33.
            widthScale = (2 * getScreenWidth(context)) / (720.0f * getDensity(context));
        }
        return widthScale;
    }

    public static float getHeightScale(Context context) {
        if (heightScale == null) {
            heightScale = (2 * getScreenHeight(context)) / (1280.0f * getDensity(context));
        }
        return heightScale;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void fitTextSize(TextView tv, String title, int width, int start, int end) {
        if (tv == null) {
            return;
        }
        // When start is below end, the text is empty or the width is not positive, the text is set
        // with no size change.
        if (TextUtils.isEmpty(title) || width <= 0 || start < end) {
            tv.setText(title);
            return;
        }

        int textWidth = width - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        // The available width is in pixels and is divided by scaledDensity before it is compared
        // with the measured text.
        textWidth = ScreenUtil.pxToSp(tv.getContext(),textWidth);

        float init = start;
        tv.getPaint().setTextSize(init);
        // Lowers the paint size by 1 from start while the text is at least that wide. Reaching end
        // clamps to end and turns on end ellipsis; for example, start 18 and end 12 tries 18, 17,
        // 16 and stops at the first size that fits.
        while (init > end && tv.getPaint().measureText(title) >= textWidth) {
            init--;
            if (init <= end) {
                init = end;
                tv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            }
            tv.getPaint().setTextSize(init);
        }
        tv.setTextSize(init);
        tv.setText(title);

    }
}
