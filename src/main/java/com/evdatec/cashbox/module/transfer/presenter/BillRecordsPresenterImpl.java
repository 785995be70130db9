/*
 * Pages bill records in blocks of 20. loadRecords fetches offset 0 and replaces the held list, and
 * loadMore uses the held list's size as the offset and appends. Each page reports more as
 * available only when it came back full. For example, a first page of 20 asks for offset 20 next;
 * a reply of 7 grows the list to 27 and reports no more. refresh and loadMore first check the
 * network and show a message when it is down.
 */
package com.evdatec.cashbox.module.transfer.presenter;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.BillRecordsSubject;
import com.evdatec.cashbox.module.transfer.BillRecordsPresenter;
import com.evdatec.cashbox.module.transfer.BillRecordsView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.NetworkUtils;

import rx.Subscription;

public class BillRecordsPresenterImpl extends BasePresenter<BillRecordsView> implements BillRecordsPresenter {

    /**
     * Null until the first loadRecords success. loadMore reads its size as the offset, so a first
     * page must be loaded before it.
     */
    BillRecordsSubject records;
    /**
     * Attaching loads the first page at once, replacing any records held.
     */
    public void attachView(BillRecordsView listener) {
        super.attachView(listener);
        loadRecords();
    }

    /**
     * Unlike the other presenters here, bindView also loads the first page.
     */
    public void bindView(BillRecordsView view) {
        setView(view);
        loadRecords();
    }

    @Override
    public void onViewDestroyed(boolean keepSaved) {
        super.onViewDestroyed(keepSaved);
    }

    /**
     * With no network the refresh indicator is stopped, so it does not spin forever; checkNetwork
     * has already shown the message.
     */
    @Override
    public void refresh() {
        if (checkNetwork()) {
            loadRecords();
        } else {
            getView().stopRefresh();
        }
    }


    @Override
    public void loadMore() {
        if (checkNetwork()) {
            // The offset is the number of records already held. For example, 40 held requests
            // records 40 to 59.
            Subscription subscription = ApiClient.getInstance().getBillRecords(records.getBill_record_list().size(), 20,
                    new ApiSubscriber<BillRecordsSubject>() {
                        @Override
                        public void onSuccess(BillRecordsSubject data) {
                            records.addBillRecords(data.getBill_record_list());
                            // A full page of 20 may have a successor. A shorter page, even an
                            // empty one, marks the end.
                            getView().showRecords(records, data.getBill_record_list().size() == 20);
                        }

                        @Override
                        protected void showError(String message) {
                            // Ends the loading-more state with the records held, so a scroll tries again.
                            getView().showMessage(message);
                            // Reporting more as true ends the loading-more state with the held
                            // records, so a later scroll tries again.
                            getView().showRecords(records, true);
                        }

                        @Override
                        protected void onStart() {

                        }
                    });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void loadRecords() {
        Subscription subscription = ApiClient.getInstance().getBillRecords(0, 20,
                new ApiSubscriber<BillRecordsSubject>() {
                    @Override
                    public void onSuccess(BillRecordsSubject data) {
                        records = data;
                        getView().showRecords(records, data.getBill_record_list().size() == 20);
                    }

                    @Override
                    protected void showError(String message) {
                        // A failed first page shows the load-error state instead of the server
                        // message, and the held records are kept.
                        getView().showLoadError();
                    }

                    @Override
                    protected void onStart() {

                    }
                });
        subscriptions.add(subscription);
    }


    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        if(isLoggedIn) {
            loadRecords();
        }
    }

    /**
     * Shows the user_init_failed string when no network is available and returns that state to the
     * caller.
     */
    private boolean checkNetwork() {
        boolean validate = NetworkUtils.isNetworkAvailable(getContext());
        if (!validate) {
            getView().showMessage(getContext().getString(R.string.user_init_failed));
        }
        return validate;
    }
}
