package com.evdatec.cashbox.module.transfer.presenter;

import android.content.Intent;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.BankSubject;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.entity.LimitCashEntity;
import com.evdatec.cashbox.module.transfer.AccountTransferPresenter;
import com.evdatec.cashbox.module.transfer.AccountTransferView;
import com.evdatec.cashbox.module.transfer.ui.OrderShowActivity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;
import com.google.gson.Gson;

import rx.Subscription;

/**
 * Runs the account transfer flow against ApiClient and reports each step to an
 * AccountTransferView. The cash limit loads when a view attaches and again after login.
 * loadBankCard chains two requests: it saves the card number, then fetches and caches the card
 * details. A transfer takes two steps. createOrder places an order and keeps its id, and
 * resendCode can place it again. submitTransfer then sends that id with the entered code and opens
 * the order screen on success. Every request's Subscription goes into the inherited subscriptions
 * collection.
 */
public class AccountTransferPresenterImpl extends BasePresenter<AccountTransferView> implements AccountTransferPresenter {

    /**
     * password is captured by createOrder and reused by resendCode. orderId is set by either on success
     * and is sent by submitTransfer.
     */
    String password;
    String orderId;

    /**
     * The limit request starts only after super.attachView has run.
     */
    @Override
    public void attachView(AccountTransferView listener) {
        super.attachView(listener);
        loadLimit();

    }

    /**
     * Only a login reloads the limit. A logout leaves the shown limit as it is.
     */
    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        if(isLoggedIn) {
            loadLimit();
        }
    }

    /**
     * If the bank list fails, nothing is shown and the chain stops, because loadCardInfo is called
     * only from onSuccess.
     */
    @Override
    public void loadBankCard() {
        Subscription subscription = ApiClient.getInstance().getBankList(
                new ApiSubscriber<BankSubject>() {
                    @Override
                    public void onSuccess(BankSubject subject) {
                        // The card number is saved before the detail request. That request is
                        // keyed by the bank name, not the number.
                        AppPrefs.getInstance(getContext())
                                .setBankCardNo(subject.getBank_card().getCard_no());
                        loadCardInfo(subject.getBank_card().getBank());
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
     * Shows the card details and then caches them in prefs as Gson JSON, so the cache holds only
     * data that was already displayed.
     */
    final void loadCardInfo(String bankName) {
        Subscription subscription = ApiClient.getInstance().getCardDetail(bankName,
                new ApiSubscriber<CardInfoSubject>() {
                    @Override
                    public void onSuccess(CardInfoSubject data) {
                        getView().showCardInfo(data);
                        // set local cache prefs
                        AppPrefs.getInstance(getContext()).setBankCard(new Gson().toJson(data));
                    }

                    @Override
                    protected void showError(String message) {
                        getView().showMessage(message);
                    }

                    @Override
                    protected void onStart() {

                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Progress shows when the request starts and is hidden on both the success and the error path.
     * A response with success false still reaches onPasswordSet, and it also gets a fixed failure
     * message.
     */
    @Override
    public void setTradePassword(String newPassword) {
        Subscription subscription = ApiClient.getInstance().setTradePassword(newPassword, null,
                new ApiSubscriber<CommonSubject>() {
                    @Override
                    public void onSuccess(CommonSubject subject) {
                        getView().hideProgress();
                        // The view hears the result before the local pay-password flag is updated.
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
     * Sets the view without loading the limit, unlike attachView.
     */
    public void bindView(AccountTransferView view) {
        setView(view);
    }

    /**
     * orderId is null until createOrder or resendCode succeeds, and is sent as it is.
     */
    @Override
    public void submitTransfer(String code) {
        // On success the order screen opens with the server's bill record id as "record_id", and
        // then this view closes.
        Subscription subscription = ApiClient.getInstance().transfer(orderId, code,
                new ApiSubscriber<CommonSubject>() {
                    @Override
                    public void onSuccess(CommonSubject data) {
                        trackEvent(R.string.ev_transfer_ok);

                        getView().hideProgress();
                        Intent intent = new Intent(getContext(), OrderShowActivity.class);
                        intent.putExtra("record_id", data.getBill_record_id());
                        getContext().startActivity(intent);
                        getView().close();
                    }

                    @Override
                    protected void showError(String message) {
                        getView().hideProgress();
                        getView().showMessage(message);
                        // Inputs are cleared on failure, so the code has to be entered again
                        // before retrying.
                        getView().clearInputs();

                        trackEvent(R.string.ev_transfer_error);
                    }

                    @Override
                    protected void onStart() {
                        getView().showProgress();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The password is stored in onStart, not onSuccess. That way a failed order still leaves it in
     * place for resendCode.
     */
    @Override
    public void createOrder(final String amount, final String password) {
        Subscription subscription = ApiClient.getInstance().createTransferInOrder(amount, password,
                new ApiSubscriber<CommonSubject>() {
                    @Override
                    public void onSuccess(CommonSubject data) {
                        getView().hideProgress();
                        getView().showPasswordPrompt();
                        // orderId is set after the prompt is shown, so it holds the new order id.
                        orderId = data.getId();
                    }

                    @Override
                    protected void showError(String message) {
                        // Clearing the inputs on error means the amount and password must be typed
                        // again before another order.
                        getView().showMessage(message);
                        getView().clearInputs();
                        getView().hideProgress();
                    }

                    @Override
                    protected void onStart() {
                        getView().showProgress();
                        // The class-qualified this is needed because the final parameter named
                        // password shadows the field.
                        AccountTransferPresenterImpl.this.password = password;
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void resendCode(String amount) {
        // This is the same request as createOrder, using the stored password. It shows no progress,
        // and success only updates orderId.
        Subscription subscription = ApiClient.getInstance().createTransferInOrder(amount, password,
                new ApiSubscriber<CommonSubject>() {
                    @Override
                    public void onSuccess(CommonSubject data) {
                        // Replacing the id means submitTransfer always sends the most recently
                        // placed order.
                        orderId = data.getId();
                    }

                    @Override
                    protected void showError(String message) {
                        // Progress is left alone here because resendCode never shows any.
                        getView().showMessage(message);
                        getView().clearInputs();
                    }

                    @Override
                    protected void onStart() {
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Only failures reach the view as a message. A success hands the entity straight to showLimit.
     */
    private void loadLimit() {
        Subscription subscription = ApiClient.getInstance().getLimitCash(
                new ApiSubscriber<LimitCashEntity>() {
                    @Override
                    public void onSuccess(LimitCashEntity data) {
                        getView().showLimit(data);

                    }

                    @Override
                    protected void showError(String message) {
                        getView().showMessage(message);
                    }

                    @Override
                    protected void onStart() {

                    }
                });
        subscriptions.add(subscription);
    }
}
