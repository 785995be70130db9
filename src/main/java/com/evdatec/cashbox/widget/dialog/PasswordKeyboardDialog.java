package com.evdatec.cashbox.widget.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.widget.PasswordInputView;

/**
 * Six-digit entry on its own keypad. Modes: 272 new password typed twice, 274 pay password, 275 SMS
 * code (with a resend link that reports 276), 277 new password after a code. A full entry goes to
 * the listener and the boxes empty again. State set before the views exist shows once they do.
 * Loading only shows the spinner (while a resent code is on its way): keys still type, and the first
 * key ends it, as do hideLoading and clearInput.
 */
public class PasswordKeyboardDialog extends DialogFragment implements View.OnClickListener {
    private static final int LENGTH = 6;
    private final Editable entry = new SpannableStringBuilder();
    private KeyboardConfirmListener listener;
    private int mode;
    private String firstEntry;
    private boolean loading;
    private int secondsLeft;
    private CountDownTimer countdown;
    private TextView hintText;
    private PasswordInputView passwordText;
    private TextView codeText;
    private View progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password_keyboard, container, false);
        hintText = view.findViewById(R.id.input_msg);
        passwordText = view.findViewById(R.id.password_text);
        codeText = view.findViewById(R.id.tx_code);
        progress = view.findViewById(R.id.progress_bar);
        codeText.setOnClickListener(this);
        KeypadPopup.bindKeys(view, this);
        view.findViewById(R.id.keyboard_10).setVisibility(View.INVISIBLE);
        render();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setKeyboardListener(KeyboardConfirmListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        render();
    }

    /** Empties the boxes and ends loading. */
    public void clearInput() {
        entry.clear();
        loading = false;
        render();
    }

    /** Back to the mode's first entry: also forgets a first password and stops the countdown. */
    public void reset() {
        firstEntry = null;
        secondsLeft = 0;
        if (countdown != null) {
            countdown.cancel();
        }
        clearInput();
    }

    public void showLoading() {
        loading = true;
        render();
    }

    public void hideLoading() {
        loading = false;
        render();
    }

    /** The resend link waits 60 seconds. */
    public void startCountdown() {
        if (countdown != null) {
            countdown.cancel();
        }
        secondsLeft = 60;
        render();
        countdown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) Math.ceil(millisUntilFinished / 1000.0);
                render();
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                render();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v == codeText) {
            startCountdown();
            listener.onKeyboardResult(276);
            return;
        }
        loading = false;
        KeypadPopup.type(entry, v);
        if (entry.length() == LENGTH) {
            String value = entry.toString();
            entry.clear();
            if (mode == 272 && firstEntry == null) {
                firstEntry = value;
                render();
                return;
            }
            String first = firstEntry;
            firstEntry = null;
            render();
            if (mode == 272) {
                listener.onKeyboardResult(mode, first, value);
            } else {
                listener.onKeyboardResult(mode, value);
            }
            return;
        }
        render();
    }

    private void render() {
        if (passwordText == null) {
            return;
        }
        passwordText.setHideText(mode != 275);
        passwordText.setText(entry);
        hintText.setText(hint());
        codeText.setVisibility(mode == 275 ? View.VISIBLE : View.GONE);
        codeText.setEnabled(secondsLeft == 0);
        codeText.setText(secondsLeft == 0 ? "重新发送" : secondsLeft + "秒后重新发送");
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private String hint() {
        switch (mode) {
            case 272:
                return firstEntry == null ? "请设置6位交易密码" : "请再次输入交易密码";
            case 275:
                return "请输入短信验证码";
            case 277:
                return "请设置新的交易密码";
            default:
                return "请输入交易密码";
        }
    }
}
