/*
 * Animates the bar from its current value to a target with a ValueAnimator. Each frame's progress
 * and max go to onProgressStep, and the resting value goes out through ProgressSettledListener.
 */
package com.evdatec.cashbox.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that can move to a new value over a set time, telling its
 * PositionListener each step and where it settled.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {
    /**
     * Package-private so that ProgressSettledListener can reach it.
     */
    PositionListener listener;
    private long animDuration = 500;
    private ValueAnimator animator;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    public void setAnimateProgressListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setProgressWithAnim(int progress) {
        // Cancelling the running animator ends it at its current value, which fires onProgressEnd
        // for it before the new run starts.
        cancelAnimation();
        // Starts from wherever the bar is now, for example from 30 to 80 over the default 500 ms.
        animator = ValueAnimator.ofInt(getProgress(), progress).setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
                if (listener != null) {
                    listener.onProgressStep(getProgress(), getMax());
                }
            }
        });
        animator.addListener(new ProgressSettledListener(this));
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
