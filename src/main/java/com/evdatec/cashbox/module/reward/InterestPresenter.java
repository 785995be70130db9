/*
 * Declares paging for the interest list: loading a given page, and the page size each request
 * uses.
 */
package com.evdatec.cashbox.module.reward;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * 收益明细
 */
public interface InterestPresenter extends Presenter<InterestView> {

    void loadMoreInterest(int page);

    int getPageSize();
}
