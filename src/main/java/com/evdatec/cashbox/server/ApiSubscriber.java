package com.evdatec.cashbox.server;

import e.n;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class ApiSubscriber<T> extends n<T> {

    protected abstract void showError(String message);

    @Override
    public void a(Throwable e) {
        String errorMsg;
        if (e instanceof d.a.a.d_2) {
            ((d.a.a.d_2) e).a();
            errorMsg = "";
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
    public void c_() {
        d_();
    }

    protected abstract void onStart();

}
