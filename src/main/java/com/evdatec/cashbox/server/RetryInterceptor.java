package com.evdatec.cashbox.server;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries a GET once more when the first attempt fails on the network; other requests may have
 * reached the server, so they are not repeated.
 */
class RetryInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (!"GET".equals(request.method())) throw e;
            return chain.proceed(request);
        }
    }
}
