/*
 * A WebView that passes each scroll position change to an optional BoundsCallback after the
 * standard WebView handling. With no callback set, it behaves like a plain WebView.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evdatec.cashbox.listener.BoundsCallback;

public class WebViewEx extends WebView {

    private BoundsCallback scrollCallback;


    public WebViewEx(Context context) {
        super(context);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors call this after super, so any per-instance setup added here runs
     * whichever constructor is used.
     */
    private void initView() {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check lets scrolling work normally until setScrollChangedCallback is given a
        // callback. Passing null stops forwarding.
        if (this.scrollCallback != null) {
            this.scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollChangedCallback(final BoundsCallback callback) {
        this.scrollCallback = callback;
    }
}
