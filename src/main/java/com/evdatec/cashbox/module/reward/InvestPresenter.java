/*
 * Declares a presenter that hands out the invested principal as a string.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.mvp.Presenter;

public interface InvestPresenter extends Presenter<InvestView> {

    String getPrincipal();

}
