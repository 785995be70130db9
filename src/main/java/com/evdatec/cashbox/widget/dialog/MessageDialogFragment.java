/*
 * Builds an AlertDialog from texts that newInstance stores in the fragment arguments. Each button
 * press is reported as a boolean to the listener given to setListener.
 */
package com.evdatec.cashbox.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message with a positive button and, unless its text is null, a negative one. The title may be
 * null.
 */
public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private OnResultListener listener;

    /**
     * The texts go into arguments rather than fields, so they come back when the system recreates
     * the fragment.
     */
    public static MessageDialogFragment newInstance(String title, String message, String negative, String positive) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negative", negative);
        args.putString("positive", positive);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("negative"), this)
                .setPositiveButton(args.getString("positive"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, a press only closes the dialog, which AlertDialog buttons do on
        // their own.
        if (listener != null) {
            // Any button other than the positive one, here the negative, reports false.
            listener.onResult(which == DialogInterface.BUTTON_POSITIVE);
        }
    }
}
