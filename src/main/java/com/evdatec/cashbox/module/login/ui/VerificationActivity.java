/*
 * Confirms a phone number with a code. It shows the number masked, runs a resend countdown on the
 * send button, and sends the typed code with the number to the presenter. The code field takes
 * input only from a KeypadPopup, and setCountdown updates the send button as countdown values
 * arrive. An agreement checkbox gates the confirm button, and part of the checkbox text links to
 * the agreement page.
 */
package com.evdatec.cashbox.module.login.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.module.login.CountdownPresenter;
import com.evdatec.cashbox.module.login.CountdownView;
import com.evdatec.cashbox.module.login.presenter.VerificationModel;
import com.evdatec.cashbox.util.ToastUtil;
import com.evdatec.cashbox.widget.dialog.KeypadPopup;

import java.lang.reflect.Method;

public class VerificationActivity extends BaseActivity<CountdownView, CountdownPresenter, VerificationModel>
        implements CountdownView {

    private EditText codeEdit;
    private TextView sendCodeButton;
    TextView voiceCodeText;
    Button confirmButton;

    private KeypadPopup keyboardPopup;
    private String phoneNumber;
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(VerificationModel.class, this);
        // startCountdown needs the presenter that attachPresenter has just bound.
        getPresenter().startCountdown();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        codeEdit = findViewById(R.id.code);
        sendCodeButton = findViewById(R.id.sms_code);
        sendCodeButton.setOnClickListener(this);
        voiceCodeText = findViewById(R.id.request_voice_code);
        codeEdit.addTextChangedListener(new CodeWatcher(this));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Campton.Book.otf");
        codeEdit.setTypeface(font);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        TextView phoneHint = findViewById(R.id.text_title);
        // phone_num must hold at least 11 characters for the substrings below; a shorter value
        // makes substring throw.
        phoneNumber = getIntent().getStringExtra("phone_num");
        // Keeps the first three characters and those at indexes 7 to 10, masking the four in
        // between: "12345678901" becomes "123****8901".
        String str = String.format(getString(R.string.verify_phone_hint), phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));
        phoneHint.setText(str);

        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.agree_agreement));
        // The link covers characters 2 through 13 of the agreement text, since end index 14 is
        // exclusive; LinkMovementMethod below is what makes the span respond to taps.
        text.setSpan(new AgreementSpan(this), 2, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        disableSoftInput(codeEdit);
        codeEdit.setOnClickListener(this);
        CheckBox checkBox = findViewById(R.id.agreement);
        checkBox.setText(text);
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // From here on, every toggle of the checkbox sets the confirm button's enabled state.
        checkBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        codeEdit.setTypeface(typeface);
    }

    @Override
    protected void initListeners() {
        // The action bar is used without a null check, so this screen needs a theme that provides
        // one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_home_up);
        // The button starts disabled and shows "60s"; setCountdown later replaces the text and
        // re-enables the button at zero.
        sendCodeButton.setText("60s");
        sendCodeButton.setEnabled(false);
        // register defaults to true; false relabels the confirm button for a password reset.
        if (!getIntent().getBooleanExtra("register", true)) {
            confirmButton.setText(R.string.reset_password);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code:
                showKeypad();
                break;
            case R.id.sms_code:
                // A resend resets the display to 60s, disables the button and greys it before
                // asking the presenter to resend.
                sendCodeButton.setText("60s");
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.txt_14));
                getPresenter().resendCode(phoneNumber);
                break;
            case R.id.confirm:
                trackEvent(R.string.reg_code_next, R.string.login, R.string.verify_sms_to_forget);
                // An empty code is rejected here with a toast and a separate event; otherwise the
                // number and code go to submitPhoneCode.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    trackEvent(R.string.reg_code_input, R.string.login, R.string.verify_sms_to_forget);
                    ToastUtil.show(this, "验证码不能为空");
                } else {
                    getPresenter().submitPhoneCode(phoneNumber, codeEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }


    private void showKeypad() {
        // Created once and kept until onDestroy dismisses it.
        if (keyboardPopup == null) {
            keyboardPopup = new KeypadPopup(this, codeEdit);
        }
        if (!keyboardPopup.isShowing()) {
            keyboardPopup.showAtLocation(findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.verfiy_phone_title;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_verification;
    }

    @Override
    public void setCountdown(int time) {
        // Updates are ignored while the screen is finishing. Example: 45 shows "45s", while 0 or
        // below shows the resend text, enables the button and restores the accent colour.
        if (!isFinishing()) {
            if (time <= 0) {
                sendCodeButton.setText(R.string.sms_code_resend);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                sendCodeButton.setText(time + "s");
            }
        }

    }

    public void disableSoftInput(EditText editText) {
        // Uses the same API-level split as the other login screens to keep the soft keyboard away.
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
