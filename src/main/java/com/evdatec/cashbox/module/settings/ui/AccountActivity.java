/*
 * Account screen where the user resets a trade password through a two-stage keypad dialog. Tapping
 * the reset row asks the presenter to send a reset code. The SettingsView callback showCodeDialog
 * then opens the reusable PasswordKeyboardDialog in mode 275. Entering the code there stores it in
 * verifyCode and switches the dialog to mode 277. The password entered next is sent with that
 * stored code to resetTradePassword, and the result comes back through showSaved or showError.
 */
package com.evdatec.cashbox.module.settings.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.module.settings.SettingsPresenter;
import com.evdatec.cashbox.module.settings.SettingsView;
import com.evdatec.cashbox.module.settings.presenter.SettingsPresenterImpl;
import com.evdatec.cashbox.widget.dialog.KeyboardConfirmListener;
import com.evdatec.cashbox.widget.dialog.PasswordKeyboardDialog;

public class AccountActivity extends BaseActivity<SettingsView, SettingsPresenter, SettingsPresenterImpl> implements
        SettingsView {

    /**
     * Created lazily on the first showKeyboard call and reused for every later reset, so it stays
     * null until a code dialog has been requested.
     */
    private PasswordKeyboardDialog passwordDialog;
    /**
     * Holds the code entered in mode 275 until the mode 277 submission sends it along with the new
     * password.
     */
    private String verifyCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(SettingsPresenterImpl.class, this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The activity is the click listener, and onClick routes only the reset row.
        findViewById(R.id.rst_password).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_white_back_encircle);
    }

    @Override
    protected int getTitleId() {
        return R.string.title_account_manager;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rst_password:
                // The first request passes true; the dialog's resend path passes false.
                getPresenter().sendResetCode(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    private void showKeyboard() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordKeyboardDialog();
            passwordDialog.setKeyboardListener(new KeyboardConfirmListener() {
                @Override
                public void onKeyboardResult(int inputType, String... inputString) {
                    // Input type 276 re-requests the code with false and restarts the dialog
                    // countdown, without changing the mode or the stored code.
                    if (inputType == 276) {
                        getPresenter().sendResetCode(false);
                        passwordDialog.startCountdown();
                    } else if (inputType == 277) {
                        getPresenter().resetTradePassword(verifyCode, inputString[0]);
                    } else if (inputType == 275) {
                        passwordDialog.setMode(277);
                        verifyCode = inputString[0];
                    }
                }
            });
        }
        // Every open restarts at mode 275 with cleared input, so a reused dialog drops the
        // previous attempt's code and password.
        passwordDialog.setMode(275);
        passwordDialog.clearInput();
        // 没有添加过进入添加逻辑
        if (!passwordDialog.isAdded()) {
            passwordDialog.show(getSupportFragmentManager(), "keyboard");
        }
        // The countdown restarts on every open, including when the dialog was already showing.
        passwordDialog.startCountdown();
    }

    @Override
    public void showCodeDialog() {
        showKeyboard();
    }

    @Override
    public void showSaved() {
        showMessage("重置密码成功");
        // The dialog is dismissed and then reset, so the reused instance starts clean on the next
        // showKeyboard call; showError does the same.
        passwordDialog.dismiss();
        passwordDialog.reset();
    }

    @Override
    public void showError() {
        showMessage("密码设置失败");
        passwordDialog.dismiss();
        passwordDialog.reset();
    }

}
