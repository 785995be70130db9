/*
 * Declares the callbacks AccountTransferPresenterImpl drives, on top of ProgressView: card info,
 * limit, password-set result, clearing inputs, a password prompt and closing.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.entity.LimitCashEntity;
import com.evdatec.cashbox.mvp.ProgressView;

public interface AccountTransferView extends ProgressView {

    void showCardInfo(CardInfoSubject subject);

    void showLimit(LimitCashEntity limit);

    void onPasswordSet(boolean success);

    void clearInputs();

    void showPasswordPrompt();

    void close();
}
