/*
 * Interceptor that stamps each request with device id, app version, device model, screen size,
 * channel and a fixed platform value before passing it on.
 */
package com.evdatec.cashbox.server;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;

import java.io.IOException;

class HeaderInterceptor
    implements Interceptor
{

    @Override
    public Response intercept(Chain chain)
        throws IOException
    {
        // header() replaces any existing header of the same name rather than adding a second one.
        return chain.proceed(chain.request().newBuilder().header("deviceid", AppUtil.getDeviceId()).header("appversion", String.valueOf(AppUtil.getVersionName(CashBoxApplication.getInstance()))).header("deviceinfo", AppUtil.getDeviceModel()).header("platform", "0").header("screensize", AppUtil.getScreenSize()).header("vendor", AppPrefs.getInstance(CashBoxApplication.getInstance()).getChannel()).build());
    }
}
