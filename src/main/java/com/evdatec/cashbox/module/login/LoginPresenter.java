package com.evdatec.cashbox.module.login;

import com.evdatec.cashbox.mvp.Presenter;

public interface LoginPresenter extends Presenter<LoginView> {

    void checkIdentity(String name, String idNumber);

    /**
     * With openDialogOnSuccess the view is told to ask for the SMS code once the card is accepted.
     */
    void bindCard(String name, String idNumber, String cardNo, String phone, boolean openDialogOnSuccess);

    /**
     * The card number last looked up.
     */
    String getCardNumber();

    /**
     * Looks up the bank of a card number.
     */
    void lookupCard(String cardNo);

    void setTradePassword(String password);

    /**
     * Checks the SMS code sent for the bind.
     */
    void verifyCode(String code);
}
