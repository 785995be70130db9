/*
 * Wraps one MODE_PRIVATE SharedPreferences file as a shared AppPrefs that holds session and
 * account fields: login state, cookie, session id, bank card flags and data, profile name and
 * image, version-check values and channel. getInstance stores the application context in a static
 * field before it reads InstanceHolder. InstanceHolder's static initialiser builds the instance
 * the first time it is read, so that context must be set before then. Each typed setter goes
 * through a put method that opens a fresh editor and passes it to EditorSaver.save, and each
 * getter reads with a fixed default.
 */
package com.evdatec.cashbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.entity.CardInfoSubject;

public class AppPrefs {
  private static final String LOGIN_STATE = "com.xmcashbox.LOGIN_STATE";
  private static final String COOKIE = "com.xmcashbox.COOKIE";
  private static final String SESSION_ID = "com.xmcashbox.sessionid";
  private static final String BANK_KEY = "com.xmcashbox.bank_key";
  private static final String BANK_NAME = "com.xmcashbox.bank.name";
  private static final String PAY_PASSWORD = "com.xmcashbox.pay_password";
  private static final String IMG = "com.xmcashbox.img";
  private static final String NAME = "com.xmcashbox.name";
  private static final String BOOK = "com.xmcashbox.book";
  private static final String BANK_CARD = "com.xmcashbox.bank_card";
  private static final String BANK_CARD_NO = "com.xmcashbox.bank_card_no";
  private static final String VERSION = "com.xmcashbox.version";
  private static final String VERSION_UPDATE = "com.xmcashbox.version.update";
  private static final String CHANNEL = "com.xmcashbox.channel";
  private static final String BIND_CARD = "com.xmcashbox.rebind.card";

  /**
   * Written on every getInstance call but read only when InstanceHolder is first initialised, so a
   * later context does not change the instance.
   */
  static Context appContext = null;

  public static AppPrefs getInstance(Context context) {
    appContext = context.getApplicationContext();
    return InstanceHolder.instance;
  }

  /**
   * 以下是应用数据字段
   */
  public void setLoginState(int state) {
    putInt(LOGIN_STATE, state);
  }

  /**
   * Defaults to 1 when nothing is stored; AppUtil treats 1 as not logged in, and clear writes 1
   * back.
   */
  public int getLoginState() {
    return getInt(LOGIN_STATE, 1);
  }

  public void setCookie(String cookie) {
    putString(COOKIE, cookie);
  }

  public String getCookie() {
    return getString(COOKIE, null);
  }

  public void setSessionId(String sessionId) {
    putString(SESSION_ID, sessionId);
  }

  public String getSessionId() {
    return getString(SESSION_ID, null);
  }

  public void setBankKey(boolean hasBankKey) {
    putBoolean(BANK_KEY, hasBankKey);
  }

  public boolean hasBankKey() {
    return getBoolean(BANK_KEY, false);
  }

  public void setBankName(String name) {
    putString(BANK_NAME, name);
  }

  public String getBankName() {
    return getString(BANK_NAME, null);
  }

  public void setPayPassword(boolean hasPayPassword) {
    putBoolean(PAY_PASSWORD, hasPayPassword);
  }

  public boolean hasPayPassword() {
    return getBoolean(PAY_PASSWORD, false);
  }

  public void setName(String name) {
    putString(NAME, name);
  }

  public String getName() {
    return getString(NAME, "");
  }

  public void setImg(String img) {
    putString(IMG, img);
  }

  public String getImg() {
    return getString(IMG, "");
  }

  public void setBook(boolean book) {
    putBoolean(BOOK, book);
  }

  public boolean isBook() {
    return getBoolean(BOOK, false);
  }

  public void setBankCardNo(String cardNo) {
    putString(BANK_CARD_NO, cardNo);
  }

  public String getBankCardNo() {
    return getString(BANK_CARD_NO, "");
  }

  public void setRebindCard(boolean rebind) {
    putBoolean(BIND_CARD, rebind);
  }

  public boolean isRebindCard() {
    return getBoolean(BIND_CARD, false);
  }

  public void setBankCard(String card) {
    putString(BANK_CARD, card);
  }

  /**
   * Reads the JSON that setBankCard stored and maps it to CardInfoSubject with Gson; null or empty
   * text, including after clear, gives null. Malformed JSON is not caught here, so Gson's parse
   * exception reaches the caller.
   */
  public CardInfoSubject getBankCard() {
    String temp = getString(BANK_CARD, null);
    if (!TextUtils.isEmpty(temp)) {
      Gson gson = new Gson();
      return gson.fromJson(temp, CardInfoSubject.class);
    }
    return null;
  }

  public void setVersionCheckTime(long time) {
    putLong(VERSION, time);
  }

  public long getVersionCheckTime() {
    // 0 means no check time has been stored.
    return getLong(VERSION, 0);
  }

  public void setVersionUpdate(boolean update) {
    putBoolean(VERSION_UPDATE, update);
  }

  public boolean isVersionUpdate() {
    return getBoolean(VERSION_UPDATE, false);
  }

  public void setChannel(String channel) {
    putString(CHANNEL, channel);
  }

  public String getChannel() {
    return getString(CHANNEL, "");
  }

  private SharedPreferences prefs = null;

  /**
   * Only the package name comes from the given context; the file itself is opened through the
   * CashBoxApplication instance. The name package + "_preferences" is the file Android uses for
   * default shared preferences, so both share these keys.
   */
  AppPrefs(Context context) {
    String basePrefsName = String.format("%s_preferences", context.getPackageName());
    prefs = CashBoxApplication.getInstance().getSharedPreferences(basePrefsName, Context.MODE_PRIVATE);
  }

  public long getLong(String key, long defaultValue) {
    return getPrefs().getLong(key, defaultValue);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return getPrefs().getBoolean(key, defaultValue);
  }

  public int getInt(String key, int defaultValue) {
    return getPrefs().getInt(key, defaultValue);
  }

  public String getString(String key, String defaultValue) {
    return getPrefs().getString(key, defaultValue);
  }

  /**
   * Each put builds its own editor, so a run of setters, as in clear, saves once per field.
   */
  public void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putBoolean(key, value);
    EditorSaver.save(editor);
  }

  public void putLong(String key, long value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putLong(key, value);
    EditorSaver.save(editor);
  }

  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putInt(key, value);
    EditorSaver.save(editor);
  }

  public void putString(String key, String value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putString(key, value);
    EditorSaver.save(editor);
  }

  private SharedPreferences getPrefs() {
    return prefs;
  }

  /**
   * Resets only the profile, card and login fields and ends with login state 1; cookie, session
   * id, book flag, card number, version values and channel keep their stored values.
   * setBankCard(null) passes null to putString, which Android treats as removing the key.
   */
  public void clear() {
    setImg("");
    setName("");
    setBankKey(false);
    setRebindCard(false);
    setPayPassword(false);
    setBankCard(null);
    setBankName("");
    setLoginState(1);
  }
}
