/*
 * Drives the transfer-out screen. Each test first gives the user a pay password, the saved card
 * and a balance through payPasswordCardAndBalance, then opens the activity with open(), which
 * waits until the balance has loaded. Password entry goes through the keyboard dialog using the
 * shared type helper. The first test spends every free transfer with direct api calls so that the
 * screen's own order carries a charge; the second covers validation, the balance cap, password
 * errors and the help panel opened from the menu.
 */
package com.evdatec.cashbox.module.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransferOutTest extends TransferTestBase {

    private TransferOutActivity open() throws Exception {
        final TransferOutActivity activity = Robolectric.buildActivity(TransferOutActivity.class).setup().get();
        waitFor(() -> activity.balance > 0);
        return activity;
    }

    @Test
    public void ordersWithThePayPasswordAndChargesOnceFreeTimesAreUsed() throws Exception {
        payPasswordCardAndBalance("1000");
        // Five outs of 10 use every free transfer for the month, which shows as 0 / 5, and leave
        // 1000 − 50 = 950.00.
        for (int i = 0; i < 5; i++) call(api.createTransferOutOrder(C, "10", "123456"));
        TransferOutActivity activity = open();
        assertEquals("950.00", text(activity, R.id.text_amount));
        assertEquals("本月剩余免费转出次数 0 / 5 次", text(activity, R.id.text_times_left));
        assertEquals("工商银行", text(activity, R.id.text_card_name));
        assertEquals("尾号1234", text(activity, R.id.text_card_number));

        activity.amountInput.setText("100");
        activity.findViewById(R.id.btn_send).performClick();
        type(activity.keyboardDialog, "123456");
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderShowActivity.class.getName(), next.getComponent().getClassName());
        // With no free transfers left, the 100 order carries a charge of 2.00.
        assertEquals("2.00", next.getStringExtra("charge"));
        assertEquals(1, call(api.getBillRecord(C, next.getStringExtra("record_id"))).getType());
        assertEquals("850.00", call(api.getFreeTimes(C)).getAmount_left());   // the charge comes out of the amount
    }

    @Test
    public void checksAmountCapsAtBalanceRejectsWrongPasswordsAndShowsHelp() throws Exception {
        payPasswordCardAndBalance("500");
        TransferOutActivity activity = open();
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入转出金额", toast());
        activity.amountInput.setText("1.5");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("转出金额不能少于2元", toast());
        activity.amountInput.setText("800");
        // Typing 800 against a 500 balance is replaced by the balance, written with one decimal as
        // 500.0 rather than the two shown in the balance view.
        assertEquals("500.0", activity.amountInput.getText().toString());

        activity.findViewById(R.id.btn_send).performClick();
        type(activity.keyboardDialog, "654321");
        waitFor(() -> "交易密码错误".equals(toast()));
        // Clearing the flag makes the next click open the dialog in set-password mode, so the
        // twelve digits are read as a new password and its repeat, and they do not match.
        AppPrefs.getInstance(activity).setPayPassword(false);
        activity.findViewById(R.id.btn_send).performClick();
        type(activity.keyboardDialog, "111111222222");
        assertEquals("两次输入的密码不一致", toast());
        // Neither attempt went through, so the balance is still 500.00.
        assertEquals("500.00", call(api.getFreeTimes(C)).getAmount_left());

        // The help menu item shows keyboardPanel with the charge tip, and tv_close hides it again.
        shadowOf(activity).clickMenuItem(R.id.item_question);
        assertEquals(View.VISIBLE, activity.keyboardPanel.getVisibility());
        assertTrue(text(activity, R.id.text_tip_2).contains("2元"));
        activity.findViewById(R.id.tv_close).performClick();
        assertEquals(View.GONE, activity.keyboardPanel.getVisibility());
    }
}
