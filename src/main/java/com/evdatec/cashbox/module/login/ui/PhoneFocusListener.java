/*
 * When the phone field gains focus, retargets the bind-card keypad to it and checks the card
 * number typed so far, which may start a bank lookup.
 */
package com.evdatec.cashbox.module.login.ui;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final BindCardActivity activity;

    PhoneFocusListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeyboardPopup();
            activity.keyboardPopup.setInput(activity.phoneEdit);
            activity.checkCardNumber();
        }
    }
}
