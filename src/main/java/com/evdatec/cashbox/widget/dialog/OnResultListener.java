package com.evdatec.cashbox.widget.dialog;

/**
 * Told which button of a {@link MessageDialogFragment} was pressed: true for the positive one.
 */
public interface OnResultListener {
    void onResult(boolean confirmed);
}
