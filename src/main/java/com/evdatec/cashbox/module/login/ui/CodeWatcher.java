package com.evdatec.cashbox.module.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the tip under the code field only while no code has been typed.
 */
class CodeWatcher implements TextWatcher {
    final VerificationActivity activity;

    CodeWatcher(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.voiceCodeText.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
