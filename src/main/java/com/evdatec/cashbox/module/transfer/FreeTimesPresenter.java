package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

public interface FreeTimesPresenter extends Presenter<FreeTimesView> {

    void setTradePassword(String input);
    /**
     * password is sent straight to the transfer-out order request. Success opens the order screen.
     */
    void createOrder(String money, String password);
}
