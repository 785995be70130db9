/*
 * Static helpers for the UI layer that start the screen matching the stored login and bank-card
 * state, read this package's version info with fixed fallbacks, describe the device and screen,
 * format byte counts and build a device identifier. The routing methods read AppPrefs on every
 * call, so they follow whatever was last saved there.
 */
package com.evdatec.cashbox.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.module.login.ui.BindCardActivity;
import com.evdatec.cashbox.module.login.ui.LoginActivity;
import com.evdatec.cashbox.module.transfer.ui.TransferInActivity;

import java.util.UUID;

public class AppUtil {

    /**
     * Login state 1 opens LoginActivity. Otherwise a stored bank key opens TransferInActivity, and
     * without one BindCardActivity opens with bind_card set to 2, plus bind_card_again only when
     * the rebind flag is set.
     */
    public static void navigateByLoginState(Context context) {
        if (AppPrefs.getInstance(context).getLoginState() == 1) { // 判断登陆状态
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            if (AppPrefs.getInstance(context).hasBankKey()) {
                // 已绑卡
                context.startActivity(new Intent(context, TransferInActivity.class));
            } else {
                // 未绑卡
                Intent intent = new Intent(context, BindCardActivity.class);
                if (AppPrefs.getInstance(context).isRebindCard()) {
                    intent.putExtra("bind_card_again", true);
                }
                intent.putExtra("bind_card", 2);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 登陆状态为1时跳转到登陆页面，返回是否已跳转
     */
    public static boolean redirectIfNotLoggedIn(Context context) {
        boolean isRedirect = false;
        // 判断登陆状态
        if (AppPrefs.getInstance(context).getLoginState() == 1) {
            context.startActivity(new Intent(context, LoginActivity.class));
            isRedirect = true;
        }
        return isRedirect;
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Falls back to "1.0", or 1 for the code below, when the package lookup returned null.
        return pi == null ? "1.0" : pi.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi == null ? 1 : pi.versionCode;
    }

    public static String getDeviceModel() {
        return Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
    }

    public static String getScreenSize() {
        return ScreenUtil.getDisplayWidth(CashBoxApplication.getInstance()) + "*"
                + ScreenUtil.getDisplayHeight(CashBoxApplication.getInstance());
    }

    /**
     * Any exception from the package manager is printed and turned into null, which callers map to
     * their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Divides by 1024*1024 and keeps one decimal up to 100 and none above. For example, 1,572,864
     * bytes gives 1.5 MB and 157,286,400 gives 150 MB. String.format uses the default locale.
     */
    public static String formatSize(long size) {
        String resultSize = "0.0 MB";
        float f = (float) size / (1024 * 1024);
        if (f > 100) {
            resultSize = String.format("%.0f MB", f);
        } else {
            resultSize = String.format("%.1f MB", f);
        }
        return resultSize;
    }

    // 由设备构建信息和序列号生成设备标识
    public static String getDeviceId() {

        // A fixed prefix followed by seven digits, each the length modulo 10 of a Build field; for
        // example, a BRAND of length 7 adds the digit 7.
        final String m_szDevIDShort = "35" +

                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = null;
        String uniqueId = null;
        try {
            // Build.SERIAL is read through reflection. If that throws, the literal "serial" takes
            // its place, so the result then depends only on the build fields. The UUID uses the
            // two strings' hashCodes as its high and low 64 bits.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            uniqueId = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
            uniqueId = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
        return uniqueId;
    }
}
