/*
 * Presenter that fetches one page of callboard entries and passes each response to the view. Its
 * Subscription joins the inherited subscriptions, and its start and error callbacks do nothing, so
 * a failed load leaves the view untouched.
 */
package com.evdatec.cashbox.module.main.component;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.module.main.CallboardView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

/**
 * The interface has the same simple name as this class, so it has to be written fully qualified
 * here.
 */
public class CallboardPresenter extends BasePresenter<CallboardView> implements com.evdatec.cashbox.module.main.CallboardPresenter {
    @Override
    public void attachView(CallboardView view) {
        super.attachView(view);
    }

    @Override
    public void onResume(CallboardView view) {

    }


    @Override
    public void loadCallboards(int page) {
        Subscription subscription = ApiClient.getInstance()
                .getCallboards(page, 20, new ApiSubscriber<CallboardListEntity>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {
                    }

                    @Override
                    public void onNext(CallboardListEntity response) {
                        getView().showCallboards(response);
                    }
                });
        subscriptions.add(subscription);
    }
}
