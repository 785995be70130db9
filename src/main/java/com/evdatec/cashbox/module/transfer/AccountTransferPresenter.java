package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

public interface AccountTransferPresenter extends Presenter<AccountTransferView> {

    void loadBankCard();
    // 交易
    void submitTransfer(String money);
    void bindCard(String cardId, String password);

    /**
     * The implementation treats this argument as a card number and reuses the password kept by
     * bindCard.
     */
    void checkCard(String password);

    void setTradePassword(String password);
}
