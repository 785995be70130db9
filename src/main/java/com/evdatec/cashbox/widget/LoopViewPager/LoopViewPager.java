/*
 * Wraps the caller's adapter in LoopAdapter, so the inner pager has n + 2 positions when n > 1,
 * and converts inner positions to real indices with toReal. An internal listener jumps off either
 * copy without animation once scrolling stops, and public listeners are wrapped so they see real
 * indices. setCurrentItem is not overridden and takes inner positions: real page k is inner k + 1
 * when n > 1.
 */
package com.evdatec.cashbox.widget.LoopViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that pages round. With n > 1 pages it holds a copy of the last page before the first
 * and of the first after the last, and moves to the real page when paging stops. getAdapter,
 * getCurrentItem and page change listeners see the real positions 0..n-1.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Maps each caller's listener to its wrapper, so removeOnPageChangeListener can find what was
     * registered with the pager.
     */
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private PagerAdapter adapter;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int item = LoopViewPager.super.getCurrentItem();
                if (state == SCROLL_STATE_IDLE && adapter.getCount() > 1
                        && (item == 0 || item == adapter.getCount() + 1)) {
                    // With n = 3: idle on inner 0 gives toReal 2, so it jumps to inner 3; idle on
                    // inner 4 gives toReal 0, so it jumps to inner 1.
                    setCurrentItem(toReal(item) + 1, false);
                }
            }
        });
    }

    int toReal(int item) {
        int count = adapter.getCount();
        // Inner 1..n map to 0..n-1, and the copies 0 and n+1 map to n-1 and 0; adding count keeps
        // inner 0 from going negative.
        return count > 1 ? (item - 1 + count) % count : item;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(new LoopAdapter());
        // Inner 1 shows real page 0 without a visible scroll.
        setCurrentItem(adapter.getCount() > 1 ? 1 : 0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        OnPageChangeListener looped = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(toReal(position), offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, looped);
        super.addOnPageChangeListener(looped);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        super.removeOnPageChangeListener(listeners.remove(listener));
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy and its real position resolve to the same index, so the caller's adapter is
            // asked for that index twice; for n = 3, inner 0 and 3 both become 2.
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }
    }
}
