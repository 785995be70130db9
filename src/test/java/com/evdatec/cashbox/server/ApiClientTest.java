/*
 * Exercises ApiClient against a StubServer that TestServer starts before each test and that is
 * stopped afterwards. Every call receives a Probe, which records whether the call started and what
 * data or error message it delivered. The tests cover how the response envelope becomes data or an
 * error, behaviour when offline, and whether session cookies survive a new client. Probe.await
 * keeps the main looper running, since results are only handed over while it runs.
 */
package com.evdatec.cashbox.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.entity.BankSubject;
import com.evdatec.cashbox.entity.BannerListEntity;
import com.evdatec.cashbox.entity.CodeSubject;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.entity.UserInfoSubject;
import com.evdatec.cashbox.module.login.ui.LoginActivity;
import com.evdatec.cashbox.stubserver.StubServer;
import com.evdatec.cashbox.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StubServer server;

    /** Records what ApiClient hands to the subscriber. */
    static class Probe<T> extends ApiSubscriber<T> {
        boolean started;
        T data;
        String error;

        @Override
        protected void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        protected void showError(String message) {
            error = message;
        }

        /**
         * Polls up to 1000 rounds of 10 ms, about ten seconds, and returns even if nothing
         * arrived, leaving both fields null.
         */
        Probe<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && data == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void envelopeCodeZeroGivesDataOtherCodeGivesMsgAnd700OpensLogin() throws Exception {
        Probe<ProjectEntity> projects = new Probe<>();
        ApiClient.getInstance().getProjects(projects);
        // started is already true right after the call, before any answer has been processed.
        assertTrue(projects.started);
        assertFalse(projects.await().data.getTrade_records().isEmpty());

        Probe<CodeSubject> code = new Probe<>();
        ApiClient.getInstance().getVerifyCode("123", code);
        // The malformed phone number gets a non-zero code, and the envelope's message is passed to
        // showError.
        assertEquals("手机号格式不正确", code.await().error);

        Probe<BankSubject> bank = new Probe<>();
        ApiClient.getInstance().getBankList(bank);
        // Without a login, the error message is shown and LoginActivity is started from the
        // application, with its login extra set to false.
        assertEquals("请先登录", bank.await().error);
        Intent intent = shadowOf(CashBoxApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("login", true));
    }

    @Test
    public void offlineAnswersFromCacheOrWithANetworkMessage() throws Exception {
        Probe<BannerListEntity> online = new Probe<>();
        ApiClient.getInstance().getBanners(online);
        int count = online.await().data.getBanners().size();

        // Stopping the server and clearing the active network makes the client see itself as
        // offline.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) CashBoxApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Probe<BannerListEntity> offline = new Probe<>();
        ApiClient.getInstance().getBanners(offline);
        // Banners come back from the cache filled by the online call, with the same count.
        assertEquals(count, offline.await().data.getBanners().size());

        Probe<UserInfoEntity> uncached = new Probe<>();
        ApiClient.getInstance().getUserInfo(uncached);
        // User info was never fetched, so no cached copy exists and the network error message is
        // reported instead.
        assertEquals("网络错误，请稍后再试", uncached.await().error);
    }

    @Test
    public void sessionCookiesAreKeptAcrossARestartAndSentBack() throws Exception {
        String phone = "13800138000";
        Probe<CodeSubject> sms = new Probe<>();
        ApiClient.getInstance().getVerifyCode(phone, sms);
        sms.await();
        Probe<UserInfoSubject> login = new Probe<>();
        ApiClient.getInstance().login(phone, server.lastCode(phone), login);
        assertNotNull(login.await().data);
        AppPrefs prefs = AppPrefs.getInstance(CashBoxApplication.getInstance());
        // Logging in stores both a session id and a cookie in AppPrefs.
        assertNotNull(prefs.getSessionId());
        assertNotNull(prefs.getCookie());

        ApiClient.setBaseUrl(server.url());   // a new client reads the cookies back from storage
        Probe<UserInfoEntity> user = new Probe<>();
        ApiClient.getInstance().getUserInfo(user);
        assertNotNull(user.await().data.getTotal_value());
    }
}
