/*
 * ViewPager that ignores the user's swipes. swipeEnabled is set false in both constructors and
 * nothing shown sets it to true, so pages change only through code such as setCurrentItem.
 */
package com.evdatec.cashbox.module.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled;

    public CustomViewPager(Context context) {
        super(context);
        this.swipeEnabled = false;
    }


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //默认禁止滑动
        this.swipeEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits while swiping is disabled, so super never sees the event and the pager
        // neither scrolls nor consumes it.
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
