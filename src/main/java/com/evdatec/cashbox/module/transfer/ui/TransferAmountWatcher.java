/*
 * Keeps the amount typed into the activity's amount field from exceeding the activity's balance.
 * On each change it parses the text as a double, and when the value is above the balance it writes
 * the balance back and moves the cursor to the end.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TransferAmountWatcher implements TextWatcher {
    final TransferOutActivity activity;
    /**
     * True while idle; cleared around the rewrite so the onTextChanged call that setText triggers
     * on this same watcher does nothing.
     */
    boolean updating;

    TransferAmountWatcher(TransferOutActivity activity) {
        super();
        this.activity = activity;
        this.updating = true;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    // caps the entered amount at the available balance
    @SuppressLint("SetTextI18n")
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (updating) {
            updating = false;
            String value = text.toString();
            if (!TextUtils.isEmpty(value)) {

                Double val = Double.valueOf(Double.parseDouble(value));
                if (val > activity.balance) {
                    // Float concatenation gives text such as "150.0" for a balance of 150, so
                    // typing 200 leaves "150.0" in the field.
                    activity.amountInput.setText(activity.balance + "");
                    activity.amountInput.setSelection(activity.amountInput.getText().toString().length());
                }
            }

            updating = true;
        }

    }

    public void afterTextChanged(Editable editable) {

    }
}
