/*
 * Screen for moving money out of the account balance to the bank card stored in AppPrefs. The
 * system soft keyboard is turned off on the amount field, so amounts come from a KeypadPopup, and
 * a TransferAmountWatcher caps them at the balance. The presenter reports the free-transfer count
 * and the remaining balance through showFreeTimes, which fills balance and disables submitting
 * when it is zero. Submitting, from the send button or the keypad's confirm, checks the amount and
 * then opens a PasswordKeyboardDialog. That dialog either creates the order or first sets a trade
 * password, and the presenter later reports back through close, showOrderError and onPasswordSet.
 * A help panel opened from the menu covers the form and swallows input until it is closed.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.evdatec.cashbox.entity.FreeTimesEntity;
import com.evdatec.cashbox.module.transfer.FreeTimesPresenter;
import com.evdatec.cashbox.module.transfer.FreeTimesView;
import com.evdatec.cashbox.module.transfer.presenter.FreeTimesPresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.KeyboardUtil;
import com.evdatec.cashbox.util.ScreenUtil;
import com.evdatec.cashbox.widget.dialog.KeyboardConfirmListener;
import com.evdatec.cashbox.widget.dialog.KeypadPopup;
import com.evdatec.cashbox.widget.dialog.OnConfirmListener;
import com.evdatec.cashbox.widget.dialog.PasswordKeyboardDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.lang.reflect.Method;

public class TransferOutActivity extends BaseActivity<FreeTimesView, FreeTimesPresenter, FreeTimesPresenterImpl>
        implements FreeTimesView, ObservableScrollViewCallbacks {

    /**
     * Package-private because TransferAmountWatcher reads and rewrites it.
     */
    EditText amountInput;
    private TextView timesLeftText;

    private TextView amountText;
    /**
     * Parsed from the presenter's remaining amount in showFreeTimes. It is 0 until that call, so
     * an entry made earlier is replaced with "0.0" by the watcher.
     */
    float balance;
    private ObservableScrollView scrollView;

    private TextView bankNameText;
    private TextView cardTailText;
    private ImageView bankIcon;
    private TextView hintText;
    private Button submitButton;
    /**
     * Screen width minus 32 dp; the widest the balance text may grow when showFreeTimes fits its
     * size.
     */
    private int contentWidth;

    /**
     * Created on the first showAmountPopup call and reused; dismissed on send, on closing the help
     * panel and in onDestroy.
     */
    private KeypadPopup amountPopup;
    /**
     * Created lazily by showKeyboardDialog; showOrderError and onPasswordSet use it without a null
     * check, so they depend on that dialog having been opened.
     */
    PasswordKeyboardDialog keyboardDialog;
    View keyboardPanel;

    /**
     * The focus listener shows the popup only while this is false, then sets it back to true.
     */
    boolean popupPending = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds a FreeTimesPresenterImpl with this activity as its view, which receives
        // showFreeTimes, close, showOrderError and onPasswordSet.
        super.attachPresenter(FreeTimesPresenterImpl.class, this);

        trackEvent(R.string.event_transfer_out, R.string.event_label_enter, R.string.event_category_transfer);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollViewCallbacks(this);

        amountText = (TextView) findViewById(R.id.text_amount);

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        amountText.setTypeface(font);

        submitButton = (Button) findViewById(R.id.btn_send);
        submitButton.setOnClickListener(this);

        bankNameText = (TextView) findViewById(R.id.text_card_name);
        cardTailText = (TextView) findViewById(R.id.text_card_number);
        bankIcon = (ImageView) findViewById(R.id.img_card_logo);

        hintText = (TextView) findViewById(R.id.text_operation_hint);

        keyboardPanel = findViewById(R.id.keyboard_panel);

        contentWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 32.0F);
    }

    @Override
    protected void initListeners() {
        // Alpha 0 makes the toolbar fully transparent while keeping the action bar colour as its
        // base.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.0F,
                ContextCompat.getColor(this, R.color.actionbar_bg_color)));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        styleToolbar();

        amountInput = (EditText) findViewById(R.id.text_amount_input);

        // Each nested small tag shrinks the hint a further step, so the hint renders well below
        // the large amount font.
        amountInput.setHint(Html.fromHtml("<small><small><small>"
                +getString(R.string.hint_transfer_amount)+"</small></small></small>"));

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        amountInput.setTypeface(font);

        // Registered after amountInput is bound, because the watcher's callbacks dereference it
        // through this activity.
        amountInput.addTextChangedListener(new TransferAmountWatcher(this));
        timesLeftText = (TextView) findViewById(R.id.text_times_left);

        //show bank info
        CardInfoSubject bankCard = AppPrefs.getInstance(this).getBankCard();
        // With no stored card, the logo, name and card number views keep their layout defaults.
        if (bankCard != null) {
            Glide.with(this)
                    .load(bankCard.getBank_icon())
                    .into(bankIcon);
            bankNameText.setText(bankCard.getBank_name());
            String cardTail = String.format("尾号%s", AppPrefs.getInstance(this).getBankCardNo());
            cardTailText.setText(cardTail);
        }

        hintText.setText(R.string.hint_send_instantly);

        // Both fields stop showing the system keyboard on focus, leaving the KeypadPopup as the
        // input path for the amount.
        disableSoftKeyboard((EditText)findViewById(R.id.edit_keyboard_stub));
        disableSoftKeyboard(amountInput);
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!popupPending) {
                        showAmountPopup();
                        popupPending = true;
                    }
                }
            }
        });

        // Clicks reopen the popup even when the field already has focus and no focus change fires.
        amountInput.setOnClickListener(this);
    }

    /**
     * Runs from onCreateOptionsMenu. Returning true from the touch listener while the panel is
     * visible consumes the touch, so the form underneath gets no taps.
     */
    private void setupTipViews() {
        ((TextView) findViewById(R.id.text_tip_1))
                .setText(Html.fromHtml(getString(R.string.msg_fee_free)));
        ((TextView) findViewById(R.id.text_tip_2))
                .setText(Html.fromHtml(getString(R.string.msg_fee_extra)));
        ((TextView) findViewById(R.id.text_tip_3))
                .setText(Html.fromHtml(getString(R.string.msg_fee_result)));
        ((TextView) findViewById(R.id.text_tip_4))
                .setText(Html.fromHtml(getString(R.string.msg_fee_detail)));

        findViewById(R.id.tv_close).setOnClickListener(this);
        // swallow touches while the panel is shown
        keyboardPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return keyboardPanel.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Override
    protected int getTitleId() {
        return R.string.title_transfer_out;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transfer_out;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed whether or not validation passed.
        if (v.getId() == R.id.btn_send) {
            validateAndSubmit();

            if (amountPopup != null) {
                amountPopup.dismiss();
            }

        } else if (v.getId() == R.id.tv_close) {

            if (amountPopup != null) {
                amountPopup.dismiss();
            }

            keyboardPanel.setVisibility(View.GONE);
            // Hiding the panel re-enables scrolling of the form behind it.
            scrollView.setEnabled(true);

        } else if (v.getId() == R.id.text_amount_input) {
            showAmountPopup();
        }
    }

    /**
     * Shared by the send button and the keypad's confirm. An empty field or a value below 2 shows
     * a toast and stops; for example "1.5" is rejected while "2" opens the password dialog.
     */
    final void validateAndSubmit() {
        trackEvent(R.string.event_submit);

        String value = amountInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            showToast(getString(R.string.error_amount_empty));
            return;
        }
        if (Float.parseFloat(value) < 2) {
            showToast(getString(R.string.error_amount_too_low));
            return;
        }

        showKeyboardDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cash_out, menu);

        // Tip views are bound here, once the menu exists.
        setupTipViews();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the help panel is open, every item is consumed, including home-as-up.
        if (keyboardPanel.getVisibility() == View.VISIBLE) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.item_question:
                if (keyboardPanel.getVisibility() != View.VISIBLE) {
                    keyboardPanel.setVisibility(View.VISIBLE);
                    // The system keyboard would otherwise stay on top of the panel.
                    if (isKeyboardVisible()) {
                        KeyboardUtil.hideKeyboard(this);
                    }
                }

                return true;

            // The service item is only tracked here; handling falls through to the superclass.
            case R.id.item_service:
                trackEvent(R.string.event_service, R.string.event_label_click, R.string.event_category_transfer);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Result type 274 passes the amount text and the single entered password to createOrder. Any
     * other type expects two entries and sets the trade password only when they match; otherwise
     * it shows a toast and clears the dialog's input.
     */
    private void showKeyboardDialog() {
        if (keyboardDialog == null) {
            keyboardDialog = new PasswordKeyboardDialog();
            keyboardDialog.setKeyboardListener(new KeyboardConfirmListener() {
                @Override
                public void onKeyboardResult(int type, String... values) {
                    if (type == 274) {
                        getPresenter().createOrder(amountInput.getText().toString(),
                                values[0]);
                    } else {
                        if (TextUtils.equals(values[0], values[1])) {
                            getPresenter().setTradePassword(values[0]);
                        } else {
                            showToast(getString(R.string.error_not_equal));
                            keyboardDialog.clearInput();
                        }
                    }
                }
            });
        }

        // Skips show when the fragment is already attached, so repeated submits do not add it
        // twice.
        if (!keyboardDialog.isAdded()) {
            keyboardDialog.show(getSupportFragmentManager(), "keyboard");
        }

        // The mode is chosen on every call: 272 with a reset when no pay password is stored, 274
        // otherwise.
        if (!AppPrefs.getInstance(this).hasPayPassword()) {
            keyboardDialog.setMode(272);
            keyboardDialog.reset();
        } else {
            keyboardDialog.setMode(274);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        int loginState = AppPrefs.getInstance(this).getLoginState();

        // A stored login state of 1 ends this screen whenever it resumes.
        if (loginState == 1) {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replays the restored scroll position into onScrollChanged, which does nothing here.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup does not outlive the activity's window.
        if (amountPopup != null) {
            amountPopup.dismiss();
        }
    }

    final void showAmountPopup() {
        if (amountPopup == null) {
            // The popup is tied to amountInput, and its confirm runs the same validation as the
            // send button.
            amountPopup = new KeypadPopup(this, amountInput);
            amountPopup.setListener(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    validateAndSubmit();
                }
            });
        }

        // Showing only when hidden avoids stacking the popup at the bottom of the container.
        if (!amountPopup.isShowing()) {
            amountPopup.showAtLocation(findViewById(R.id.layout_container),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showFreeTimes(FreeTimesEntity entity) {

        // The message is filled with the free transfers left and a fixed "5", then rendered as
        // HTML.
        String tip = String.format(getString(R.string.msg_fee_overview),
                String.valueOf(entity.getTimes_left()),
                "5");
        timesLeftText.setText(Html.fromHtml(tip));

        balance = Float.parseFloat(entity.getAmount_left());
        // The raw balance string is displayed and its text size fitted into contentWidth, between
        // 63 and 16.
        ScreenUtil.fitTextSize(amountText, entity.getAmount_left(), contentWidth, 63, 16);

        // Only an exact zero balance disables the send button and the amount field.
        if (balance == 0) {
            submitButton.setEnabled(false);
            amountInput.setEnabled(false);
        }
    }

    @Override
    public void close() {
        // The password dialog is dismissed before the activity finishes.
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
        }
        finish();
    }

    @Override
    public void showOrderError(String message) {
        // Clearing the entered password lets the user retry in the same dialog.
        keyboardDialog.clearInput();
        showToast(message);
    }

    @Override
    public void onPasswordSet(boolean success) {
        if (success) {
            // Switching to mode 274 makes the next confirmed entry create the order instead of
            // setting a password again.
            keyboardDialog.setMode(274);
            showToast("交易密码设置成功");
        } else {
            keyboardDialog.clearInput();
        }
    }

    public void disableSoftKeyboard(EditText edittext) {

        // At API level 10 or lower the field takes no input type. At 21 and above the public
        // setter is used. Between those, the window hides the soft keyboard and
        // setShowSoftInputOnFocus is invoked by reflection, because it is not in the public SDK
        // there. Any reflection failure is only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            edittext.setInputType(InputType.TYPE_NULL);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            edittext.setShowSoftInputOnFocus(false);
        }
        else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edittext, false);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
