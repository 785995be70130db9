package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * interface for Presenter
 */
public interface ProjectPresenter extends Presenter<ActivityView> {
}
