package com.evdatec.cashbox.server;

import a.ag;
import a.ah;
import a.av;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;

import java.io.IOException;

// Referenced classes of package com.evdatec.cashbox.server:
//            ApiClient

class HeaderInterceptor
    implements ag
{

    final ApiClient manager;

    @Override
    public av a(ah chain)
        throws IOException
    {
        av response = chain.a(chain.a().e().a("deviceid", AppUtil.getDeviceId()).a("appversion", (new StringBuilder()).append("").append(AppUtil.getAppVersion(CashBoxApplication.getInstance())).toString()).a("deviceinfo", AppUtil.getDeviceInfo()).a("platform", "0").a("screensize", AppUtil.getScreenSize()).a("vendor", AppPrefs.getInstance(CashBoxApplication.getInstance()).getVendor()).a());
        return response;
    }

    HeaderInterceptor(ApiClient apiclient)
    {
        manager = apiclient;
    }
}
