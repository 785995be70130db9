package com.evdatec.cashbox.module.reward.presenter;

import com.c.a.d_2;
import com.evdatec.cashbox.entity.ClaimDetailSubject;
import com.evdatec.cashbox.module.reward.InterestDetailPresenter;
import com.evdatec.cashbox.module.reward.InterestDetailView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import e.o;

public class InterestDetailPresenterImpl extends BasePresenter<InterestDetailView> implements InterestDetailPresenter {

    /**
     * Stays 0 unless assigned. 0 means there is nothing to reload on login.
     */
    private int detailId = 0;

    @Override
    public void attachView(InterestDetailView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(InterestDetailView view) {

    }


    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        // A reload happens only with a positive id and a logged-in user.
        if (loggedIn && detailId > 0) {
            loadDetail(detailId);
        }
    }

    @Override
    public void loadDetail(int id) {
        o call = ApiClient.getInstance().getClaimDetail(id, new ApiSubscriber<ClaimDetailSubject>() {
            @Override
            protected void onStart() {
                // Both callbacks here only pass a label to d_2.c and do not update the view.
                d_2.c("onBeforeRequest");
            }

            @Override
            public void onSuccess(ClaimDetailSubject data) {
                getView().showClaimDetail(data);
            }

            @Override
            protected void showError(String error) {
                d_2.c("onFailure");
            }

        });
        subscriptions.a(call);
    }
}
