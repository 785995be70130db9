/*
 * Builds the AppPrefs instance on first access, from AppPrefs.appContext.
 */
package com.evdatec.cashbox.util;

class InstanceHolder {
  static final AppPrefs instance = new AppPrefs(AppPrefs.appContext);
}
