/*
 * Presenter contract that loads share information for a given share id.
 */
package com.evdatec.cashbox.module.settings;

import com.evdatec.cashbox.mvp.Presenter;

/**
 *@Package com.evdatec.cashbox.module.settings
 */
public interface SharePresenter extends Presenter<ShareView> {

    public void loadShareInfo(String shareId);
}
