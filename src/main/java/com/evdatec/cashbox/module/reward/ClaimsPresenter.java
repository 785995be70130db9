/*
 * Declares the claims presenter contract: a first load, and further pages requested by page
 * number.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.mvp.Presenter;

public interface ClaimsPresenter extends Presenter<ClaimsView> {

    void loadClaims();

    void loadMoreClaims(int page);
}
