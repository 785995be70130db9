/*
 * Builds the callboard switcher's child views: single-line marquee text views in the callboard
 * style, each selected by a MarqueeStarter 2238 ms after creation so its marquee starts scrolling.
 */
package com.evdatec.cashbox.module.main.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evdatec.cashbox.R;

class TextViewFactory implements ViewSwitcher.ViewFactory {
    private final HomeFragment homeFragment;

    TextViewFactory(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(homeFragment.getContext());
        t.setTextAppearance(homeFragment.getContext(), R.style.CallboardTextApperance);
        t.setSingleLine();
        t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        t.postDelayed(new MarqueeStarter(this, t), 2238);
        return t;
    }
}
