/*
 * Checks that values written through one AppPrefs.getInstance call are read back through another,
 * and that clear() resets login state to 1, drops the bank key flag and the saved card, yet keeps
 * the cookie.
 */
package com.evdatec.cashbox.util;

import static org.junit.Assert.*;

import com.evdatec.cashbox.CashBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void valuesWrittenAtLoginReadBackAndLogoutClearsThem() {
        AppPrefs prefs = AppPrefs.getInstance(CashBoxApplication.getInstance());
        prefs.setLoginState(2);
        prefs.setBankKey(true);
        prefs.setCookie("token-1");
        // The card is stored as JSON text and parsed back into an object by getBankCard.
        prefs.setBankCard("{\"bank_name\":\"招商银行\",\"limit_desc\":\"单笔5万\"}");

        AppPrefs again = AppPrefs.getInstance(CashBoxApplication.getInstance());
        assertEquals(2, again.getLoginState());
        assertTrue(again.hasBankKey());
        assertEquals("token-1", again.getCookie());
        assertEquals("招商银行", again.getBankCard().getBank_name());

        again.clear();
        // Clearing through again is seen through prefs, so both references read the same stored
        // values.
        assertEquals(1, prefs.getLoginState());
        assertFalse(prefs.hasBankKey());
        assertNull(prefs.getBankCard());
        assertEquals("token-1", prefs.getCookie());
    }
}
