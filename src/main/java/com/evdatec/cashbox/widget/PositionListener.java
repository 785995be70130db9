package com.evdatec.cashbox.widget;

/**
 * Both callbacks receive x and y; one for changes, one once settled.
 */
public interface PositionListener {
    void onPositionChanged(int x, int y);

    void onPositionSettled(int x, int y);

}
