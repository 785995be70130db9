/*
 * Caps amountEdit at activity.limitAmount by rewriting the field from inside onTextChanged, with
 * the updating flag guarding the nested change.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the amount field from exceeding the activity's limit for today.
 */
class TransferInTextWatcher implements TextWatcher {
    final TransferInActivity activity;
    /**
     * False only while this watcher rewrites the field, so the change that setText fires again is
     * skipped.
     */
    boolean updating = true;

    TransferInTextWatcher(TransferInActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // caps the entered amount at the limit
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (updating) {
            updating = false;
            String value = text.toString();
            if (!TextUtils.isEmpty(value) && Double.parseDouble(value) > activity.limitAmount) {
                // With a limit of 5000.0, typing "6000" becomes "5000.0", and the cursor moves
                // after its last character.
                activity.amountEdit.setText(String.valueOf(activity.limitAmount));
                activity.amountEdit.setSelection(activity.amountEdit.getText().length());
            }
            updating = true;
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
