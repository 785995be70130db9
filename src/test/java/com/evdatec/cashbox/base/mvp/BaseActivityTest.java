/*
 * Checks AccountActivity, with a user logged in through UserTestBase. A hideProgress made before
 * the looper runs must leave no fragment tagged progress. A recreation while the progress shows
 * must not leave one in the fragment manager either.
 */
package com.evdatec.cashbox.base.mvp;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdatec.cashbox.module.UserTestBase;
import com.evdatec.cashbox.module.settings.ui.AccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseActivityTest extends UserTestBase {
    @Test
    public void progressHiddenAtOnceClosesAndARecreationWhileItShowsLeavesNoneUp() {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        controller.get().showProgress();
        controller.get().hideProgress();   // before the dialog fragment has made its dialog
        // Idling runs the pending fragment transactions, so the lookup sees the final state rather
        // than a queued one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("progress"));

        controller.get().showProgress();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();   // a rotation while it shows
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("progress"));
    }
}
