package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * Extends Presenter without a type argument, unlike the others here, and adds nothing.
 */
public interface TransferPresenter extends Presenter {

}
