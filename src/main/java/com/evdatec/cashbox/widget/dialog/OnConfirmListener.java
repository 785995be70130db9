package com.evdatec.cashbox.widget.dialog;

/**
 * Told when the confirm key of a {@link KeypadPopup} is pressed.
 */
public interface OnConfirmListener {
    void onConfirm();
}
