/*
 * Shared fixture for the transfer screen tests, built on UserTestBase's logged-in user, server and
 * api. bindCard runs before every test so a card is always bound. Tests that need an account ready
 * to transfer out call payPasswordCardAndBalance, and all of them press dialog keys through type.
 */
package com.evdatec.cashbox.module.transfer.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.module.UserTestBase;
import com.evdatec.cashbox.util.AppPrefs;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user with a bound 工商银行 card (tail 1234), against a fresh stand-in server. */
public abstract class TransferTestBase extends UserTestBase {

    @Before
    public void bindCard() {
        // Binding takes two calls in order: this request, then confirmation with the SMS code the
        // server last sent to PHONE.
        call(api.bindBankCard(C, "张三", "11010519491231002X", "6222020000001234", PHONE));
        call(api.verifyBindCode(C, server.lastCode(PHONE), PHONE));
    }

    /** Pay password 123456, the card saved in prefs as the transfer-in screen saves it, and money in. */
    void payPasswordCardAndBalance(String amount) {
        call(api.setTradePassword(C, "123456", null));
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPayPassword(true);
        prefs.setBankCardNo("1234");
        prefs.setBankCard(new Gson().toJson(call(api.getCardDetail(C, "工商银行"))));
        // transferIn funds the account only after the pay password and card are set up.
        transferIn(amount);
    }

    /**
     * Presses one key per character, mapping each to keys[c - '0']; only digits 0 to 9 land inside
     * the array, and any other character throws an index error.
     */
    static void type(DialogFragment dialog, String digits) {
        int[] keys = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
                R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};
        // The main looper is idled first so that a dialog shown just before has created its view.
        shadowOf(Looper.getMainLooper()).idle();
        for (char c : digits.toCharArray()) dialog.getView().findViewById(keys[c - '0']).performClick();
    }
}
