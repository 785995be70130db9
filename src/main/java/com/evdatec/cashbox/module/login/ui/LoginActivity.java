/*
 * Collects a phone number on a custom keypad and asks the presenter to send a verification code.
 * The soft keyboard is suppressed for the phone field, and focusing it opens a KeypadPopup whose
 * confirm key calls submitPhone, just like the next button. submitPhone strips spaces, requires 11
 * characters and then calls requestVerifyCode. When started with login=false, the screen first
 * posts a logged-out LoginEvent and updates the saved login state.
 */
package com.evdatec.cashbox.module.login.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.module.login.VerificationPresenter;
import com.evdatec.cashbox.module.login.VerificationView;
import com.evdatec.cashbox.module.login.presenter.LoginModel;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.RxBus;
import com.evdatec.cashbox.util.ToastUtil;
import com.evdatec.cashbox.widget.dialog.KeypadPopup;

import java.lang.reflect.Method;

public class LoginActivity extends BaseActivity<VerificationView, VerificationPresenter, LoginModel>
        implements VerificationView {

    EditText phoneEdit;
    private KeypadPopup keyboardPopup;
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be attached before any handler calls getPresenter().
        super.attachPresenter(LoginModel.class, this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The window starts with the soft keyboard hidden so it does not appear over the keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        phoneEdit = findViewById(R.id.login_phone);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Campton.Book.otf");
        phoneEdit.setTypeface(font);
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));
        findViewById(R.id.login_next).setOnClickListener(this);
        disableSoftInput(phoneEdit);
        // Focus is what first shows the keypad; the click handler only re-shows it once the popup
        // exists.
        phoneEdit.setOnFocusChangeListener(new LoginFocusListener(this));
        phoneEdit.setOnClickListener(this);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        phoneEdit.setTypeface(typeface);
    }

    final void showKeypad() {
        // The popup and its confirm listener are created once, and LoginConfirmListener routes the
        // keypad's confirm key to submitPhone.
        if (keyboardPopup == null) {
            keyboardPopup = new KeypadPopup(this, phoneEdit);
            keyboardPopup.setListener(new LoginConfirmListener(this));
        }
        if (!keyboardPopup.isShowing())
            keyboardPopup.showAtLocation(findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_home_up);
        }
        // The login extra defaults to true, so only an explicit false runs the logout steps: a
        // LoginEvent(false) on RxBus, login state 1 in AppPrefs, and a message.
        if (!getIntent().getBooleanExtra("login", true)) {
            RxBus.getInstance().post(new LoginEvent(false));
            AppPrefs.getInstance(this).setLoginState(1);
            showMessage(getString(R.string.login_login_out_success));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and still returns the base handler's result.
        if (item.getItemId() == android.R.id.home) {
            trackEvent(R.string.bind_card_back, R.string.login, R.string.reg_input_back);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_next) {
            submitPhone();
        } else if (R.id.login_phone == v.getId()) {
            // While the popup does not yet exist, a tap does nothing; the focus listener creates
            // it.
            if (keyboardPopup != null && !keyboardPopup.isShowing()) {
                showKeypad();
            }
        }
    }

    final void submitPhone() {
        String phone = phoneEdit.getText().toString();
        // An empty field shows the phone hint, and the next-tap event is still tracked afterwards.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, getString(R.string.hint_phone_number));
        } else {
            // Example: "123 4567 8901" becomes "12345678901", which has 11 characters and is sent;
            // any other length shows an error, tracks a separate event and returns early.
            String str = phone.replace(" ", "");
            if (str.length() != 11) {
                ToastUtil.show(this, getString(R.string.str_phone_error));
                trackEvent(R.string.reg_phone_pre, R.string.login, R.string.reg_input_back);
                return;
            }
            getPresenter().requestVerifyCode(str);
        }
        trackEvent(R.string.reg_phone_next, R.string.login, R.string.reg_input_back);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup is gone before the window is torn down.
        if (keyboardPopup!= null) {
            keyboardPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int getTitleId() {
        return R.string.title_login;
    }

    public void disableSoftInput(EditText editText) {
        // Uses the same three-way soft keyboard suppression as BindCardActivity: TYPE_NULL up to
        // API 10, the public setter from API 21, and reflection with a hidden-keyboard window in
        // between.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
