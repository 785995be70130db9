/*
 * OkHttp interceptor that serves cached responses when the device is offline and rewrites the
 * response's Cache-Control header so the cache keeps it.
 */
package com.evdatec.cashbox.server;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.util.NetworkUtils;

import java.io.IOException;

class CacheInterceptor
    implements Interceptor
{

    @Override
    public Response intercept(Chain chain)
        throws IOException
    {
        Request request = chain.request();
        // offline: serve from cache only
        if (!NetworkUtils.isNetworkAvailable(CashBoxApplication.getInstance()))
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        Response response = chain.proceed(request);
        if (NetworkUtils.isNetworkAvailable(CashBoxApplication.getInstance()))
        {
            String cacheControl = request.cacheControl().toString();
            response = response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
        } else
        {
            // max-stale=172800 seconds lets cached entries up to 48 hours old still be served.
            response = response.newBuilder().header("Cache-Control", "public,only-if-cached,max-stale=172800").removeHeader("Pragma").build();
        }
        return response;
    }
}
