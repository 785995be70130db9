/*
 * Tests the main activity itself: tab switching and toolbar styling, and exit on a second back
 * press. It also tests the web explore page with its titles, history, error and retry. Other tests
 * cover pages that were made visible before they were added, and startup loading. The startup test
 * also runs the delayed version check through to a download, with progress events on RxBus and a
 * failed download. The last test checks that a version that is not newer shows no dialog.
 */
package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.event.UpdateEvent;
import com.evdatec.cashbox.module.main.ui.ArticleFragment;
import com.evdatec.cashbox.module.main.ui.MainActivity;
import com.evdatec.cashbox.module.main.ui.WebFragment;
import com.evdatec.cashbox.module.main.widget.CustomViewPager;
import com.evdatec.cashbox.server.download.DownloadService;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.RxBus;
import com.evdatec.cashbox.widget.dialog.LoadingDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from the shared reset, so the server's default version is newer than
        // the app's and offers an update.
        reset();
    }

    @Test
    public void tabsSwitchPagesRestyleToolbarAndBackTwiceExits() {
        MainActivity activity = startMain();
        CustomViewPager pager = activity.findViewById(R.id.main_vp);
        TextView title = activity.toolbar.findViewById(R.id.txt_title);

        // tab_profit goes to page 2 and tab_mine to page 3, which hides the toolbar. tab_home
        // brings back page 0 with the toolbar shown.
        click(activity, R.id.tab_profit);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("圈子", title.getText().toString());
        click(activity, R.id.tab_mine);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        click(activity, R.id.tab_home);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals("投资", title.getText().toString());

        // The two back presses come back to back. The first only shows the toast, and the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出", toastText());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void explorePageLoadsWhenFirstShownShowsAssetDetailErrorRetryAndBackStepsHistory() {
        MainActivity activity = startMain();
        TextView title = activity.toolbar.findViewById(R.id.txt_title);
        // tab_invest shows page 1, which loads its URL on first show with mixed content never
        // allowed.
        click(activity, R.id.tab_invest);
        View root = page(activity, 1).getView();
        WebView web = root.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://www.appservice.example/h5/guarantee/", shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals("福利", title.getText().toString());

        // Loading the asset detail resource changes the title. With history present, back calls
        // goBack once and restores the title instead of finishing.
        shadow.getWebViewClient().onLoadResource(web, "https://www.appservice.example/h5/assetDetail");
        assertEquals("资产详情", title.getText().toString());
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("福利", title.getText().toString());
        assertFalse(activity.isFinishing());

        // Error code -2 shows the empty layout. Retry hides it again and shows the progress bar.
        shadow.getWebViewClient().onReceivedError(web, -2, "offline", "https://www.appservice.example/h5/guarantee/");
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyLayout).getVisibility());
        click(root, R.id.retryButton);
        assertEquals(View.GONE, root.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.progressBar).getVisibility());

        // checkActivities(true) makes Robolectric reject intents that no activity resolves. The
        // tel: link is still reported as handled, and nothing is started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // a device with no dialer
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertNull(nextStarted());
    }

    @Test
    public void pagesMarkedVisibleBeforeTheirViewsExistLoadOnceTheyDo() {
        MainActivity activity = startMain();
        WebFragment explore = WebFragment.newInstance();
        ArticleFragment articles = ArticleFragment.newInstance();
        explore.setUserVisibleHint(true);   // as a pager does for its current page before adding it
        articles.setUserVisibleHint(true);
        // commitNow adds both fragments at once. Each fragment loads once its view exists, even
        // though the hint was set before that.
        activity.getSupportFragmentManager().beginTransaction().add(explore, "explore").add(articles, "articles").commitNow();
        WebView web = explore.getView().findViewById(R.id.webView);
        assertEquals("https://www.appservice.example/h5/guarantee/", shadowOf(web).getLastLoadedUrl());
        RecyclerView list = articles.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void startupFillsTilesReadsLoginStateAndNewerVersionDownloadsWithProgress() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The activity is built directly so the test keeps the controller for the pause and resume
        // below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        controller.pause().resume();   // the pages exist now: tiles reload on resume
        final TextView homeTile = page(activity, 0).getView().findViewById(R.id.activity_title_text);
        final TextView mineTile = page(activity, 3).getView().findViewById(R.id.activityTitleText);
        waitFor(() -> "邀请好友赚体验金".equals(homeTile.getText().toString()) && "新手专享".equals(mineTile.getText().toString()));
        // Startup stores login state 1 from the server's reply.
        waitFor(() -> prefs.getLoginState() == 1);
        // The version check does not run right away. The update dialog shows only after three
        // seconds of looper time.
        assertNull(dialog(activity, "update"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> dialog(activity, "update") != null);
        assertTrue(prefs.isVersionUpdate());
        ((AlertDialog) ((DialogFragment) dialog(activity, "update")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The update dialog's positive button starts DownloadService with the package URL on the
        // test server. The "update" tag then holds a ProgressDialog.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TestServer.server.url() + "download/app-1.1.0.apk", download.getStringExtra("download_url"));
        final android.app.ProgressDialog progress = (android.app.ProgressDialog) ((DialogFragment) dialog(activity, "update")).getDialog();

        final List<UpdateEvent> events = new ArrayList<>();
        // The subscription starts before the service runs so every progress event is caught. It is
        // dropped once the install screen has started.
        Subscription subscription = RxBus.getInstance().getObservable().ofType(UpdateEvent.class).subscribe(events::add);
        // Robolectric only records started services, so the test creates and starts the service by
        // hand with the recorded intent.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        subscription.unsubscribe();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        UpdateEvent last = events.get(events.size() - 1);
        // The last event reports the whole body as downloaded: size equals totalSize, which equals
        // the length of that string.
        assertEquals("stand-in package 1.1.0".length(), last.size);
        assertEquals(last.size, last.totalSize);
        // The progress reaches 100, and then the dialog is dismissed.
        waitFor(() -> progress.getProgress() == 100 && dialog(activity, "update") == null);

        // For the failure path, a new dialog takes the "update" tag, and a second start gets a URL
        // that cannot be parsed. The download must then close the dialog and show the failure
        // toast.
        new LoadingDialogFragment().show(activity.getSupportFragmentManager(), "update");
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("download_url", "bad url")).create().startCommand(0, 2);
        waitFor(() -> dialog(activity, "update") == null);
        assertEquals("下载失败，请稍后重试", toastText());
    }

    @Test
    public void noDialogWhenServerVersionIsNotNewer() {
        // A server version code of 1 is not newer, so no update should be offered.
        TestServer.server.versionCode = 1;
        MainActivity activity = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // idle() is spun for 1.5 seconds of wall-clock time. This gives any server reply time to
        // reach the main looper before the test asserts that no dialog exists.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) idle();
        assertNull(dialog(activity, "update"));
        assertFalse(AppPrefs.getInstance(activity).isVersionUpdate());
    }
}
