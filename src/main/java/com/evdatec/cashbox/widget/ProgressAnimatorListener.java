/*
 * An Animator listener base class that holds the AnimateHorizontalProgressBar it serves. It leaves
 * cancel and repeat empty, so subclasses supply only the start and end handling.
 */
package com.evdatec.cashbox.widget;

import android.animation.Animator;

abstract class ProgressAnimatorListener implements Animator.AnimatorListener {
    final AnimateHorizontalProgressBar progressBar;

    ProgressAnimatorListener(AnimateHorizontalProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
