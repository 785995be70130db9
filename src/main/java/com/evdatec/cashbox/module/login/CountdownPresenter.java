package com.evdatec.cashbox.module.login;

import com.evdatec.cashbox.mvp.Presenter;

public interface CountdownPresenter extends Presenter<CountdownView> {

    void startCountdown();

    /**
     * Sends the code to the phone again and restarts the countdown.
     */
    void resendCode(String phone);

    /**
     * Logs in with the phone and its SMS code.
     */
    void submitPhoneCode(String phone, String code);
}
