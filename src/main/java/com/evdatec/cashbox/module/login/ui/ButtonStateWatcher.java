/*
 * Keeps two buttons of BindCardActivity in step with its text fields: after any edit, the next
 * button is enabled only when the name and ID-card fields are both non-empty, and the submit
 * button only when the card-number and phone fields both are.
 */
package com.evdatec.cashbox.module.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ButtonStateWatcher implements TextWatcher {

    final BindCardActivity activity;

    ButtonStateWatcher(BindCardActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Ignores the edited text s and reads all four fields, so the result is the same whichever
     * field fired the callback.
     */
    public void afterTextChanged(Editable s) {
        if (activity.nameEdit.getText().length() == 0
                || activity.idCardEdit.getText().length() == 0) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }

        if (activity.cardNumberEdit.getText().length() == 0
                || activity.phoneEdit.getText().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }
}
