/*
 * Forwards the login keypad's confirm key to LoginActivity.submitPhone, so confirming on the
 * keypad acts like pressing the next button.
 */
package com.evdatec.cashbox.module.login.ui;

import com.evdatec.cashbox.widget.dialog.OnConfirmListener;

class LoginConfirmListener implements OnConfirmListener {
    final LoginActivity activity;

    LoginConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitPhone();
    }
}
