/*
 * Runnable that marks a text view selected, the state a marquee TextView needs before it starts
 * scrolling.
 */
package com.evdatec.cashbox.module.main.ui;

import android.widget.TextView;

class MarqueeStarter implements Runnable {
    private final TextViewFactory factory;
    private final TextView textView;

    MarqueeStarter(TextViewFactory factory, TextView textView) {
        this.factory = factory;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setSelected(true);
    }
}
