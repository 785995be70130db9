/*
 * Handles the splash screen's delayed message by starting MainActivity and finishing the splash
 * activity.
 */
package com.evdatec.cashbox.module.login.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evdatec.cashbox.module.main.ui.MainActivity;

class WelcomeHandlerCallback implements Handler.Callback {
    final WelcomeActivity activity;

    WelcomeHandlerCallback(WelcomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WelcomeActivity.WHAT_GO_MAIN) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
            return true;
        }
        // Returning true marks every message as handled, so the Handler never falls through to its
        // own handleMessage.
        return true;
    }
}
