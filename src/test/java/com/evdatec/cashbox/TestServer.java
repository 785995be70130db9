package com.evdatec.cashbox;

import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.api.ApiService;
import com.evdatec.cashbox.stubserver.StubServer;
import com.evdatec.cashbox.util.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Shared by tests: a fresh stand-in API server on 127.0.0.1 with ApiClient pointed at it. */
public final class TestServer {
    public static StubServer server;

    /**
     * Call from @Before: stops the previous stand-in, starts a new one and points ApiClient at it;
     * clears the prefs, whose one instance lives across tests.
     */
    public static StubServer start() throws IOException {
        if (server != null) server.stop();
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).clear();
        server = new StubServer(0);
        ApiClient.setBaseUrl(server.url());
        return server;
    }

    /** Logs this phone in through ApiClient's own client (so its cookie jar holds the session). */
    public static void login(String phone) {
        ApiService api = ApiClient.getInstance().getService();
        api.getVerifyCode("max-age=0", phone).toBlocking().first();
        api.login("max-age=0", phone, server.lastCode(phone)).toBlocking().first();
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginState(2);
    }
}
