/*
 * Runs two settings requests through ApiClient. Each wraps an ApiSubscriber whose onStart,
 * showError and onNext callbacks drive the SettingsView. sendResetCode uses displaySuccess to
 * decide whether progress and the code dialog appear. resetTradePassword always shows progress and
 * reports either saved or error. Each Subscription is added to the inherited subscriptions
 * collection.
 */
package com.evdatec.cashbox.module.settings.presenter;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.module.settings.SettingsPresenter;
import com.evdatec.cashbox.module.settings.SettingsView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

/**
 *@Package com.evdatec.cashbox.module.settings.presenter
 */
public class SettingsPresenterImpl extends BasePresenter<SettingsView> implements SettingsPresenter {
    @Override
    public void sendResetCode(final boolean displaySuccess) {
        Subscription subscription = ApiClient.getInstance().sendResetCode(new ApiSubscriber<CommonSubject>() {
            @Override
            protected void onStart() {
                if (displaySuccess)
                    getView().showProgress();
            }

            @Override
            protected void showError(String msg) {
                // Progress is hidden only when it was shown, matching the condition in onStart.
                if (displaySuccess)
                    getView().hideProgress();
                getView().showMessage(msg);
            }

            @Override
            public void onNext(CommonSubject result) {
                // A failed result shows a message and no code dialog.
                if (result.isSuccess() && displaySuccess) {
                    Logger.d("onNext");
                    getView().showCodeDialog();
                } else if (!result.isSuccess()) {
                    getView().showMessage("验证码发送失败，请稍后再试");
                }
                // Progress is hidden after showCodeDialog, so success is shown while progress is
                // still up.
                if (displaySuccess)
                    getView().hideProgress();
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void resetTradePassword(final String code, final String password) {
        // A network error shows the message and the error state. A failed result shows only the
        // error state, with no message. Progress is hidden in both cases.
        Subscription subscription = ApiClient.getInstance().resetTradePassword(code, password, new ApiSubscriber<CommonSubject>() {
            @Override
            protected void onStart() {
                getView().showProgress();
            }

            @Override
            protected void showError(String msg) {
                getView().hideProgress();
                getView().showMessage(msg);
                getView().showError();
            }

            @Override
            public void onNext(CommonSubject result) {
                if (result.isSuccess())
                    getView().showSaved();
                else
                    getView().showError();
                getView().hideProgress();
            }
        });
        subscriptions.add(subscription);
    }

}
