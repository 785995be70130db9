package com.evdatec.cashbox.server;

import a.ag;
import a.ah;
import a.ai;
import a.as;
import a.at;
import a.au;
import a.av;
import a.y;
import a.z;

import android.text.TextUtils;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.util.AppPrefs;

import java.io.IOException;

/**
 * 功能：防止csrf攻击，全局续带token
 */

public class CsrfInterceptor implements ag {

    @Override
    public av a(ah chain) throws IOException {
        as request = chain.a();
        if(TextUtils.equals(request.b(),"POST")){
            String token = AppPrefs.getInstance(CashBoxApplication.getInstance()).getCsrfToken();
            if(!TextUtils.isEmpty(token)){
                at builder =  request.e();
                y formBody = new z().a("csrfmiddlewaretoken", token).a();
                String param = bodyToString(request.d());
                param = param+ (param.length()>0?"&":"")+bodyToString(formBody);
                request = builder.a(au.a(ai.a("application/x-www-form-urlencoded;charset=UTF-8"), param)).a();
            }
        }
        av response = chain.a(request);
        if (response.c()==403) {
            ApiClient.getInstance().onForbidden();
        }
        return response;
    }

    public String bodyToString(au requestBody) {
        try {
            b.d_2 buffer = new b.d_2();
            if(requestBody != null){
                requestBody.a(buffer);
                return buffer.r();
            }
        } catch (IOException e) {
        }
        return "";
    }

}
