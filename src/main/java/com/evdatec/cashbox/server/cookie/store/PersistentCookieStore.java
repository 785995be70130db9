/*
 * Holds cookies in memory and mirrors each change into the cookie_store preferences, which the
 * constructor reads back to rebuild the map. The methods that touch the map are synchronized, so
 * network threads share it; disk writes use apply and do not block.
 */
package com.evdatec.cashbox.server.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by name, domain and path, written to SharedPreferences so that they outlive a restart.
 * Each is saved as "domain|Set-Cookie form" and parsed back when the store is created.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;
    /**
     * LinkedHashMap keeps first-insertion order, so a replaced cookie keeps its place.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String value = (String) entry.getValue();
            int split = value.indexOf('|');
            // Cookie.parse needs a URL the cookie can belong to, and one built from the saved
            // domain passes its domain check; anything that still fails to parse is skipped.
            Cookie cookie = Cookie.parse(HttpUrl.get("http://" + value.substring(0, split) + "/"),
                    value.substring(split + 1));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    public synchronized void add(List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // An expired cookie is how a server deletes one, so it removes the stored cookie with
            // the same key.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.domain() + "|" + cookie);
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            // Checked again because cookies that were valid when stored may have expired since.
            if (cookie.matches(url) && cookie.expiresAt() >= System.currentTimeMillis()) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies.values());
    }
}
