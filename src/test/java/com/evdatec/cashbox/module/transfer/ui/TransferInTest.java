/*
 * Drives the transfer-in screen under Robolectric against the server and logged-in user from
 * TransferTestBase. Each test opens the activity with open(), presses the password dialog's keys
 * through the shared type helper, and checks both the views and the server's records through
 * direct api calls. The first test runs the first-time flow: set a trade password, enter it,
 * confirm with an SMS code, then land on the order screen. The second covers amount validation and
 * password errors, and the third starts with the daily cap almost spent.
 */
package com.evdatec.cashbox.module.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransferInTest extends TransferTestBase {

    /**
     * The limit hint and the card tail are filled in asynchronously, so open() waits for both
     * before returning; asserting earlier would read empty views.
     */
    private TransferInActivity open() throws Exception {
        final TransferInActivity activity = Robolectric.buildActivity(TransferInActivity.class).setup().get();
        waitFor(() -> activity.amountEdit.getHint() != null && text(activity, R.id.card_no_text).length() > 0);
        return activity;
    }

    /**
     * Reads the dialog's prompt line, which changes as the dialog moves between setting, entering
     * and confirming.
     */
    private String hint(TransferInActivity activity) {
        return ((TextView) activity.passwordDialog.getView().findViewById(R.id.input_msg)).getText().toString();
    }

    @Test
    public void setsTradePasswordOrdersConfirmsByCodeAndShowsTheResult() throws Exception {
        TransferInActivity activity = open();
        assertEquals("今日还可转入50000元", activity.amountEdit.getHint().toString());
        assertEquals("工商银行", text(activity, R.id.bank_name));
        assertEquals("尾号1234", text(activity, R.id.card_no_text));
        assertEquals("工商银行", AppPrefs.getInstance(activity).getBankCard().getBank_name());

        activity.amountEdit.setText("1000.5");
        activity.findViewById(R.id.confirm_btn).performClick();
        // No trade password exists yet, so twelve digits are typed: six to set it and the same six
        // again to repeat it.
        type(activity.passwordDialog, "123456123456");
        waitFor(() -> "交易密码设置成功".equals(toast()));
        // Once the password is set, the dialog asks for it, and a correct entry moves it on to the
        // SMS code prompt.
        type(activity.passwordDialog, "123456");
        waitFor(() -> "请输入短信验证码".equals(hint(activity)));
        // The first code is kept so the resend below can be detected when the server's latest code
        // for PHONE differs from it.
        String firstCode = server.lastCode(PHONE);
        activity.passwordDialog.getView().findViewById(R.id.tx_code).performClick();
        // The progress bar shows as soon as resend is tapped, before the server has answered.
        assertEquals(android.view.View.VISIBLE, activity.passwordDialog.getView().findViewById(R.id.progress_bar).getVisibility());
        waitFor(() -> !firstCode.equals(server.lastCode(PHONE)));
        type(activity.passwordDialog, server.lastCode(PHONE));
        // Entering the latest code confirms the order, and the activity finishes on success.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, call(api.getBillRecord(C, next.getStringExtra("record_id"))).getStatus());
        // The entered 1000.5 is reported back by the server as the balance 1000.50.
        assertEquals("1000.50", call(api.getFreeTimes(C)).getAmount_left());
    }

    @Test
    public void checksAmountCapsAtTheLimitAndRejectsMismatchAndWrongPayPassword() throws Exception {
        TransferInActivity activity = open();
        // With an empty amount, the click fails the 100 minimum and only a toast appears.
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals("转入金额不能少于100元", toast());
        activity.amountEdit.setText("99.9");
        activity.findViewById(R.id.confirm_btn).performClick();
        // 99.9 is still under the minimum, so no password dialog is created.
        assertEquals(null, activity.passwordDialog);
        activity.amountEdit.setText("60000");
        // Typing 60000 is clamped on entry to 50000, the cap shown in the hint.
        assertEquals("50000", activity.amountEdit.getText().toString());

        activity.findViewById(R.id.confirm_btn).performClick();
        // The two halves differ, so the toast reports the mismatch and the dialog returns to
        // asking for a new password.
        type(activity.passwordDialog, "123456654321");
        assertEquals("两次输入的密码不一致", toast());
        assertEquals("请设置6位交易密码", hint(activity));
        type(activity.passwordDialog, "111111111111");
        waitFor(() -> "交易密码设置成功".equals(toast()));
        type(activity.passwordDialog, "222222");
        waitFor(() -> "交易密码错误".equals(toast()));
        assertEquals("请输入交易密码", hint(activity));
        // Neither attempt completed, so the balance stays at 0.00.
        assertEquals("0.00", call(api.getFreeTimes(C)).getAmount_left());
    }

    @Test
    public void limitUsedUpDisablesEntry() throws Exception {
        // With 49950 of the 50000 daily cap already used, 50 remains, which is under the 100
        // minimum; the screen treats this as used up and disables entry.
        payPasswordCardAndBalance("49950");
        TransferInActivity activity = open();
        assertEquals("今天投资额已用尽", activity.amountEdit.getHint().toString());
        assertFalse(activity.amountEdit.isEnabled());
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());
        assertTrue(activity.findViewById(R.id.bank_icon).isShown());
    }
}
