/*
 * Binds a TransferView through setView alone, without calling super.attachView, and adds no other
 * behaviour.
 */
package com.evdatec.cashbox.module.transfer.presenter;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.module.transfer.TransferPresenter;
import com.evdatec.cashbox.module.transfer.TransferView;

public class TransferPresenterImpl extends BasePresenter<TransferView> implements TransferPresenter {

    @Override
    public void attachView(TransferView view) {
        setView(view);
    }
}
