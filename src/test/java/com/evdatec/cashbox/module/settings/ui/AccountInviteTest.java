/*
 * Covers the account and invite screens on top of UserTestBase: resetting the trade password
 * through the keypad dialog and an SMS code held by the server, and InviteFriendsActivity opened
 * plain, from an activity tile or from an event banner. The password tests then place a
 * transfer-in order through call() with the password that should now be valid. The invite tests
 * drive the WebView through its shadow: the loaded url, the session cookie, the error and retry
 * views and back navigation.
 */
package com.evdatec.cashbox.module.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.ActivityEntity;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.module.UserTestBase;
import com.evdatec.cashbox.module.login.ui.BindCardActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.dialog.ShareDialogFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class AccountInviteTest extends UserTestBase {
    /**
     * Tile and banner app_url paths are loaded on this same host, as the banner test's url shows.
     */
    private static final String FRIENDS = "https://www.app-host.example/h5/friends";

    /**
     * Each digit character maps to its key id by c - '0', so only 0 to 9 may be typed; the idle
     * first makes sure the dialog's view has been created.
     */
    private static void type(DialogFragment dialog, String digits) {
        int[] keys = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
                R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};
        shadowOf(Looper.getMainLooper()).idle();
        for (char c : digits.toCharArray()) dialog.getView().findViewById(keys[c - '0']).performClick();
    }

    /** Asks for a code, resends it, types code and new password; returns the toast. */
    private String resetTradePassword(boolean rightCode) throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        activity.findViewById(R.id.rst_password).performClick();
        // The keyboard dialog appears only after the code request is answered, so the test waits
        // for its tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("keyboard") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("keyboard");
        // The first code is kept so the wait below can tell when the resend has produced a
        // different one.
        String first = server.lastCode(PHONE);
        dialog.getView().findViewById(R.id.tx_code).performClick();   // 276: resend
        waitFor(() -> !first.equals(server.lastCode(PHONE)));
        type(dialog, rightCode ? server.lastCode(PHONE) : first);   // 275 → 277
        type(dialog, "654321");
        // Both outcomes end with a toast and the dialog dismissed, so one wait serves both.
        waitFor(() -> toast() != null && !dialog.isAdded());
        return toast();
    }

    @Test
    public void resetsTheTradePasswordWithTheSmsCode() throws Exception {
        invest(0);
        assertEquals("重置密码成功", resetTradePassword(true));
        // An order placed with 654321 checks that the server now takes the new password.
        call(api.createTransferInOrder(C, "100", "654321"));   // the server takes the new password
    }

    @Test
    public void aWrongCodeKeepsTheOldPassword() throws Exception {
        invest(0);
        assertEquals("密码设置失败", resetTradePassword(false));
        // After the failed reset the old password 123456 still places an order.
        call(api.createTransferInOrder(C, "100", "123456"));
    }

    @Test
    public void invitePageCarriesTheSessionAndSharesOrRetries() throws Exception {
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(FRIENDS, web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        assertEquals("快来邀请好友吧~~", text(activity, R.id.tv_description_text));
        // The stored session id must reach the cookie store for the page's host, so the page loads
        // with the same login as the app.
        String session = AppPrefs.getInstance(activity).getSessionId();
        assertTrue(session.length() > 0);
        assertTrue(CookieManager.getInstance().getCookie("https://www.app-host.example").contains("sessionid=" + session));

        // On the plain page the action button opens the share dialog after an idle alone, with no
        // wait for a reply.
        activity.findViewById(R.id.tv_action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);

        // An error while loading the page swaps in the error view; loading about:blank next makes
        // the retry's reload show up as a change in the last loaded url.
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", FRIENDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_state).getVisibility());
        activity.webView.loadUrl("about:blank");
        activity.findViewById(R.id.error_retry).performClick();
        assertEquals(FRIENDS, web.getLastLoadedUrl());
        // A progress report of 60 is enough to show the WebView again and hide the error view.
        web.getWebChromeClient().onProgressChanged(activity.webView, 60);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_state).getVisibility());

        // With web history, back steps the WebView back once and leaves the activity open.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anActivityTileAsksTheServerForItsShareInfo() throws Exception {
        ActivityEntity tile = new Gson().fromJson("{title:'邀请好友赚体验金',app_url:'/h5/friends',desc_white:'好友注册即得体验金',"
                + "desc_orange:'立即邀请',share_key:'invite',type:'share'}", ActivityEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class).putExtra("activity", tile);
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
        assertEquals(FRIENDS, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("立即邀请", text(activity, R.id.tv_action_button));

        activity.findViewById(R.id.tv_action_button).performClick();
        // For a tile the share text comes from the server by its share_key, so the dialog appears
        // only after the reply.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        dialog.onClick(dialog.getDialog(), 0);
        // Choosing the first share option starts a chooser, whose EXTRA_INTENT carries the text
        // from the server.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("邀请好友一起赚\n好友注册即得888元体验金"));
    }

    @Test
    public void anEventBannerSendsTheUserToCardBinding() {
        BannerItemEntity banner = new BannerItemEntity();
        banner.title = "新手专享";
        banner.app_url = "/h5/projectDetail";
        banner.type = "event";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class).putExtra("banner", banner);
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
        assertEquals("https://www.app-host.example/h5/projectDetail", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("立即参加", text(activity, R.id.tv_action_button));

        activity.findViewById(R.id.tv_action_button).performClick();
        // An event banner labels the button differently and its tap leads to card binding instead
        // of sharing.
        assertEquals(BindCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteClosesWhenLoggedOut() {
        // Login state 1, the value logout leaves, makes the screen finish during setup.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginState(1);
        assertTrue(Robolectric.buildActivity(InviteFriendsActivity.class).setup().get().isFinishing());
    }
}
