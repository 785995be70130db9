package com.evdatec.cashbox.server;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Receives one call's result on the main thread: onStart when it is subscribed (ApiClient runs it
 * through SubscribeStartAction), onNext or its alias onSuccess with the data, showError otherwise.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    protected abstract void showError(String message);

    @Override
    public void onError(Throwable e) {
        String errorMsg;
        if (e instanceof HttpException) {
            errorMsg = "网络错误，请稍后再试";
        }else if (e instanceof SocketTimeoutException) {
            errorMsg = "网络中断，请检查您的网络状态";
        } else if (e instanceof ConnectException) {
            errorMsg = "网络中断，请检查您的网络状态";
        } else {
            errorMsg = e.getMessage();
        }
        showError(errorMsg);

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void onStart();

}
