/*
 * Loads claim list pages of 20 and passes each page's claim_list to the view. loadClaims always
 * fetches page 0 and has the view replace its list; loadMoreClaims fetches the given page and has
 * it append. A change to logged in reloads page 0. Each Subscription goes into the subscriptions
 * collection inherited from BasePresenter.
 */
package com.evdatec.cashbox.module.reward.presenter;

import com.evdatec.cashbox.entity.ClaimListEntity;
import com.evdatec.cashbox.module.reward.ClaimsPresenter;
import com.evdatec.cashbox.module.reward.ClaimsView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

public class ClaimsPresenterImpl extends BasePresenter<ClaimsView> implements ClaimsPresenter {

    @Override
    public void attachView(ClaimsView view) {
        super.attachView(view);
    }

    public void detachView(ClaimsView view) {
        setView(null);
    }

    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn) {
            loadClaims();
        }
    }

    @Override
    public void loadClaims() {
        Subscription call = ApiClient.getInstance().getClaimList(0, 20, new ApiSubscriber<ClaimListEntity>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(ClaimListEntity data) {
                // append false makes the view replace whatever it held with this first page.
                getView().showClaims(data.getClaim_list(), false);
            }

            @Override
            protected void showError(String error) {
            }

        });
        subscriptions.add(call);
    }

    @Override
    public void loadMoreClaims(int page) {
        Subscription call = ApiClient.getInstance().getClaimList(page, 20, new ApiSubscriber<ClaimListEntity>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(ClaimListEntity data) {
                // The result is appended whatever page number was passed, including 0.
                getView().showClaims(data.getClaim_list(), true);
            }

            @Override
            protected void showError(String error) {
            }

        });
        subscriptions.add(call);
    }


}
