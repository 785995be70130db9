/*
 * Routes PasswordKeyboardDialog results back to BindCardActivity by the dialog's mode. Mode 272
 * compares two password entries and sets the trade password if they match, 275 sends the code for
 * verification, and 276 resubmits the binding and clears the dialog input.
 */
package com.evdatec.cashbox.module.login.ui;

import android.text.TextUtils;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.util.ToastUtil;
import com.evdatec.cashbox.widget.dialog.KeyboardConfirmListener;

class BindCardKeyboardListener implements KeyboardConfirmListener {
    final BindCardActivity activity;

    BindCardKeyboardListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardResult(int type, String... psw) {
        if (type == 272) {
            // both password entries must match
            if (TextUtils.equals(psw[0], psw[1])) {
                activity.getPresenter().setTradePassword(psw[0]);
                activity.trackEvent(R.string.pwd_set_submit);
            } else {
                ToastUtil.show(activity, activity.getString(R.string.psw_confirm_error));
            }
        } else if (type == 275) {
            activity.getPresenter().verifyCode(psw[0]);
        } else if (type == 276) {
            activity.submitBind();
            activity.keyboardDialog.clearInput();
        }
    }
}
