/*
 * Drives the bank card binding screen through a chain of server calls; each call is added to
 * subscriptions and reports back to the LoginView. The calls share state. lookupCard keeps the
 * card's bank and info, and bindCard keeps the phone and card number. verifyCode then uses all of
 * them to store the bound card in AppPrefs. The expected order is therefore lookupCard, then
 * bindCard, then verifyCode; checkIdentity and setTradePassword stand alone.
 */
package com.evdatec.cashbox.module.login.presenter;

import android.text.TextUtils;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.module.login.LoginPresenter;
import com.evdatec.cashbox.module.login.LoginView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;
import com.google.gson.Gson;

/**
 * Checks the holder's identity, looks up the card's bank, binds the card (the server then sends an
 * SMS code to the phone), checks that code and sets the trade password.
 */
public class BindCardModel extends BasePresenter<LoginView> implements LoginPresenter {

    /**
     * Set only by a successful lookupCard, so getCardNumber returns the last number the server
     * recognised, or null before any lookup succeeds.
     */
    private String cardNumber;
    private String bankName;
    /**
     * Kept from the lookup so that verifyCode can store it as JSON once the bind is confirmed.
     */
    private CardInfoSubject cardInfo;
    /**
     * These two fields hold the phone and card number of the last bindCard call. They are set
     * before its request runs, whatever the outcome, so verifyCode sends the phone the code went
     * to.
     */
    private String phone;
    private String boundCardNo;

    @Override
    public void checkIdentity(String name, String idNumber) {
        // Runs without a progress indicator, since onStart is empty. A match stays silent; only a
        // mismatch or an error shows a message.
        subscriptions.add(ApiClient.getInstance().verifyIdentity(name, idNumber, new ApiSubscriber<CommonSubject>() {
            @Override
            public void onSuccess(CommonSubject subject) {
                if (!subject.isSuccess()) {
                    getView().showMessage("姓名与身份证号码不匹配");
                }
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
     * Empty name and ID mean a rebind, which sends only the card and phone.
     */
    @Override
    public void bindCard(String name, String idNumber, String cardNo, String phone, final boolean openDialogOnSuccess) {
        this.phone = phone;
        this.boundCardNo = cardNo;
        // One subscriber serves both the first bind and the rebind, so the screen reacts the same
        // way to either.
        ApiSubscriber<CommonSubject> subscriber = new ApiSubscriber<CommonSubject>() {
            @Override
            public void onSuccess(CommonSubject subject) {
                getView().hideProgress();
                if (!subject.isSuccess()) {
                    getView().showMessage("银行卡绑定失败，请核对信息");
                } else if (openDialogOnSuccess) {
                    getView().askForCode();
                }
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
        };
        // TextUtils.isEmpty is true for null as well as for "", so a null name also selects the
        // rebind, and idNumber is then not sent.
        if (TextUtils.isEmpty(name)) {
            subscriptions.add(ApiClient.getInstance().rebindCard(cardNo, phone, subscriber));
        } else {
            subscriptions.add(ApiClient.getInstance().bindBankCard(name, idNumber, cardNo, phone, subscriber));
        }
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public void lookupCard(final String cardNo) {
        // No progress is shown for the lookup. On error the view gets the lookup error instead of
        // a plain message, and the stored card fields keep their earlier values.
        subscriptions.add(ApiClient.getInstance().getCardInfo(cardNo, new ApiSubscriber<CardInfoSubject>() {
            @Override
            public void onSuccess(CardInfoSubject subject) {
                cardNumber = cardNo;
                bankName = subject.getBank_name();
                cardInfo = subject;
                getView().showCardInfo(subject);
            }

            @Override
            protected void showError(String message) {
                getView().showCardLookupError(message);
            }

            @Override
            protected void onStart() {
            }
        }));
    }

    @Override
    public void setTradePassword(String password) {
        subscriptions.add(ApiClient.getInstance().setTradePassword(password, null, new ApiSubscriber<CommonSubject>() {
            @Override
            public void onSuccess(CommonSubject subject) {
                getView().hideProgress();
                if (subject.isSuccess()) {
                    // The flag is saved before the view is told, so anything that reads AppPrefs
                    // in onPasswordSet already sees it.
                    AppPrefs.getInstance(getContext()).setPayPassword(true);
                } else {
                    getView().showMessage("交易密码设置失败");
                }
                // Called here after any message, and also from showError, so the view learns the
                // outcome of every request.
                getView().onPasswordSet(subject.isSuccess());
            }

            @Override
            protected void showError(String message) {
                getView().hideProgress();
                getView().showMessage(message);
                getView().onPasswordSet(false);
            }

            @Override
            protected void onStart() {
                getView().showProgress();
            }
        }));
    }

    /**
     * A right code completes the bind, so the bound card is stored.
     */
    @Override
    public void verifyCode(String code) {
        // Uses the phone kept by bindCard, so this call must follow it; the server checks the code
        // itself.
        subscriptions.add(ApiClient.getInstance().verifyBindCode(code, phone, new ApiSubscriber<CommonSubject>() {
            @Override
            public void onSuccess(CommonSubject subject) {
                getView().hideProgress();
                // For a bound card 1234567812345678, the prefs get bank key true, the looked-up
                // bank name, the card JSON and the digits 5678.
                if (subject.isSuccess()) {
                    AppPrefs prefs = AppPrefs.getInstance(getContext());
                    prefs.setBankKey(true);
                    prefs.setBankName(bankName);
                    prefs.setBankCard(new Gson().toJson(cardInfo));
                    // Like the server's card_no, only the last four digits are kept.
                    prefs.setBankCardNo(boundCardNo.substring(boundCardNo.length() - 4));
                } else {
                    getView().showMessage("验证码错误");
                }
                // Reported after hideProgress and any message; showError reports false in the same
                // way, so the view hears once per request.
                getView().setVerified(subject.isSuccess());
            }

            @Override
            protected void showError(String message) {
                getView().hideProgress();
                getView().showMessage(message);
                getView().setVerified(false);
            }

            @Override
            protected void onStart() {
                getView().showProgress();
            }
        }));
    }
}
