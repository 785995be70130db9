package com.evdatec.cashbox.module.login;

import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 * View of the bank card binding screen.
 */
public interface LoginView extends ProgressView {

    void showCardInfo(CardInfoSubject cardInfoSubject);

    /**
     * The card lookup failed.
     */
    void showCardLookupError(String message);

    /**
     * The card was accepted: the SMS code is asked for next.
     */
    void askForCode();

    /**
     * The trade password was set (true) or not.
     */
    void onPasswordSet(boolean success);

    void setVerified(boolean verified);
}
