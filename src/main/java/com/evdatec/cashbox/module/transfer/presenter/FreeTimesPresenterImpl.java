/*
 * Loads how many free transfers remain and places transfer-out orders. loadFreeTimes runs on
 * attach and after login, and it stores timesLeft before the view shows the data. createOrder
 * sends the amount and password, then opens the order screen with the bill record id. It adds the
 * charge when no free times remained, then closes this view. setTradePassword sets the trade
 * password and marks the pay password locally only on success.
 */
package com.evdatec.cashbox.module.transfer.presenter;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.BillInfoEntity;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.entity.FreeTimesEntity;
import com.evdatec.cashbox.module.transfer.FreeTimesPresenter;
import com.evdatec.cashbox.module.transfer.FreeTimesView;
import com.evdatec.cashbox.module.transfer.ui.OrderShowActivity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;

import rx.Subscription;

public class FreeTimesPresenterImpl extends BasePresenter<FreeTimesView> implements FreeTimesPresenter {

    /**
     * Stays 0 until loadFreeTimes succeeds, so an order placed before that attaches the charge as
     * if no free times were left.
     */
    int timesLeft;
    public void attachView(FreeTimesView listener) {
        super.attachView(listener);
        loadFreeTimes();
    }

    /**
     * Sets the view only. Unlike attachView, it does not load the free times.
     */
    public void bindView(FreeTimesView view) {
        setView(view);
    }

    private void loadFreeTimes() {
        Subscription subscription = ApiClient.getInstance().getFreeTimes(
                new ApiSubscriber<FreeTimesEntity>() {
                    @Override
                    public void onSuccess(FreeTimesEntity data) {
                        // Stored before the view is updated, so createOrder sees the latest count.
                        timesLeft = data.getTimes_left();
                        getView().showFreeTimes(data);
                    }

                    // A failed load leaves timesLeft at its previous value and shows nothing.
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
     * The amount and password go to the request unchanged. This presenter does no validation of
     * its own.
     */
    @Override
    public void createOrder(String money,String password) {
        Subscription subscription = ApiClient.getInstance().createTransferOutOrder(money, password,
                new ApiSubscriber<BillInfoEntity>() {
                    @Override
                    public void onSuccess(BillInfoEntity data) {
                        trackEvent(R.string.ev_order_id);
                        Intent intent = new Intent(getContext(), OrderShowActivity.class);
                        intent.putExtra("record_id", data.getBill_record_id());
                        // For example, timesLeft 0 adds the "charge" extra from the response,
                        // while timesLeft 2 sends only "record_id".
                        if(timesLeft == 0) {
                            intent.putExtra("charge", data.getCharge());
                        }
                        getContext().startActivity(intent);
                        getView().close();
                    }

                    @Override
                    protected void showError(String message) {
                        // On failure the view stays open with the server message, and an error
                        // event is tracked.
                        getView().hideProgress();
                        getView().showOrderError(message);

                        trackEvent(R.string.ev_order_error);
                    }

                    @Override
                    protected void onStart() {
                        getView().hideProgress();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void setTradePassword(String newPassword) {
        // The second argument is always null. The success flag goes to onPasswordSet, and the pay
        // password is marked locally only on success.
        Subscription subscription = ApiClient.getInstance().setTradePassword(newPassword, null,
                new ApiSubscriber<CommonSubject>() {
                    @Override
                    public void onSuccess(CommonSubject subject) {
                        // Progress is hidden before the result is reported, so the view can react
                        // with no indicator still showing.
                        getView().hideProgress();
                        getView().onPasswordSet(subject.isSuccess());
                        if(subject.isSuccess()) {
                            AppPrefs.getInstance(getContext()).setPayPassword(true);
                        } else {
                            getView().showMessage("交易密码设置失败");
                        }
                    }

                    @Override
                    protected void showError(String message) {
                        getView().onPasswordSet(false);
                        getView().showMessage(message);
                        getView().hideProgress();
                    }

                    @Override
                    protected void onStart() {
                        getView().showProgress();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Reloads free times only on login. The debug log is written for both states.
     */
    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        if(isLoggedIn) {
            loadFreeTimes();
        }
        Logger.d("onLoginStateChange ");
    }
}
