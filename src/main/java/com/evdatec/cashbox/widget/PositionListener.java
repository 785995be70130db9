package com.evdatec.cashbox.widget;

/**
 * Both callbacks receive the progress and the maximum; one each step, one where it ends.
 */
public interface PositionListener {
    void onProgressStep(int progress, int max);

    void onProgressEnd(int progress, int max);

}
