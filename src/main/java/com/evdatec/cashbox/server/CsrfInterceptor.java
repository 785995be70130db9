/*
 * Interceptor that appends the stored token as a csrfmiddlewaretoken form field to each POST when
 * one is saved, and calls ApiClient's onForbidden handler on any 403 response.
 */
package com.evdatec.cashbox.server;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import android.text.TextUtils;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.util.AppPrefs;

import java.io.IOException;

/**
 * 功能：防止csrf攻击，全局续带token
 */

public class CsrfInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(TextUtils.equals(request.method(),"POST")){
            String token = AppPrefs.getInstance(CashBoxApplication.getInstance()).getCookie();
            if(!TextUtils.isEmpty(token)){
                Request.Builder builder =  request.newBuilder();
                FormBody formBody = new FormBody.Builder().add("csrfmiddlewaretoken", token).build();
                String param = bodyToString(request.body());
                // For example, body "a=1" becomes "a=1&csrfmiddlewaretoken=TOKEN"; with no body or
                // an empty one, the token field stands alone without a leading ampersand.
                param = param+ (param.length()>0?"&":"")+bodyToString(formBody);
                // The merged string replaces the body as form-urlencoded UTF-8, whatever the
                // original content type was.
                request = builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), param)).build();
            }
        }
        Response response = chain.proceed(request);
        if (response.code()==403) {
            ApiClient.getInstance().onForbidden();
        }
        return response;
    }

    /**
     * Serializes a body into a UTF-8 string; a null body or a write failure yields an empty
     * string.
     */
    public String bodyToString(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if(requestBody != null){
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
        }
        return "";
    }

}
