/*
 * Takes an amount to move in from the user's bank card and drives the password and order steps
 * through a presenter. The system soft keyboard is suppressed on the amount field and a custom
 * keypad popup is used instead. Confirming from the keypad or the confirm button runs
 * validateAmount, which opens a password dialog for amounts of at least 100. The dialog's mode
 * decides what a confirmed entry does: set a password when none is stored, create an order, resend
 * a code or submit the transfer. The presenter reports back through showLimit, showCardInfo,
 * showPasswordPrompt, onPasswordSet, clearInputs and close.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.evdatec.cashbox.entity.LimitCashEntity;
import com.evdatec.cashbox.module.transfer.AccountTransferPresenter;
import com.evdatec.cashbox.module.transfer.AccountTransferView;
import com.evdatec.cashbox.module.transfer.presenter.AccountTransferPresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.dialog.KeyboardConfirmListener;
import com.evdatec.cashbox.widget.dialog.KeypadPopup;
import com.evdatec.cashbox.widget.dialog.OnConfirmListener;
import com.evdatec.cashbox.widget.dialog.PasswordKeyboardDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.lang.reflect.Method;

public class TransferInActivity extends BaseActivity<AccountTransferView, AccountTransferPresenter,
        AccountTransferPresenterImpl> implements AccountTransferView, ObservableScrollViewCallbacks {
    private ImageView bankIcon;
    private TextView bankName;
    private TextView limitDesc;
    EditText amountEdit;
    private TextView rateText;
    private TextView cardTail;

    private Button confirmButton;
    private KeypadPopup keyboardPopup;

    PasswordKeyboardDialog passwordDialog;

    /**
     * Limit shown in the hint. It is 20000 until showLimit gets a limit above 100 and stores that
     * limit's integer part.
     */
    int limitAmount = 20000;

    /**
     * Checked by the focus listener; while true, gaining focus does not open the keypad.
     */
    boolean keyboardSuppressed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(AccountTransferPresenterImpl.class, this);
        trackEvent(R.string.event_category_invoke,
                R.string.event_action_transfer_from_bank,
                R.string.event_deposit_transfer_from_bank);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        if (scrollView != null) {
            scrollView.setScrollViewCallbacks(this);
        }

        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        bankName = (TextView) findViewById(R.id.bank_name);
        limitDesc = (TextView) findViewById(R.id.tv_desc);
        amountEdit = (EditText) findViewById(R.id.text_amount);
        // One typeface loaded from the assets is shared by the amount field and the rate text.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        amountEdit.setTypeface(typeface);
        rateText = (TextView) findViewById(R.id.rate_text);
        rateText.setTypeface(typeface);
        amountEdit.addTextChangedListener(new TransferInTextWatcher(this));
        cardTail = (TextView) findViewById(R.id.card_no_text);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // The system keyboard is suppressed before the focus and click listeners are set, so the
        // amount field is edited through the keypad popup.
        hideSoftInput(amountEdit);
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !keyboardSuppressed) {
                    keyboardSuppressed = false;
                    showKeyboard();
                }
            }
        });

        // Clicks reach onClick as text_amount, which reopens the keypad if it was dismissed while
        // the field kept focus.
        amountEdit.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Alpha 0 applied to the red_half color makes the toolbar fully transparent at the start.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
                getResources().getColor(R.color.red_half)));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_close);
            styleToolbar();
        }

        rateText.setText(R.string.transfer_percent);
        // Appends a percent sign two sizes smaller after the rate string.
        rateText.append(Html.fromHtml("<small><small>%</small></small>"));
    }

    @Override
    protected int getTitleId() {
        return R.string.transfer;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transfer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // The keypad is dismissed after validation, whether or not the amount passed and
                // the password dialog opened.
                validateAmount();
                if (keyboardPopup != null) {
                    keyboardPopup.dismiss();
                }
                break;
            case R.id.text_amount:
                if (keyboardPopup == null || !keyboardPopup.isShowing()) {
                    showKeyboard();
                }
                break;
        }
    }

    /**
     * Rejects an empty amount and any amount below 100 with the same tip, and otherwise opens the
     * password dialog. For example, "99.9" shows the tip and "100" opens the dialog. The text is
     * parsed with Float.parseFloat.
     */
    final void validateAmount() {
        trackEvent(R.string.event_confirm_cash_amount);
        String amount = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showMessage(getString(R.string.tip_transfer_amount));

        } else if (Float.parseFloat(amount) < 100) {
            showMessage(getString(R.string.tip_transfer_amount));

        } else {
            showPasswordDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // No break follows, so after finish() the home item still reaches the base class
            // handler through the return below.
            case android.R.id.home:
                trackEvent(R.string.event_category_close,
                        R.string.event_action_close_transfer_from_bank,
                        R.string.event_deposit_transfer_from_bank);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCardInfo(CardInfoSubject result) {
        Glide.with(this)
                .load(result.getBank_icon())
                .into(bankIcon);
        bankName.setText(result.getBank_name());
        limitDesc.setText(result.getLimit_desc());
        cardTail.setText("尾号" + AppPrefs.getInstance(this).getBankCardNo());
    }

    private void showPasswordDialog() {
        // The dialog and its listener are built once and reused, so later calls only reshow the
        // dialog and set its mode.
        if (passwordDialog == null) {
            passwordDialog = new PasswordKeyboardDialog();
            passwordDialog.setKeyboardListener(new KeyboardConfirmListener() {
                @Override
                public void onKeyboardResult(int mode, String... values) {
                    // 275 submits the transfer with the password. 274 places the order with the
                    // amount and the password. 276 sends a new code and shows loading. Any other mode,
                    // such as 272, treats values[0] and values[1] as a new password and its
                    // confirmation.
                    if (mode == 275) {
                        getPresenter().submitTransfer(values[0]);

                    } else if (mode == 274) {
                        getPresenter().createOrder(amountEdit.getText().toString(), values[0]);

                    } else if (mode == 276) {
                        getPresenter().resendCode(amountEdit.getText().toString());
                        passwordDialog.showLoading();

                    } else if (TextUtils.equals(values[0], values[1])) {
                        getPresenter().setTradePassword(values[0]);

                    } else {
                        showMessage(getString(R.string.tip_two_passwords_do_not_match));
                        passwordDialog.hideLoading();
                    }
                }
            });
        }

        // show is skipped while the fragment is already added, so it is not added to the fragment
        // manager a second time.
        if (!passwordDialog.isAdded()) {
            passwordDialog.show(getSupportFragmentManager(), "keyboard");
        }

        // Without a stored pay password the dialog is cleared and put in mode 272 so that a
        // password is set first; otherwise it starts in mode 274 to place the order.
        if (!AppPrefs.getInstance(this).hasPayPassword()) {
            passwordDialog.reset();
            passwordDialog.setMode(272);

        } else {
            passwordDialog.setMode(274);
        }
    }

    @Override
    public void showLimit(LimitCashEntity result) {
        // A limit above 100 is truncated to an int for the hint, so 5000.75 shows as 5000. A limit
        // of 100 or less disables both the field and the confirm button and shows a used-up hint
        // instead.
        if (result.getAmount() > 100.0F) {
            limitAmount = (int) result.getAmount();
            String template = String.format(getString(R.string.transfer_limit_amount), limitAmount);
            amountEdit.setHint(Html.fromHtml("<small><small>" + template + "</small></small>"));

        } else {
            amountEdit.setHint(Html.fromHtml("<small><small>今天投资额已用尽</small></small>"));
            amountEdit.setEnabled(false);
            confirmButton.setEnabled(false);
        }

        // An empty stored bank name makes the presenter load the card, and showCardInfo fills the
        // same views; otherwise the card section is filled from preferences.
        if (TextUtils.isEmpty(AppPrefs.getInstance(this).getBankName())) {
            getPresenter().loadBankCard();

        } else {
            CardInfoSubject bankInfo = AppPrefs.getInstance(this).getBankCard();
            Glide.with(this)
                    .load(bankInfo.getBank_icon())
                    .into(bankIcon);
            bankName.setText(bankInfo.getBank_name());
            limitDesc.setText(bankInfo.getLimit_desc());
            cardTail.setText("尾号" + AppPrefs.getInstance(this).getBankCardNo());
        }
    }

    @Override
    public void clearInputs() {
        if (passwordDialog != null) {
            passwordDialog.clearInput();
        }
    }

    @Override
    public void showPasswordPrompt() {
        if (passwordDialog != null) {
            // Mode 275 makes the next confirmed entry in the dialog call submitTransfer.
            passwordDialog.setMode(275);
        }
    }

    @Override
    public void close() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onPasswordSet(boolean success) {
        if (success) {
            passwordDialog.setMode(274);
            showMessage("交易密码设置成功");

        } else {
            passwordDialog.hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored login state of 1 closes this screen whenever it comes back to the foreground.
        if (AppPrefs.getInstance(this).getLoginState() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup and dialog are dismissed on destroy so they do not outlive the activity
        // window; the dialog is dismissed only while it still has a Dialog attached.
        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
        }

        if (passwordDialog != null && passwordDialog.getDialog() != null) {
            passwordDialog.dismiss();
        }
    }

    /**
     * Builds the keypad once, bound to the amount field, with its confirm key running
     * validateAmount. It is shown at the bottom of the container only when it is not already
     * showing.
     */
    final void showKeyboard() {
        if (keyboardPopup == null) {
            keyboardPopup = new KeypadPopup(this, amountEdit);
            keyboardPopup.setListener(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    validateAmount();
                }
            });
        }

        if (!keyboardPopup.isShowing()) {
            keyboardPopup.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The scroll callbacks are registered in initData but do nothing.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    // Keeps the system soft keyboard from showing, since the custom keypad is used instead.
    public void hideSoftInput(EditText mEditText) {
        // API 10 and lower use a null input type to stop the soft keyboard, and API 21 and up call
        // setShowSoftInputOnFocus directly. Versions in between set the window's soft input to
        // always hidden, then look up and invoke the same method by reflection, with any failure
        // only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            mEditText.setInputType(InputType.TYPE_NULL);

        } else if (Build.VERSION.SDK_INT >= 21) {
            mEditText.setShowSoftInputOnFocus(false);

        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(mEditText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
