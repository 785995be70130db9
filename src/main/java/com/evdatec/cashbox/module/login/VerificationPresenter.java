package com.evdatec.cashbox.module.login;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * Requests the SMS code for a phone number and opens the code entry screen.
 */
public interface VerificationPresenter extends Presenter<VerificationView> {

    void requestVerifyCode(String phone);
}
