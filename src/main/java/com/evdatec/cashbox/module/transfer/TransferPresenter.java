package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * Adds nothing to Presenter.
 */
public interface TransferPresenter extends Presenter<TransferView> {

}
