package com.evdatec.cashbox.module.transfer.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.entity.HttpResult;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.api.ApiService;
import com.evdatec.cashbox.stubserver.StubServer;
import com.evdatec.cashbox.util.AppPrefs;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rx.Observable;

/** A logged-in user with a bound 工商银行 card (tail 1234), against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class TransferTestBase {
    static final String PHONE = "13800138000";
    static final String C = "max-age=0";
    StubServer server;
    ApiService api;

    @Before
    public void bindCard() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).clear();
        server = TestServer.start();
        TestServer.login(PHONE);
        api = ApiClient.getInstance().getService();
        call(api.queryByFourFields(C, "张三", "11010519491231002X", "6222020000001234", PHONE));
        call(api.queryByTwoFieldsF(C, server.lastCode(PHONE), PHONE));
    }

    static <T> T call(Observable<HttpResult<T>> request) {
        HttpResult<T> result = request.toBlocking().first();
        if (!"0".equals(result.getCode())) throw new AssertionError(result.getMsg());
        return result.getData();
    }

    /** Pay password 123456, the card saved in prefs as the transfer-in screen saves it, and money in. */
    void payPasswordCardAndBalance(String amount) {
        call(api.setTradePassword(C, "123456", null));
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPayPassword(true);
        prefs.setBankCardNo("1234");
        prefs.setBankCard(new Gson().toJson(call(api.getCardDetail(C, "工商银行"))));
        transferIn(amount);
    }

    String transferIn(String amount) {
        String id = call(api.bindCard(C, amount, "123456")).getId();
        return call(api.transfer(C, id, server.lastCode(PHONE))).getBill_record_id();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    static void type(DialogFragment dialog, String digits) {
        int[] keys = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
                R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};
        shadowOf(Looper.getMainLooper()).idle();
        for (char c : digits.toCharArray()) dialog.getView().findViewById(keys[c - '0']).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
