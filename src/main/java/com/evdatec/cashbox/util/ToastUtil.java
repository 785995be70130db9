/*
 * Shows short toasts through one shared Toast guarded by LOCK. The first call inflates the layout
 * and fixes gravity, y offset and text size. Later calls only swap the text, read as HTML, and
 * show the same toast again, so those settings stay as first set.
 */
package com.evdatec.cashbox.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatec.cashbox.R;

public class ToastUtil {
    private static final Object LOCK = new Object();
    private static Toast toast;

    private static void showToast(Context context, String msg, boolean isDistanceFromTop,
                                  int offset, int textSizeSP) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        synchronized (LOCK) {
            if (toast != null) {
                if (Build.VERSION.SDK_INT < 14) {

                    toast.cancel();
                }
                View view = toast.getView();
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(R.id.toast_message);
                    tv.setText(Html.fromHtml(msg));
                }
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                View view = View.inflate(context, R.layout.public_textview, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv = (TextView) view.findViewById(R.id.toast_message);
                tv.setText(Html.fromHtml(msg));
                if (textSizeSP > 0)
                    tv.setTextSize(textSizeSP);
                // A width spec of 0 equals an UNSPECIFIED spec, so the view measures to its
                // content.
                view.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // For example, a 1920-pixel display less 283 dp at density 3 (849 px) gives 535. A
                // 100-pixel view then gives (535 - 100) / 2 = 217, plus offset.
                int height = (ScreenUtil.getDisplayHeight(context)
                        - ScreenUtil.dpToPx(context, 283)) / 2;

                height = (height - view.getMeasuredHeight()) / 2;

                height = offset + height;

                toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(isDistanceFromTop ? Gravity.TOP : Gravity.CENTER, 0, height);
            }

            toast.show();
        }
    }

    /**
     * Passes the application context, so the shared toast is built on it rather than on an
     * activity; null or empty text is ignored.
     */
    public static void show(Context context, String msg) {
        ToastUtil.showToast(context.getApplicationContext(), msg, false, 0, 0);
    }
}
