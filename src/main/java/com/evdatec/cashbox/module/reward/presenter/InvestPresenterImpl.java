/*
 * Loads invest data when a view attaches and again after login, shows it, and keeps its
 * principal_invest value for getPrincipal. Errors from the request are passed to the view's
 * showMessage.
 */
package com.evdatec.cashbox.module.reward.presenter;

import com.evdatec.cashbox.entity.InvestSubject;
import com.evdatec.cashbox.module.reward.InvestPresenter;
import com.evdatec.cashbox.module.reward.InvestView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

public class InvestPresenterImpl extends BasePresenter<InvestView> implements InvestPresenter {

    /**
     * Null until the first successful load; each later success replaces it.
     */
    String principal;

    @Override
    public void attachView(InvestView view) {
        super.attachView(view);
        loadInvest();
    }

    public void detachView(InvestView view) {
        setView(null);
    }


    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn) {
            loadInvest();
        }
    }

    public void loadInvest() {
        Subscription call = ApiClient.getInstance().getInvest(new ApiSubscriber<InvestSubject>() {
            @Override
            protected void onStart() {

            }

            @Override
            public void onSuccess(InvestSubject data) {
                getView().showInvest(data);
                // Set after showInvest, so getPrincipal called from within showInvest still
                // returns the previous value.
                principal = data.getPrincipal_invest();
            }

            @Override
            protected void showError(String error) {
                getView().showMessage(error);
            }
        });
        subscriptions.add(call);
    }

    @Override
    public String getPrincipal() {
        // Returns null if no load has succeeded yet.
        return principal;
    }
}
