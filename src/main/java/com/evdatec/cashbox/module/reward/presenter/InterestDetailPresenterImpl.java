/*
 * Loads one claim detail by id and passes it to the view. The last requested id is kept in
 * detailId so a change to logged in can repeat that request; before any load, detailId is 0 and no
 * reload happens.
 */
package com.evdatec.cashbox.module.reward.presenter;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.entity.ClaimDetailSubject;
import com.evdatec.cashbox.module.reward.InterestDetailPresenter;
import com.evdatec.cashbox.module.reward.InterestDetailView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

public class InterestDetailPresenterImpl extends BasePresenter<InterestDetailView> implements InterestDetailPresenter {

    /**
     * Stays 0 until loadDetail runs; a value of 0 or below never triggers a reload on login.
     */
    private int detailId = 0;

    @Override
    public void attachView(InterestDetailView view) {
        super.attachView(view);
    }

    /**
     * Does nothing, so the view stays set after this call.
     */
    public void detachView(InterestDetailView view) {

    }


    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn && detailId > 0) {
            loadDetail(detailId);
        }
    }

    @Override
    public void loadDetail(int id) {
        // Stored before the request starts, so a login reload reuses this id even if this request
        // fails.
        detailId = id;
        Subscription call = ApiClient.getInstance().getClaimDetail(id, new ApiSubscriber<ClaimDetailSubject>() {
            @Override
            protected void onStart() {
                // Both callbacks here only pass a label to Logger.d and do not update the view.
                Logger.d("onBeforeRequest");
            }

            @Override
            public void onSuccess(ClaimDetailSubject data) {
                getView().showClaimDetail(data);
            }

            @Override
            protected void showError(String error) {
                Logger.d("onFailure");
            }

        });
        subscriptions.add(call);
    }
}
