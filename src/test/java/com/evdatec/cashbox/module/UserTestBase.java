/*
 * Serves as the base for Robolectric tests that need a logged-in user. Before each test it starts
 * a fresh StubServer through TestServer, logs PHONE in, and keeps ApiClient's service. Its helpers
 * call the API synchronously and fail on any non-zero result code. Others poll the main looper
 * until a condition holds, and read view texts and the latest toast.
 */
package com.evdatec.cashbox.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.entity.HttpResult;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.api.ApiService;
import com.evdatec.cashbox.stubserver.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rx.Observable;

/** A user logged in on a fresh stand-in server; invest(n) gives them a card, pay password 123456 and n claims. */
@RunWith(RobolectricTestRunner.class)
public abstract class UserTestBase {
    protected static final String PHONE = "13800138000";
    protected static final String C = "max-age=0";
    protected StubServer server;
    protected ApiService api;

    @Before
    public void logIn() throws Exception {
        server = TestServer.start();
        // Logging in through ApiClient's own service keeps the session in the same client that the
        // activities and api use.
        TestServer.login(PHONE);
        api = ApiClient.getInstance().getService();
    }

    /** n transfers in of 100 each, each one a claim of the current project. */
    protected void invest(int n) {
        call(api.bindBankCard(C, "张三", "11010519491231002X", "6222020000001234", PHONE));
        // Confirms the bind with the code the server last recorded for PHONE, read after the bind
        // call above.
        call(api.verifyBindCode(C, server.lastCode(PHONE), PHONE));
        call(api.setTradePassword(C, "123456", null));
        for (int i = 0; i < n; i++) transferIn("100");
    }

    /** A transfer in with pay password 123456, confirmed with the SMS code; gives its bill id. */
    protected String transferIn(String amount) {
        // The order id from creating the transfer is then confirmed with the SMS code the server
        // last recorded for PHONE.
        String id = call(api.createTransferInOrder(C, amount, "123456")).getId();
        return call(api.transfer(C, id, server.lastCode(PHONE))).getBill_record_id();
    }

    protected static <T> T call(Observable<HttpResult<T>> request) {
        // toBlocking().first() waits on the calling thread for the first emission, so the result
        // is complete when this returns.
        HttpResult<T> result = request.toBlocking().first();
        // Code "0" means success, and only then is data returned. Any other code fails the test
        // with the server's message.
        if (!"0".equals(result.getCode())) throw new AssertionError(result.getMsg());
        return result.getData();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sets a ten-second deadline from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass idles first and then tests. The deadline is checked only after a failed
            // test, so a condition met on the last pass still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Returns null when no toast has been shown, otherwise the text of the toast_message view
        // inside the toast's own view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
