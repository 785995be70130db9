package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * interface for P
 */
public interface UserPresenter extends Presenter<UserView> {

    /**
     * Presenter bound to UserView. checkNetwork shows a message when there is no network.
     */
    boolean checkNetwork();

    void openTransfer(boolean transferIn);

    void loadUserInfo();
}
