/*
 * Animation update listener that writes each animated value, formatted by the fragment's decimal
 * format, into its total-profit text.
 */
package com.evdatec.cashbox.module.main.ui;

import android.animation.ValueAnimator;

class BalanceAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final HomeFragment2 fragment;

    BalanceAnimatorListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must print as a float, or parseFloat throws.
        fragment.totalProfitText.setText(fragment.decimalFormat.format(
                Float.parseFloat(animation.getAnimatedValue().toString())));
    }
}
