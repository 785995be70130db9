/*
 * Fetches one bill record by id and hands it to the view. Errors and the start of the request are
 * not reported to the view. When the view is destroyed, every request tracked in subscriptions is
 * unsubscribed, so no late result reaches a destroyed view.
 */
package com.evdatec.cashbox.module.transfer.presenter;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.module.transfer.BillRecordDetailPresenter;
import com.evdatec.cashbox.module.transfer.BillRecordDetailView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

public class BillRecordDetailPresenterImpl extends BasePresenter<BillRecordDetailView> implements BillRecordDetailPresenter {

    /**
     * Unlike loadDetail, attaching starts no request, so the caller must call loadDetail with an
     * id.
     */
    public void attachView(BillRecordDetailView listener) {
        super.attachView(listener);
    }

    @Override
    public void loadDetail(String id) {
        // The id is passed through as given. A failed request leaves the view showing whatever it
        // had before.
        Subscription subscription = ApiClient.getInstance().getBillRecord(id,
                new ApiSubscriber<BillRecordSubject>() {
                    @Override
                    public void onSuccess(BillRecordSubject data) {
                        getView().showDetail(data);
                    }

                    @Override
                    protected void showError(String message) {

                    }

                    @Override
                    protected void onStart() {

                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Sets the view only. No request starts here.
     */
    public void bindView(BillRecordDetailView view) {
        setView(view);
    }

    @Override
    public void onViewDestroyed(boolean keepSaved) {
        super.onViewDestroyed(keepSaved);
        if(subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
