/*
 * Runs a two-step bank card binding form. The user first enters a name and an ID number, then a
 * card number and phone on a card step, while the presenter checks identity, looks up the card's
 * bank and binds it. The card and phone fields use a custom KeypadPopup instead of the soft
 * keyboard. A PasswordKeyboardDialog, whose mode switches between code entry and password setup,
 * collects a verification code and then a trade password, and BindCardKeyboardListener sends its
 * results back. With bind_card_again the identity step is skipped, and success finishes the
 * screen, opening a transfer screen chosen by bind_card.
 */
package com.evdatec.cashbox.module.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.module.login.LoginView;
import com.evdatec.cashbox.module.login.LoginPresenter;
import com.evdatec.cashbox.module.login.presenter.BindCardModel;
import com.evdatec.cashbox.module.transfer.ui.TransferInActivity;
import com.evdatec.cashbox.module.transfer.ui.TransferOutActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.CardNumberValidator;
import com.evdatec.cashbox.util.KeyboardUtil;
import com.evdatec.cashbox.widget.dialog.KeypadPopup;
import com.evdatec.cashbox.widget.dialog.PasswordKeyboardDialog;

import java.lang.reflect.Method;

public class BindCardActivity extends BaseActivity<LoginView, LoginPresenter, BindCardModel>
        implements LoginView {

    Button nextButton;
    Button submitButton;
    private TextView errorText;
    EditText nameEdit;
    EditText idCardEdit;
    EditText phoneEdit;
    EditText cardNumberEdit;

    /**
     * Package-private so BindCardKeyboardListener can clear its input; it is created by the first
     * showVerifyCodeDialog call.
     */
    PasswordKeyboardDialog keyboardDialog;
    /**
     * Shared by both card-step fields and read directly by their focus listeners.
     */
    KeypadPopup keyboardPopup;
    private View cardInfoLayout;
    private View inputLayout;
    private View resultLayout;
    private TextView titleText;
    private ImageView bankIconView;
    private TextView bankNameText;
    private TextView limitText;

    /**
     * Read from the bind_card extra in initListeners; jumpToNextPage acts only on 2 and 4, and any
     * other value just finishes.
     */
    private int bindType = 0;
    /**
     * From the bind_card_again extra; when true, the identity step is skipped, bindCard gets an
     * empty name and ID, and back closes the screen.
     */
    private boolean bindCardAgain;
    private ButtonStateWatcher textWatcher;
    /**
     * Created lazily on the first next tap and reused afterwards.
     */
    private CardNumberValidator cardValidator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds BindCardModel as presenter for this view; every getPresenter() call in the
        // handlers depends on this having run.
        super.attachPresenter(BindCardModel.class, this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstance) {
        idCardEdit = findViewById(R.id.idcard);
        nameEdit = findViewById(R.id.name);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // One watcher instance is shared by the name and ID fields, and showCardStep also attaches
        // it to the phone field.
        textWatcher = new ButtonStateWatcher(this);
        nameEdit.addTextChangedListener(textWatcher);
        idCardEdit.addTextChangedListener(textWatcher);
        inputLayout = findViewById(R.id.input_layout);
        titleText = findViewById(R.id.text_title);
        phoneEdit = findViewById(R.id.phone);
        cardNumberEdit = findViewById(R.id.card_number);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        setupRootView(findViewById(R.id.root_view));
        TextView iconTitle = findViewById(R.id.icon_title);
        iconTitle.setTypeface(getIconTypeface());
        resultLayout = findViewById(R.id.root_layout);
        errorText = findViewById(R.id.text_error);
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_home_up);
        }
        // Extras are read here, after initData, and both fields are used later by click and
        // callback handlers.
        bindType = getIntent().getIntExtra("bind_card", 0);
        bindCardAgain = getIntent().getBooleanExtra("bind_card_again", false);
        if (bindCardAgain) {
            titleView.setText(R.string.add_bank_card);
            // On a rebind the card step shows at once, so the identity inputs stay empty.
            showCardStep();
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.title_bind_bank_card;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next) {
            trackEvent(R.string.readD_info_next);
            String idcard = idCardEdit.getText().toString();
            if (cardValidator == null) {
                cardValidator = new CardNumberValidator();
            }
            // validate returns an error message; TextUtils.isEmpty treats both null and "" as no
            // error.
            String error = cardValidator.validate(idcard);
            if (TextUtils.isEmpty(error)) {
                // checkIdentity is sent and the card step is shown at once, without waiting for
                // the presenter's reply.
                getPresenter().checkIdentity(nameEdit.getText().toString(), idcard);
                if (isKeyboardVisible()) {
                    KeyboardUtil.hideKeyboard(this);
                }
                showCardStep();
            } else {
                showError(error);
            }
        } else if (view.getId() == R.id.submit) {
            trackEvent(R.string.input_card_submit);
            if (isKeyboardVisible()) {
                KeyboardUtil.hideKeyboard(this);
            }
            // Spaces are stripped before the length check, so a formatted "1234 5678 9012 3456"
            // counts as 16 digits and passes.
            String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
            String phone = phoneEdit.getText().toString();
            // Only 16- or 19-digit cards reach the phone check, and only an 11-character phone
            // reaches bindCard; the last argument is true here, while submitBind passes false.
            if(cardNumber.length() == 16 || cardNumber.length() == 19) {
                if (phone.length() != 11) {
                    trackEvent(R.string.readD_info_pre, R.string.login, R.string.input_phone_hint);
                    showError(getString(R.string.hint_phone_number));
                } else {
                    if (bindCardAgain) {
                        getPresenter().bindCard("", "", cardNumber, phone, true);
                    } else {
                        getPresenter().bindCard(nameEdit.getText().toString(),
                                idCardEdit.getText().toString(),
                                cardNumber, phone, true);
                    }
                }
            } else {
                showError(getString(R.string.hint_card_number));
            }
        } else if (view.getId() == R.id.card_number) {
            // A tap opens the shared keypad and retargets its input to the tapped field; the focus
            // listeners do the same when focus arrives.
            showKeyboardPopup();
            if (keyboardPopup != null) {
                keyboardPopup.setInput(cardNumberEdit);
            }
        } else if (view.getId() == R.id.phone) {
            showKeyboardPopup();
            if (keyboardPopup != null) {
                keyboardPopup.setInput(phoneEdit);
            }
        }
    }

    private void showCardStep() {
        // cardInfoLayout is only looked up here, so it stays null until the card step has been
        // shown once. onOptionsItemSelected relies on that, and the watchers are added only then.
        boolean firstShow = cardInfoLayout == null;
        cardInfoLayout = findViewById(R.id.card_info_layout);
        inputLayout.setVisibility(View.GONE);
        cardInfoLayout.setVisibility(View.VISIBLE);
        if (firstShow) cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this));
        // Blocks the system keyboard so only the KeypadPopup types into these fields.
        disableSoftInput(cardNumberEdit);
        if (firstShow) phoneEdit.addTextChangedListener(textWatcher);
        disableSoftInput(phoneEdit);
        cardNumberEdit.setFocusable(true);

        titleText.setText(R.string.bind_card_tip);
        bankIconView = findViewById(R.id.bank_icon);
        bankNameText = findViewById(R.id.bank_name);
        limitText = findViewById(R.id.limit);
        // Click and focus listeners are set again on every call; unlike the text watchers, setting
        // them replaces the previous one rather than adding another.
        cardNumberEdit.setOnClickListener(this);
        cardNumberEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
        phoneEdit.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
    }

    /**
     * 判断是否可以显示银行信息
     */
    final void checkCardNumber() {
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(cardNumber) && (cardNumber.length() == 16 || cardNumber.length() == 19)) {
            // The lookup is skipped when the number equals the one the presenter already holds, so
            // refocusing the phone field does not repeat it for the same card.
            if (!TextUtils.equals(cardNumber, getPresenter().getCardNumber()))
            getPresenter().lookupCard(cardNumber);
        } else {
            // Any other length, including empty, resets the bank row to the X icon and the rebind
            // text and hides the limit.
            bankIconView.setVisibility(View.INVISIBLE);
            limitText.setVisibility(View.GONE);
            bankIconView.setImageResource(R.mipmap.icon_x);
            bankNameText.setText(R.string.rebind_card);
        }
    }

    private void showVerifyCodeDialog() {
        trackEvent(R.string.input_verify_code);
        // The dialog and its listener are created once and reused; later calls only reset the
        // mode.
        if (keyboardDialog == null) {
            keyboardDialog = new PasswordKeyboardDialog();
            keyboardDialog.setKeyboardListener(new BindCardKeyboardListener(this));
        }
        // 275 is the mode BindCardKeyboardListener routes to verifyCode, and setVerified later
        // switches to 272. These values must match the listener's checks.
        keyboardDialog.setMode(275);
        // The isAdded check keeps the same fragment from being shown twice, which FragmentManager
        // rejects with an exception.
        if (!keyboardDialog.isAdded())
            keyboardDialog.show(getSupportFragmentManager(), "keyboard");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog and the popup from outliving the activity's window.
        if (keyboardDialog != null)
            keyboardDialog.dismiss();
        if (keyboardPopup != null)
            keyboardPopup.dismiss();
    }

    @Override
    public void showCardInfo(CardInfoSubject cardInfoSubject) {
        resultLayout.setVisibility(View.VISIBLE);
        // Glide ties the icon load to this activity's lifecycle.
        Glide.with(this)
                .load(cardInfoSubject.getBank_icon())
                .into(bankIconView);
        limitText.setText(cardInfoSubject.getLimit_desc());
        bankNameText.setText(cardInfoSubject.getBank_name());
        bankIconView.setVisibility(View.VISIBLE);
        limitText.setVisibility(View.VISIBLE);
        bankNameText.setVisibility(View.VISIBLE);
        if (isKeyboardVisible()) {
            KeyboardUtil.hideKeyboard(this);
        }
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void showCardLookupError(String message) {
        resultLayout.setVisibility(View.VISIBLE);
        // A failed lookup shows the X icon and the error text, hides the bank name and limit, and
        // resets the name text for the next lookup.
        bankIconView.setImageResource(R.mipmap.icon_x);
        bankIconView.setVisibility(View.VISIBLE);
        limitText.setVisibility(View.GONE);
        bankNameText.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        bankNameText.setText(R.string.rebind_card);
    }

    /**
     * Shows the message of a failed input check.
     */
    private void showError(String message) {
        showMessage(message);
    }

    @Override
    public void askForCode() {
        // show dialog to handle password verify
        showVerifyCodeDialog();
    }

    final void submitBind() {
        // Builds the same arguments as the submit button from the current field text, without the
        // length checks, and passes false as the last flag; BindCardKeyboardListener calls it for
        // keyboard mode 276.
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
        String phone = phoneEdit.getText().toString();
        if (bindCardAgain) {
            getPresenter().bindCard("", "", cardNumber, phone, false);
        } else {
            getPresenter().bindCard(nameEdit.getText().toString(),
                    idCardEdit.getText().toString(),
                    cardNumber, phone, false);
        }
    }

    @Override
    public void onPasswordSet(boolean isSuccess) {
        // Success leaves for the next screen, and the dialog is dismissed either way; this
        // callback expects showVerifyCodeDialog to have created keyboardDialog already.
        if (isSuccess) {
            jumpToNextPage();
        }
        keyboardDialog.dismiss();
    }

    @Override
    public void setVerified(boolean verified) {
        if (verified) {
            if (bindCardAgain) {
                // On a rebind a verified code completes the flow: the rebind flag in AppPrefs is
                // cleared and the screen moves on.
                AppPrefs.getInstance(getContext()).setRebindCard(false);
                jumpToNextPage();
            } else {
                // On a first bind the dialog is cleared and switched to mode 272, which
                // BindCardKeyboardListener handles as a two-entry password setup.
                keyboardDialog.reset();
                keyboardDialog.setMode(272);
            }
        } else {
            // A failed check only clears the entry so the code can be typed again.
            keyboardDialog.reset();
        }
    }

    final void showKeyboardPopup() {
        if (keyboardPopup == null) {
            // The popup is created once and first bound to the card number field; callers then
            // point it at the active field with setInput.
            keyboardPopup = new KeypadPopup(this, cardNumberEdit);
        }
        // showAtLocation is skipped while the popup is showing, so repeated taps do not show it
        // twice.
        if (!keyboardPopup.isShowing())
        keyboardPopup.showAtLocation(findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 完成绑卡，跳转到转账界面
     */
    private void jumpToNextPage() {
        // Example: bind_card=2 opens TransferInActivity and then finishes, while bind_card=0 only
        // finishes.
        if (bindType == 2) {
            startActivity(new Intent(this, TransferInActivity.class));
        } else if (bindType == 4) {
            startActivity(new Intent(this, TransferOutActivity.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            trackEvent(R.string.bind_card_back, R.string.login, R.string.reg_submit_text);
            if (bindCardAgain) {
                finish();
            } else if (cardInfoLayout != null && cardInfoLayout.getVisibility() == View.VISIBLE) {
                inputLayout.setVisibility(View.VISIBLE);
                cardInfoLayout.setVisibility(View.GONE);
                titleText.setText(R.string.import_bank_card);
                if (keyboardPopup != null) {
                    keyboardPopup.dismiss();
                }
            } else {
                finish();
            }
        } else {
            // Other menu items fall through to the base handler; home always returns true as
            // handled.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void disableSoftInput(EditText editText) {
        // Up to API 10 TYPE_NULL blocks the keyboard, and from API 21 the public
        // setShowSoftInputOnFocus is used; in between, the same method is reached by reflection
        // and the window is set to keep the keyboard hidden.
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
                // If reflection fails, the error is only printed and the field keeps its default
                // keyboard behaviour.
                e.printStackTrace();
            }
        }
    }
}
