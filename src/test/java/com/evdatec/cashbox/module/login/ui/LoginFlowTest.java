/*
 * Tests the sign-in and card-binding screens under Robolectric, against a fresh StubServer for
 * each test. Prefs are cleared before each test, and RxJava hooks are reset and the server stopped
 * afterwards. Requests run off the main thread, so every step that waits on the server goes
 * through await, which idles the main looper between short sleeps. Keypad input is typed by
 * clicking the digit key views. Results are read from view texts, started intents, toasts, RxBus
 * events and AppPrefs.
 */
package com.evdatec.cashbox.module.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.module.main.ui.MainActivity;
import com.evdatec.cashbox.module.transfer.ui.TransferInActivity;
import com.evdatec.cashbox.module.transfer.ui.TransferOutActivity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.stubserver.StubServer;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.CardNumberValidator;
import com.evdatec.cashbox.util.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private static final String PHONE = "13800138000";
    private static final String ID = "11010519491231002X";
    /**
     * Indexed by digit, so DIGIT_KEYS[c - '0'] gives the key view id for characters '0' to '9'.
     */
    private static final int[] DIGIT_KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3,
            R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};
    private StubServer server;
    private AppPrefs prefs;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(app);
        // TestServer.start has already cleared the prefs, so clearing them again here changes
        // nothing.
        prefs.clear();
    }

    @After
    public void tearDown() {
        // Undoes any computation-scheduler hook a test has set, so later tests get the real
        // scheduler.
        RxJavaHooks.reset();
        server.stop();
    }

    /** Idles the main looper until the condition holds (requests run on io, answers on main). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Makes at most 500 passes of about 10 ms sleep plus idle time, roughly five seconds,
        // before giving up.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks one last time, so a timeout fails here with a plain assertion.
        assertTrue(condition.call());
    }

    private static void type(View keys, String digits) {
        for (char c : digits.toCharArray()) {
            // Expects digits only: any other character indexes outside the ten keys.
            keys.findViewById(DIGIT_KEYS[c - '0']).performClick();
        }
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects a toast to have been shown already, unlike UserTestBase.toast, which returns
        // null.
        return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensMainAfterOneAndAHalfSeconds() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 1.4 s nothing has started yet. The next 100 ms reach 1.5 s, when MainActivity starts
        // and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phoneTypedOnTheKeypadRequestsTheCodeAndOpensVerification() throws Exception {
        List<Object> events = new ArrayList<>();
        // Collects every RxBus event from this point on, so the test can read the first one the
        // screen posts.
        RxBus.getInstance().getObservable().subscribe(events::add);
        // Starting from state 2 with login=false, the screen is expected to post a LoginEvent with
        // isLogin false and set the state to 1.
        prefs.setLoginState(2);
        Intent loggedOut = new Intent(app, LoginActivity.class).putExtra("login", false);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loggedOut).setup().get();
        assertFalse(((LoginEvent) events.get(0)).isLogin());
        assertEquals(1, prefs.getLoginState());
        login.phoneEdit.requestFocus();
        // Focusing the phone field opens the keypad as a popup window, and its content view holds
        // the keys.
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        type(keys, PHONE);
        // The field groups the eleven typed digits as 3, 4 and 4, separated by spaces.
        assertEquals("138 0013 8000", login.phoneEdit.getText().toString());

        keys.findViewById(R.id.keyboard_ok).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // reads it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone_num"));
        assertTrue(next.getBooleanExtra("register", false));
        // The code request reached the server, which recorded a code for this phone.
        assertNotNull(server.lastCode(PHONE));
    }

    @Test
    public void verificationCountsDownResendsAndLogsIn() throws Exception {
        // Swapping in a TestScheduler for computation work lets the test advance the countdown in
        // virtual time. tearDown resets the hook.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        List<Object> events = new ArrayList<>();
        RxBus.getInstance().getObservable().subscribe(events::add);
        // A LoginActivity is opened first so the test can later check that a successful
        // verification finished it too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = new Intent(app, VerificationActivity.class).putExtra("phone_num", PHONE);
        final VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // The title shows the phone masked to its first three and last four digits.
        assertEquals("验证码已发送至 138****8000", text(activity, R.id.text_title));
        View resend = activity.findViewById(R.id.sms_code);
        assertFalse(resend.isEnabled());

        // Sixty one-second steps, idling after each so the main-thread updates run. The resend
        // control then shows its resend label.
        for (int i = 0; i < 60; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("重新获取", text(activity, R.id.sms_code));
        resend.performClick();
        // The click disables the control again while a new code is requested.
        assertFalse(resend.isEnabled());
        await(() -> server.lastCode(PHONE) != null);

        // Toggling the agreement control off disables confirm, and the second click turns it back
        // on.
        activity.findViewById(R.id.agreement).performClick();
        assertFalse(activity.confirmButton.isEnabled());
        activity.findViewById(R.id.agreement).performClick();
        new AgreementSpan(activity).onClick(null);
        // Clicking the span opens an activity whose from_tag extra is 64.
        assertEquals(64, shadowOf(activity).getNextStartedActivity().getIntExtra("from_tag", 0));
        ((TextView) activity.findViewById(R.id.code)).setText(server.lastCode(PHONE));
        assertEquals(View.GONE, activity.voiceCodeText.getVisibility());
        activity.confirmButton.performClick();
        // A successful confirm finishes this screen. The login state becomes 2 and the last event
        // is a login. The earlier LoginActivity is finished, and cookie, session id and masked
        // name are stored.
        await(activity::isFinishing);
        assertEquals(2, prefs.getLoginState());
        assertTrue(((LoginEvent) events.get(events.size() - 1)).isLogin());
        assertTrue(login.isFinishing());
        assertNotNull(prefs.getCookie());
        assertNotNull(prefs.getSessionId());
        assertEquals("138****8000", prefs.getName());
        assertFalse(prefs.hasBankKey());
    }

    @Test
    public void bindCardChecksTheCodeSetsTheTradePasswordAndRebinds() throws Exception {
        TestServer.login(PHONE);
        // With bind_card 2, the screen starts at name and ID entry, and next reveals the card info
        // layout.
        Intent intent = new Intent(app, BindCardActivity.class).putExtra("bind_card", 2);
        final BindCardActivity activity = Robolectric.buildActivity(BindCardActivity.class, intent).setup().get();
        activity.nameEdit.setText("张三");
        activity.idCardEdit.setText(ID);
        activity.nextButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_info_layout).getVisibility());
        activity.cardNumberEdit.setText("6222020000000000001");
        activity.phoneEdit.requestFocus();
        // Moving focus to the phone field after the card number makes the screen fill in a bank
        // name, which the test waits for.
        await(() -> "工商银行".equals(text(activity, R.id.bank_name)));
        activity.phoneEdit.setText(PHONE);
        activity.submitButton.performClick();
        // The keypad dialog's view exists only after the fragment has run onCreateView, so the
        // test waits for it too.
        await(() -> activity.keyboardDialog != null && activity.keyboardDialog.getView() != null);

        View keys = activity.keyboardDialog.getView();
        // Typing the server's six-digit code on the keypad submits it, and the test waits for
        // hasBankKey to turn true.
        type(keys, server.lastCode(PHONE));
        await(prefs::hasBankKey);
        // Twelve digits make two six-digit entries, a first and a repeat of a new password.
        // Because they differ, a mismatch toast is shown.
        type(keys, "123456654321");
        assertEquals(app.getString(R.string.psw_confirm_error), lastToast());
        // Matching entries set the trade password. The screen then finishes and opens the
        // transfer-in screen.
        type(keys, "123456123456");
        await(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferInActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(prefs.hasPayPassword());
        assertEquals("工商银行", prefs.getBankName());
        final TransferInActivity transferIn = Robolectric.buildActivity(TransferInActivity.class, started).setup().get();
        // The card tail 0001 comes from the last four digits of the card number typed above.
        await(() -> "尾号0001".equals(text(transferIn, R.id.card_no_text)));
        assertEquals("工商银行", text(transferIn, R.id.bank_name));

        // This is a second bind with bind_card 4 and bind_card_again. The rebind flag is set in
        // prefs before any input.
        intent = new Intent(app, BindCardActivity.class).putExtra("bind_card", 4).putExtra("bind_card_again", true);
        final BindCardActivity rebind = Robolectric.buildActivity(BindCardActivity.class, intent).setup().get();
        prefs.setRebindCard(true);
        rebind.cardNumberEdit.setText("6227000000000000");
        rebind.phoneEdit.requestFocus();
        await(() -> rebind.findViewById(R.id.bank_name).getVisibility() == View.VISIBLE);
        rebind.phoneEdit.setText("13900139000");
        rebind.submitButton.performClick();
        await(() -> rebind.keyboardDialog != null && rebind.keyboardDialog.getView() != null);
        // The code is the one recorded for the new phone number that the rebind submitted.
        type(rebind.keyboardDialog.getView(), server.lastCode("13900139000"));
        await(rebind::isFinishing);
        started = shadowOf(rebind).getNextStartedActivity();
        // A rebind leads to transfer-out and clears the rebind flag.
        assertEquals(TransferOutActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(prefs.isRebindCard());
        TransferOutActivity transferOut = Robolectric.buildActivity(TransferOutActivity.class, started).setup().get();
        assertEquals("建设银行", text(transferOut, R.id.text_card_name));
        // The tail 0000 comes from the last four digits of the rebound card number.
        assertEquals("尾号0000", text(transferOut, R.id.text_card_number));

        // A new login of this user brings the bound card's tail with it.
        prefs.setBankCardNo("");
        // A fresh code is requested directly through the API, then entered on the verification
        // screen. The login answer then restores the tail cleared above.
        ApiClient.getInstance().getService().getVerifyCode("max-age=0", PHONE).toBlocking().first();
        intent = new Intent(app, VerificationActivity.class).putExtra("phone_num", PHONE);
        final VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        ((TextView) verify.findViewById(R.id.code)).setText(server.lastCode(PHONE));
        verify.confirmButton.performClick();
        await(verify::isFinishing);
        assertEquals("0000", prefs.getBankCardNo());
    }

    @Test
    public void badInputIsRejectedWithItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone and then a partial one are each rejected with their own toast.
        login.submitPhone();
        assertEquals("请输入手机号码", lastToast());
        login.phoneEdit.setText("138 0013");
        login.submitPhone();
        assertEquals("手机号码格式不正确", lastToast());

        CardNumberValidator validator = new CardNumberValidator();
        // A 12-character ID fails the length rule, and month 13 in 19491331 fails the birth-date
        // rule. A lowercase x as the last character passes.
        assertEquals("请输入18位身份证号码", validator.validate("110105194912"));
        assertEquals("身份证号码中的出生日期无效", validator.validate("110105194913310021"));
        assertNull(validator.validate("11010519491231002x"));
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        bind.nameEdit.setText("张三");
        bind.idCardEdit.setText("110105194912310021");
        bind.nextButton.performClick();
        // This number passes the length and date rules but fails the check character, so the
        // screen stays on the input layout.
        assertEquals("身份证号码校验位错误", lastToast());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.input_layout).getVisibility());
        bind.idCardEdit.setText(ID);
        bind.nextButton.performClick();
        // 15 digits fail the rule that allows only 16 or 19 digits.
        bind.cardNumberEdit.setText("622202000000001");
        bind.phoneEdit.setText(PHONE);
        bind.submitButton.performClick();
        assertEquals("请输入16位或19位银行卡号", lastToast());
        bind.cardNumberEdit.setText("6222020000000001");
        // A 10-digit phone is rejected with the same message as an empty one.
        bind.phoneEdit.setText("1380013800");
        bind.submitButton.performClick();
        assertEquals("请输入手机号码", lastToast());

        ApiClient.getInstance().getService().getVerifyCode("max-age=0", PHONE).toBlocking().first();
        Intent intent = new Intent(app, VerificationActivity.class).putExtra("phone_num", PHONE);
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // An empty code is rejected on the screen without a request.
        verify.confirmButton.performClick();
        assertEquals("验证码不能为空", lastToast());
        ((TextView) verify.findViewById(R.id.code)).setText("000000");
        verify.confirmButton.performClick();
        // A wrong code goes to the server, whose rejection shows as a toast. The screen stays open
        // and the login state stays 1.
        await(() -> "验证码错误".equals(lastToast()));
        assertFalse(verify.isFinishing());
        assertEquals(1, prefs.getLoginState());
    }
}
