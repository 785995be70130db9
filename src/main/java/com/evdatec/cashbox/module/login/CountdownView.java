package com.evdatec.cashbox.module.login;

import com.evdatec.cashbox.mvp.ProgressView;

/**
 * View of the SMS code entry screen.
 */
public interface CountdownView extends ProgressView {

    /**
     * Seconds left before the code can be sent again; zero or less enables resend.
     */
    void setCountdown(int secondsLeft);
}
