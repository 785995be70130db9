/*
 * Exercises the settings screen with the prefs preset to login state 2 and a display name, against
 * TestServer. One test walks the profile rows, the hotline call and the update check, both when a
 * download is offered and when none is. The other confirms logout and checks the prefs, the
 * LoginEvent posted on RxBus and that the screen finishes. Dialogs are confirmed through
 * confirm(), which looks up the DialogFragment by tag and presses the positive button of its
 * AlertDialog.
 */
package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.module.main.ui.SettingActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        // reset() clears the prefs, so the login state and name must be set after it, before any
        // activity is built.
        reset();
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoginState(2);
        prefs.setName("张三");
    }

    /**
     * If no fragment has the tag, or its dialog is not an AlertDialog, the chained casts and calls
     * throw; idle() then runs the work the button click posted.
     */
    private static void confirm(SettingActivity activity, String tag) {
        ((AlertDialog) ((DialogFragment) dialog(activity, tag)).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsProfileOpensPagesCallsServiceAndChecksForUpdates() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.nameText)).getText().toString());
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());

        click(activity, R.id.questionItem);
        Intent faq = nextStarted();
        assertEquals(".module.web.BaseWebActivityNoScroll", faq.getComponent().getShortClassName());
        // The FAQ and about rows start the same web activity and differ only in from_tag, 256 and
        // 16.
        assertEquals(256, faq.getIntExtra("from_tag", 0));
        click(activity, R.id.item_about);
        assertEquals(16, nextStarted().getIntExtra("from_tag", 0));
        click(activity, R.id.item_account);
        assertEquals(".module.login.ui.BindCardActivity", startedClass());
        click(activity, R.id.inviteFriends);
        assertEquals(".module.login.ui.BindCardActivity", startedClass());

        // Granting CALL_PHONE before the tap lets the phone row go straight to its confirm dialog
        // and then to an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.phone);
        confirm(activity, "dialog");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        click(activity, R.id.item_update);
        // The update check replies asynchronously, so the test waits until the dialog tagged
        // update is attached; confirming it starts a service whose download_url is built from the
        // server's base url.
        waitFor(() -> dialog(activity, "update") != null);
        confirm(activity, "update");
        assertEquals(TestServer.server.url() + "download/app-1.1.0.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("download_url"));

        // Dropping the server's versionCode to 1 makes the same tap end with the already-latest
        // toast instead of a dialog.
        TestServer.server.versionCode = 1;
        click(activity, R.id.item_update);
        waitFor(() -> "已经是最新版本".equals(toastText()));
    }

    @Test
    public void logoutAfterConfirmClearsPrefsPostsLoggedOutAndCloses() {
        final List<Boolean> events = new ArrayList<>();
        // The subscription is made before the activity is built so the event posted on logout is
        // caught, and it is removed before the asserts because the RxBus instance is shared by
        // later tests.
        Subscription subscription = RxBus.getInstance().getObservable().ofType(LoginEvent.class)
                .subscribe(event -> events.add(event.isLogin()));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.logout);
        confirm(activity, "dialog");
        subscription.unsubscribe();
        // Logout moves the login state from 2 to 1 and empties the stored name.
        assertEquals(1, prefs.getLoginState());
        assertEquals("", prefs.getName());
        // "[false]" means exactly one LoginEvent was posted and it carried isLogin false.
        assertEquals("[false]", events.toString());
        assertTrue(activity.isFinishing());
    }
}
