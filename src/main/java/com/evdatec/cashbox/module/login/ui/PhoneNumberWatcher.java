/*
 * Inserts grouping spaces into LoginActivity's phone field as digits are typed and removes a
 * trailing space on deletion, using the length captured in beforeTextChanged to tell growth from
 * shrinkage.
 */
package com.evdatec.cashbox.module.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberWatcher implements TextWatcher {

    final LoginActivity activity;
    int previousLength;
    int currentLength;

    PhoneNumberWatcher(LoginActivity activity) {
        this.activity = activity;
        previousLength = 0;
        currentLength = 0;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        previousLength = s.length();
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    public void afterTextChanged(Editable s) {
        final String str = activity.phoneEdit.getText().toString();
        currentLength = str.length();
        if (currentLength > previousLength) {
            // The space goes before the character just typed: 1888 becomes 188 8, and 188 88888
            // becomes 188 8888 8; the cursor then moves to the end.
            if (str.length() == 4 || str.length() == 9) {
                //插入空格，如：188 8888 8888
                activity.phoneEdit.setText(new StringBuffer(str)
                        .insert(str.length() - 1, " ")
                        .toString());
                activity.phoneEdit.setSelection(activity.phoneEdit.getText()
                        .length());
            }
        } else if (str.endsWith(" ")) {
            //当删除一位字符时，判断最后是不是空格，是的话则将它删除
            activity.phoneEdit.setText(new StringBuffer(str)
                    .delete(currentLength - 1, currentLength)
                    .toString());
            // Also reached when the length stays the same; after this setText, the nested callback
            // finds no trailing space and changes nothing.
            activity.phoneEdit.setSelection(activity.phoneEdit.getText()
                    .length());
        }
    }
}
