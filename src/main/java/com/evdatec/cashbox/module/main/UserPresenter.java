package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

/**
 * interface for P
 */
public interface UserPresenter extends Presenter<UserView> {

    /**
     * Presenter bound to UserView. The login state is queried directly through isLoggedIn.
     */
    boolean isLoggedIn();

    void setLoading(boolean enabled);

    void loadUserInfo();
}
