/*
 * Declares a presenter that loads one claim detail by its integer id.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.mvp.Presenter;

public interface InterestDetailPresenter extends Presenter<InterestDetailView> {

    void loadDetail(int id);
}
