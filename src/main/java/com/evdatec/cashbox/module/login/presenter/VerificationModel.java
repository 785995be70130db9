/*
 * Runs the code entry screen. A one-second timer counts down to when a new code may be sent,
 * resendCode restarts that timer and asks for a new code, and submitPhoneCode logs in with the
 * phone and code. The timer and each request are held in subscriptions. The countdown field keeps
 * the current timer so a restart can drop the old one first.
 */
package com.evdatec.cashbox.module.login.presenter;

import android.app.Activity;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.CodeSubject;
import com.evdatec.cashbox.entity.UserInfo;
import com.evdatec.cashbox.entity.UserInfoSubject;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.module.login.CountdownPresenter;
import com.evdatec.cashbox.module.login.CountdownView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Counts down the 60 s before a code can be sent again, resends it and logs in with it.
 */
public class VerificationModel extends BasePresenter<CountdownView> implements CountdownPresenter {

    /**
     * Length of the countdown: the view sees 59 down to 0, one value per second.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * The timer now running, or null before the first start.
     */
    private Subscription countdown;

    @Override
    public void startCountdown() {
        // Removing the old timer before adding a new one keeps a restart from leaving two timers
        // writing to the same view.
        if (countdown != null) {
            subscriptions.remove(countdown);
        }
        // interval emits 0, 1, 2 and so on, starting one second after subscription, and take stops
        // after 60 values, so the timer ends after 60 s.
        countdown = Observable.interval(1, TimeUnit.SECONDS)
                .take(COUNTDOWN_SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (getView() != null) {
                            // Ticks 0 to 59 map to 59 down to 0: at tick 0 the view shows 59, and
                            // at tick 59 it gets 0, which enables resend. The null check skips
                            // ticks that arrive while no view is attached.
                            getView().setCountdown(COUNTDOWN_SECONDS - 1 - tick.intValue());
                        }
                    }
                });
        subscriptions.add(countdown);
    }

    @Override
    public void resendCode(String phone) {
        // The timer restarts before the request, so it runs even if the new code fails to send; a
        // failure only shows its message.
        startCountdown();
        subscriptions.add(ApiClient.getInstance().getVerifyCode(phone, new ApiSubscriber<CodeSubject>() {
            @Override
            public void onSuccess(CodeSubject subject) {
            }

            @Override
            protected void showError(String message) {
                getView().showMessage(message);
            }

            @Override
            protected void onStart() {
            }
        }));
    }

    /**
     * A successful login stores the session and the user's prefs, marks the user logged in, tells
     * the open screens through LoginEvent(true) and closes this screen.
     */
    @Override
    public void submitPhoneCode(String phone, String code) {
        subscriptions.add(ApiClient.getInstance().login(phone, code, new ApiSubscriber<UserInfoSubject>() {
            @Override
            public void onSuccess(UserInfoSubject subject) {
                getView().hideProgress();
                // Every profile field is written to AppPrefs before the LoginEvent is posted, so
                // subscribers that read the prefs see the new user.
                UserInfo user = subject.userinfo;
                AppPrefs prefs = AppPrefs.getInstance(getContext());
                prefs.setName(user.getName());
                prefs.setImg(user.getImg());
                prefs.setBankKey(user.isBank_key());
                prefs.setBankName(user.getBank_name());
                prefs.setBankCardNo(user.getCard_no());
                prefs.setPayPassword(user.isPay_password());
                prefs.setLoginState(2);
                RxBus.getInstance().post(new LoginEvent(true));
                ((Activity) getContext()).finish();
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
}
