/*
 * Checks the shared web screen, BaseWebActivity and its no-scroll variant. Each activity is opened
 * through open() with a page URL and a from_tag, and the tests then check the toolbar title, share
 * menu, reserve button, error layout, link handling and back key. Page events are produced by
 * calling the WebViewClient callbacks directly through ShadowWebView, not by loading anything. The
 * reserve test books through the server and leaves a flag in AppPrefs that a second opened
 * activity reads.
 */
package com.evdatec.cashbox.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.module.UserTestBase;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.dialog.ShareDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class BrowserTest extends UserTestBase {
    private static final String PAGE = "https://www.portal.example/h5/projectDetail";

    private static <T extends BaseWebActivity> T open(Class<T> type, int tag, Intent extras) {
        // Extras are merged after web_url and from_tag, so a test can add a banner or the reserve
        // flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("web_url", PAGE).putExtra("from_tag", tag);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void titleFollowsTheTagOrTheBanner() {
        // Tags and titles are paired by index; the last pair shows which title tag 0 gets.
        int[] tags = {16, 32, 64, 128, 1024, 0};
        String[] titles = {"关于我们", "公告详情", "用户协议", "项目详情", "合同详情", "文章详情"};
        for (int i = 0; i < tags.length; i++) assertEquals(titles[i], title(open(BaseWebActivity.class, tags[i], null)));
        // Tag 256 is checked only on the no-scroll variant.
        assertEquals("常见问题", title(open(BaseWebActivityNoScroll.class, 256, null)));

        BannerItemEntity banner = new BannerItemEntity();
        banner.title = "新手专享";
        // For tag 512, the toolbar takes its title from the banner extra.
        assertEquals("新手专享", title(open(BaseWebActivity.class, 512, new Intent().putExtra("banner", banner))));
    }

    @Test
    public void bannersShareTheirOwnTextAndOtherPagesHaveNoShareMenu() {
        BannerItemEntity banner = new BannerItemEntity();
        banner.title = "邀请好友";
        banner.desc = "邀请好友一起赚收益";
        Parcel parcel = Parcel.obtain();   // as the banner travels between screens
        banner.writeToParcel(parcel, 0);
        // The read position is reset to 0 after writing, or createFromParcel would start reading
        // at the end.
        parcel.setDataPosition(0);
        BaseWebActivity activity = open(BaseWebActivity.class, 512,
                new Intent().putExtra("banner", BannerItemEntity.CREATOR.createFromParcel(parcel)));
        // A page opened with tag 16 has no share item, while the banner page has one.
        assertNull(shadowOf(open(BaseWebActivity.class, 16, null)).getOptionsMenu().findItem(R.id.share_item));

        shadowOf(activity).clickMenuItem(R.id.share_item);
        // Idling lets the fragment transaction started by the menu click commit, so the share
        // dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        dialog.onClick(dialog.getDialog(), 0);
        // Choosing item 0 starts a chooser that wraps the send intent in EXTRA_INTENT; its text
        // joins the banner title, description and page URL with newlines.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邀请好友\n邀请好友一起赚收益\n" + PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reserveBooksTheNextProjectOnceAndRemembersIt() throws Exception {
        server.closeProject();
        BaseWebActivity activity = open(BaseWebActivity.class, 128, new Intent().putExtra("reserve", true));
        TextView button = activity.findViewById(R.id.reserve_button);
        // The reserve button stays hidden until onPageFinished is called.
        assertEquals(View.GONE, button.getVisibility());
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, PAGE);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("预约下一期", button.getText().toString());

        button.performClick();
        // Once the booking answer arrives, the button is disabled and relabelled, a dialog
        // fragment tagged dialog is shown, and isBook is stored.
        waitFor(() -> !button.isEnabled());
        assertEquals("已预约", button.getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(AppPrefs.getInstance(activity).isBook());

        // A freshly opened page reads isBook from prefs, so the button starts out booked and
        // disabled.
        TextView again = open(BaseWebActivity.class, 128, new Intent().putExtra("reserve", true)).findViewById(R.id.reserve_button);
        assertEquals("已预约", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void errorRetryLinksAndHistory() {
        BaseWebActivity activity = open(BaseWebActivity.class, 16, null);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        // A load error hides the WebView and shows the error layout; retry loads the same URL
        // again and hides the layout.
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());

        // A tel: link is consumed (true) and opened with ACTION_VIEW on the same URI.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:4000000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // With activity checking on, starting an intent that no app can handle throws; the mailto:
        // link still returns true and nothing is recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // a device with no app for mailto:
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "mailto:help@app.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An ordinary page link returns false, so the WebView loads it itself.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, PAGE + "?p=2"));

        web.setCanGoBack(true);
        // With history available, the back key is consumed and sent to the WebView as one goBack.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
    }
}
