package com.evdatec.cashbox.widget.dialog;

/**
 * Told what {@link PasswordKeyboardDialog} collected, under the mode it was in: 272 gives the new
 * password and its confirmation, 274, 275 and 277 give the one entry, 276 (resend tapped) gives
 * none.
 */
public interface KeyboardConfirmListener {
    void onKeyboardResult(int mode, String... values);
}
