package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * interface for P
 */
public interface ActivityPresenter extends Presenter<NewsView> {
}
