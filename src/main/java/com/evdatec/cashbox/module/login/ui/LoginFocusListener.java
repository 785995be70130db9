/*
 * Shows the login keypad whenever the phone field gains focus; losing focus does nothing and
 * leaves the popup as it is.
 */
package com.evdatec.cashbox.module.login.ui;

import android.view.View;

class LoginFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.showKeypad();
        }
    }
}
