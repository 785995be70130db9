/*
 * A ScrollView that forwards each scroll position change to an optional BoundsCallback after the
 * standard handling. The callback is set with setScrollChangedCallback. With no callback set, it
 * behaves like a plain ScrollView.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evdatec.cashbox.listener.BoundsCallback;

public class PandaScrollView extends ScrollView {

    /**
     * This field is protected so subclasses can reach the callback. Passing null to the setter
     * stops forwarding.
     */
    protected BoundsCallback scrollCallback;

    public PandaScrollView(Context context) {
        super(context);
    }

    public PandaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PandaScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt) {
        super.onScrollChanged(x, y, oldl, oldt);
        if (this.scrollCallback != null) {
            this.scrollCallback.onScrollChanged(x, y, oldl, oldt);
        }
    }

    public void setScrollChangedCallback(BoundsCallback callback) {
        this.scrollCallback = callback;
    }


}
