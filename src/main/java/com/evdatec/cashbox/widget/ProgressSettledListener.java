/*
 * Reports the bar's progress and max to its PositionListener when the animator ends, which also
 * happens after a cancel. Start does nothing, and nothing is sent when no listener is set.
 */
package com.evdatec.cashbox.widget;

import android.animation.Animator;

/**
 * Tells the bar's PositionListener where an animation ended (or was cancelled).
 */
class ProgressSettledListener extends ProgressAnimatorListener {

    ProgressSettledListener(AnimateHorizontalProgressBar progressBar) {
        super(progressBar);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (progressBar.listener != null) {
            progressBar.listener.onProgressEnd(progressBar.getProgress(), progressBar.getMax());
        }
    }
}
