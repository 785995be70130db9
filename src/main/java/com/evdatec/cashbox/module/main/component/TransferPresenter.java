/*
 * Presenter for the user view. It fetches user info whenever the stored login state is logged in,
 * refreshes stored bank card details on login, checks connectivity for the view, and chooses which
 * screen a transfer opens. User info is requested on explicit load, on resume while attached, and
 * on login. Card details are fetched by the stored bank name and saved to AppPrefs as JSON.
 * openTransfer sends the user to login, to card binding, or to the transfer in or out screen,
 * checked in that order.
 */
package com.evdatec.cashbox.module.main.component;

import android.content.Intent;

import com.google.gson.Gson;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.module.login.ui.BindCardActivity;
import com.evdatec.cashbox.module.login.ui.LoginActivity;
import com.evdatec.cashbox.module.main.UserPresenter;
import com.evdatec.cashbox.module.main.UserView;
import com.evdatec.cashbox.module.transfer.ui.TransferInActivity;
import com.evdatec.cashbox.module.transfer.ui.TransferOutActivity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.NetworkUtils;

import com.orhanobut.logger.Logger;

public class TransferPresenter extends BasePresenter<UserView> implements UserPresenter {

    @Override
    public void attachView(UserView view) {
        super.attachView(view);
    }


    @Override
    public void loadUserInfo() {
        fetchUserInfo();
    }

    @Override
    public void onResume(UserView view) {
        super.onResume(view);

        // Resume fetches only while a view is attached, since the response is delivered through
        // getView.
        if (isAttached()) {
            fetchUserInfo();
        }
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {

        if (isLogin) {

            // On login the card details are requested before user info. A logout fetches nothing
            // but is still passed to the view.
            syncCardInfo();
            fetchUserInfo();
        }

        if (isAttached()) {
            getView().showLoginState(isLogin);
        }
    }

    private void syncCardInfo() {
        // Refresh the stored card details when a bank card is bound
        if (AppPrefs.getInstance(getContext()).hasBankKey()) {
            String bankName = AppPrefs.getInstance(getContext()).getBankName();
            requestCardInfo(bankName);
        }
    }


    private void fetchUserInfo() {
        // 2 = logged in
        if (AppPrefs.getInstance(getContext()).getLoginState() == 2) {
            // Any other state, such as 1, sends no request and leaves the view as it is. Failures
            // are only logged.
            subscriptions.add(ApiClient.getInstance().getUserInfo(new ApiSubscriber<UserInfoEntity>() {
                @Override
                protected void onStart() {
                    Logger.i("onBeforeRequest");
                }

                @Override
                public void onNext(UserInfoEntity response) {
                    getView().showUserInfo(response);
                }

                @Override
                protected void showError(String msg) {
                    Logger.i("msg = %s", msg);
                }
            }));
        }
    }

    @Override
    public boolean checkNetwork() {

        // Shows the no-network message and returns false; callers get true only when NetworkUtils
        // reports a network.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showMessage(getContext().getString(R.string.no_network_user));
            return false;
        }
        return true;
    }

    private void requestCardInfo(String bankName) {

        // Errors are ignored, so the previously saved card JSON stays in AppPrefs when this
        // request fails.
        subscriptions.add(ApiClient.getInstance().getCardDetail(bankName, new ApiSubscriber<CardInfoSubject>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void showError(String s) {
            }

            @Override
            public void onNext(CardInfoSubject response) {
                saveCardInfo(response);
            }
        }));
    }

    @Override
    public void onViewDestroyed(boolean retainInstance) {
        super.onViewDestroyed(retainInstance);
        // After the base cleanup, this presenter's own subscriptions are unsubscribed too,
        // cancelling any user info or card request still pending.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    private void saveCardInfo(CardInfoSubject response) {
        // The whole response is serialized with Gson and stored as one string, replacing any
        // earlier card data.
        Gson gson = new Gson();
        String data = gson.toJson(response);
        AppPrefs.getInstance(getContext()).setBankCard(data);
    }

    @Override
    public void openTransfer(final boolean transferIn) {
        // Only state 1 opens login, and any other value moves on to the bank key check.
        if (AppPrefs.getInstance(getContext()).getLoginState() == 1) {  //需要登录
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (!AppPrefs.getInstance(getContext()).hasBankKey()) {
            Intent intent = new Intent(getContext(), BindCardActivity.class); //需要绑卡
            // bind_card_again is added only when the rebind flag is set. bind_card is 2 when
            // transferIn is true and 4 otherwise.
            if (AppPrefs.getInstance(getContext()).isRebindCard()) {
                intent.putExtra("bind_card_again", true);
            }
            if (transferIn) {
                intent.putExtra("bind_card", 2);
            } else {
                intent.putExtra("bind_card", 4);
            }

            getContext().startActivity(intent);
        } else

        {

            // transferIn true opens transfer in; false opens transfer out.
            if (transferIn) {
                getContext().startActivity(new Intent(getContext(), TransferInActivity.class));
            } else {
                getContext().startActivity(new Intent(getContext(), TransferOutActivity
                        .class));
            }
        }
    }
}
