package com.evdatec.cashbox.server;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Wraps the persistent cookie jar: cookies are kept and sent as that jar does, and whenever the
 * server sets the CSRF token or the session id, ApiClient copies them into the prefs.
 */
class CsrfCookieJar implements CookieJar {
    final ApiClient manager;
    private final CookieJar cookieJar;

    CsrfCookieJar(ApiClient apiClient, CookieJar cookieJar) {
        manager = apiClient;
        this.cookieJar = cookieJar;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieJar.saveFromResponse(url, cookies);
        for (Cookie cookie : cookies) {
            if (cookie.name().equals("csrftoken") || cookie.name().equals("sessionid")) {
                manager.saveCsrfToken();
                return;
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieJar.loadForRequest(url);
    }
}
