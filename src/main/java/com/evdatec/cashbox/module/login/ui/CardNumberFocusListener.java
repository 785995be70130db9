/*
 * When the card number field gains focus, opens the activity's keypad popup and points its input
 * at that field.
 */
package com.evdatec.cashbox.module.login.ui;

import android.view.View;

class CardNumberFocusListener implements View.OnFocusChangeListener {
    final BindCardActivity activity;

    CardNumberFocusListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // showKeyboardPopup runs first because it creates keyboardPopup, which setInput on the
        // next line needs.
        if (hasFocus) {
            activity.showKeyboardPopup();
            activity.keyboardPopup.setInput(activity.cardNumberEdit);
        }
    }
}
