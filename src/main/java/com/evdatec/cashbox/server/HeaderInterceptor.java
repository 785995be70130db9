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

    final ApiClient manager;

    @Override
    public Response intercept(Chain chain)
        throws IOException
    {
        Response response = chain.proceed(chain.request().newBuilder().header("deviceid", AppUtil.getDeviceId()).header("appversion", (new StringBuilder()).append("").append(AppUtil.getVersionName(CashBoxApplication.getInstance())).toString()).header("deviceinfo", AppUtil.getDeviceModel()).header("platform", "0").header("screensize", AppUtil.getScreenSize()).header("vendor", AppPrefs.getInstance(CashBoxApplication.getInstance()).getChannel()).build());
        return response;
    }

    HeaderInterceptor(ApiClient apiclient)
    {
        manager = apiclient;
    }
}
