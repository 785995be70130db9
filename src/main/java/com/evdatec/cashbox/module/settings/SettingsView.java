/*
 * View callbacks for the settings screen: a code dialog, a saved confirmation and an error state,
 * plus ProgressView's methods.
 */
package com.evdatec.cashbox.module.settings;

import com.evdatec.cashbox.mvp.ProgressView;

/**
 *@Package com.evdatec.cashbox.module.settings
 */
public interface SettingsView extends ProgressView {
    void showCodeDialog();

    void showSaved();

    void showError();
}
