/*
 * Passes each new vertical scroll offset of the home scroll view to MainActivity for its toolbar
 * alpha; the host must be a MainActivity or the cast throws.
 */
package com.evdatec.cashbox.module.main.ui;

import com.evdatec.cashbox.listener.BoundsCallback;

class ScrollChangedListener implements BoundsCallback {
    private final HomeFragment homeFragment;

    ScrollChangedListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        ((MainActivity) homeFragment.getActivity()).updateToolbarAlpha(t);
    }
}
