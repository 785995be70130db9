package com.evdatec.cashbox.module.main.ui;

import android.animation.ValueAnimator;

/**
 * Writes each animated value into HomeFragment2's total profit text using that fragment's
 * decimalFormat.
 */
class BalanceAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final HomeFragment2 balanceAnimator;

    BalanceAnimatorListener(HomeFragment2 balanceAnimator) {
        this.balanceAnimator = balanceAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value goes through its string form into a float, so both Float and Integer
        // animators work here.
        balanceAnimator.totalProfitText.setText(balanceAnimator.decimalFormat.format(
                Float.parseFloat(animation.getAnimatedValue().toString())));
    }
}
