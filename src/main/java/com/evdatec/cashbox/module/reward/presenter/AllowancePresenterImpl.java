/*
 * Loads allowance data in two steps: a summary request, and on its success page 0 of the item
 * allowances, 20 per request. Later pages come through loadMoreAllowances; page 0 replaces the
 * view's list, any other page appends. A change to logged in restarts the chain. Every
 * Subscription goes into the subscriptions collection from BasePresenter, and the onStart and
 * showError overrides here do nothing.
 */
package com.evdatec.cashbox.module.reward.presenter;

import com.evdatec.cashbox.entity.AllowanceSubject;
import com.evdatec.cashbox.entity.ItemAllowanceSubject;
import com.evdatec.cashbox.module.reward.AllowancePresenter;
import com.evdatec.cashbox.module.reward.AllowanceView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

public class AllowancePresenterImpl extends BasePresenter<AllowanceView> implements AllowancePresenter {

    @Override
    public void attachView(AllowanceView view) {
        super.attachView(view);
    }

    public void detachView(AllowanceView view) {
        setView(null);
    }

    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn) {
            loadAllowances();
        }
    }

    @Override
    public void loadAllowances() {
        Subscription call = ApiClient.getInstance().getAllowance(new ApiSubscriber<AllowanceSubject>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(AllowanceSubject data) {
                getView().showAllowanceSummary(data);
                // Chained so the item list loads only after the summary arrives; if the summary
                // request fails, no item page is requested.
                loadMoreAllowances(0);
            }

            @Override
            protected void showError(String error) {
            }

        });
        subscriptions.add(call);
    }

    @Override
    public void loadMoreAllowances(final int page) {
        Subscription call = ApiClient.getInstance().getItemAllowances(page, 20, new ApiSubscriber<ItemAllowanceSubject>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(ItemAllowanceSubject data) {
                // page is final so this callback can read it; only 0 picks the replacing call, any
                // other value appends.
                if (page == 0) {
                    getView().showItemAllowances(data);
                } else {
                    getView().appendItemAllowances(data);
                }
            }

            @Override
            protected void showError(String error) {
            }

        });
        subscriptions.add(call);
    }
}
