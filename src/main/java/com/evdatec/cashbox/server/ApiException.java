/*
 * Runtime exception that carries a server error code with its message; building one with code
 * "700" also opens the login screen as a side effect.
 */
package com.evdatec.cashbox.server;

import android.content.Intent;
import android.text.TextUtils;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.module.login.ui.LoginActivity;

/**
 * 功能：自定义异常
 *
 */
public class ApiException extends RuntimeException {

    private String errorCode;

    public ApiException(String code, String msg){
        super(msg);
        this.errorCode = code;

        // 700未登录状态，需要登录
        if (TextUtils.equals("700", errorCode)) {
            Intent intent = new Intent(CashBoxApplication.getInstance(), LoginActivity.class);
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("login", false);
            CashBoxApplication.getInstance().startActivity(intent);
        }

    }

}
