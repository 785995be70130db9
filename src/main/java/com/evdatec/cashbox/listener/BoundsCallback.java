package com.evdatec.cashbox.listener;

public interface BoundsCallback {
    /**
     * Receives the new and the old scroll position.
     */
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
