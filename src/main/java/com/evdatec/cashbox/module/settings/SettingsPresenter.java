/*
 * Presenter contract for sending a reset code and resetting the trade password with a code and a
 * new password.
 */
package com.evdatec.cashbox.module.settings;

import com.evdatec.cashbox.mvp.Presenter;

/**
 *@Package com.evdatec.cashbox.module.settings
 */
public interface SettingsPresenter extends Presenter<SettingsView>  {

    void sendResetCode(boolean displaySuccess);

    void resetTradePassword(String code, String password);
}
