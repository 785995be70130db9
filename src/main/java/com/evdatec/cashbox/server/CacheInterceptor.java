package com.evdatec.cashbox.server;

import a.ag;
import a.ah;
import a.as;
import a.av;
import a.g;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.util.NetworkUtils;

import java.io.IOException;

// Referenced classes of package com.evdatec.cashbox.server:
//            ApiClient

class CacheInterceptor
    implements ag
{

    final ApiClient manager;

    @Override
    public av a(ah chain)
        throws IOException
    {
        as request = chain.a();
        // offline: serve from cache only
        if (!NetworkUtils.isNetworkConnected(CashBoxApplication.getInstance()))
            request = request.e().a(g.b).a();
        av response = chain.a(request);
        if (NetworkUtils.isNetworkConnected(CashBoxApplication.getInstance()))
        {
            String cacheControl = request.f().toString();
            response = response.i().a("Cache-Control", cacheControl).b("Pragma").a();
        } else
        {
            response = response.i().a("Cache-Control", "public,only-if-cached,172800").b("Pragma").a();
        }
        return response;
    }

    CacheInterceptor(ApiClient apiclient)
    {
        manager = apiclient;
    }
}
