/*
 * Keeps the verification screen's confirm button enabled exactly while the agreement checkbox is
 * checked, by passing each check change on to the button.
 */
package com.evdatec.cashbox.module.login.ui;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final VerificationActivity activity;

    AgreementCheckListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.confirmButton.setEnabled(isChecked);
    }
}
