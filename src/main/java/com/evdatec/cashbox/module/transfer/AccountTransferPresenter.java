package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

public interface AccountTransferPresenter extends Presenter<AccountTransferView> {

    void loadBankCard();
    // 交易
    void submitTransfer(String code);
    void createOrder(String amount, String password);

    /**
     * The implementation places the order again with this amount and the password kept by
     * createOrder, which sends a new code.
     */
    void resendCode(String amount);

    void setTradePassword(String password);
}
