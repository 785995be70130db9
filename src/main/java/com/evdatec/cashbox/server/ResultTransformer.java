/*
 * Unwraps an HttpResult inside an Rx map: code "0" yields its data, any other code, null included,
 * throws ApiException with code and message.
 */
package com.evdatec.cashbox.server;

import android.text.TextUtils;

import com.evdatec.cashbox.entity.HttpResult;

import rx.functions.Func1;

class ResultTransformer<T> implements Func1<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> tHttpResult) {
        if (!TextUtils.equals(tHttpResult.getCode(), "0")) {
            throw new ApiException(tHttpResult.getCode(), tHttpResult.getMsg());
        }
        return tHttpResult.getData();
    }
}
