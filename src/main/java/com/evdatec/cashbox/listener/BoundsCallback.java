package com.evdatec.cashbox.listener;

public interface BoundsCallback {
    /**
     * Arguments arrive in left, top, right, bottom order.
     */
    void onBoundsChanged(int left, int top, int right, int bottom);
}
