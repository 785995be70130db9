package com.evdatec.cashbox.module.login.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.CodeSubject;
import com.evdatec.cashbox.module.login.VerificationPresenter;
import com.evdatec.cashbox.module.login.VerificationView;
import com.evdatec.cashbox.module.login.ui.VerificationActivity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

/**
 * Asks the server to send the SMS code, then opens the code entry screen. Closes the phone screen
 * once the user is logged in.
 */
public class LoginModel extends BasePresenter<VerificationView> implements VerificationPresenter {

    @Override
    public void requestVerifyCode(final String phone) {
        subscriptions.add(ApiClient.getInstance().getVerifyCode(phone, new ApiSubscriber<CodeSubject>() {
            @Override
            public void onSuccess(CodeSubject subject) {
                getView().hideProgress();
                Intent intent = new Intent(getContext(), VerificationActivity.class);
                intent.putExtra("phone_num", phone);
                // The code opens a login or a registration, never the password reset.
                intent.putExtra("register", true);
                getContext().startActivity(intent);
            }

            @Override
            protected void showError(String message) {
                getView().hideProgress();
                getView().showMessage(message);
            }

            @Override
            protected void onStart() {
                getView().showProgress();
            }
        }));
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        if (isLogin && getView() != null) {
            ((Activity) getView().getContext()).finish();
        }
    }
}
