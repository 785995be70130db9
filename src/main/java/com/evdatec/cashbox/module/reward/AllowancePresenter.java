/*
 * Declares the allowance presenter contract: a first full load, and further item pages requested
 * by page number.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.mvp.Presenter;

public interface AllowancePresenter extends Presenter<AllowanceView> {

    void loadAllowances();

    void loadMoreAllowances(int page);

}
