/*
 * Robolectric tests that drive the article tab of the main screen against the test server. They
 * cover paging, pull-to-refresh, liking, opening and sharing an article, a reply that lands after
 * the screen is destroyed, and the login and offline guards on liking. showArticles switches to
 * the tab and waits for the first page. firstArticle asks the API directly for the first article,
 * so a test can check that a like reached the server and not only the adapter.
 */
package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.entity.ArticleSubject;
import com.evdatec.cashbox.module.main.adapter.ArticleAdapter;
import com.evdatec.cashbox.module.main.ui.MainActivity;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.dialog.ShareDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from the shared reset, so counts such as 21 items and a like_num of 0
        // hold only for a fresh first page.
        reset();
    }

    /**
     * tab_profit selects pager page 2, which holds the article list, as MainActivityTest also
     * asserts. The method returns only once the adapter holds a full first page.
     */
    private static RecyclerView showArticles(MainActivity activity) {
        click(activity, R.id.tab_profit);
        final RecyclerView list = page(activity, 2).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 21);   // 20 articles and the footer
        return list;
    }

    @Test
    public void firstPageWhenShownMoreOnScrollShortPageEndsPagingRefreshLikeAndOpen() {
        // Liking needs a logged-in user. likeNeedsLoginAndSendsNothingOffline shows that a
        // logged-out like opens the login screen instead.
        TestServer.login("13800000031");
        MainActivity activity = startMain();
        final RecyclerView list = showArticles(activity);
        final ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();
        // Scrolling to position 20, the footer, asks for the next page, and the count grows from
        // 21 to 25. The footer is then off, so a page shorter than the first one ends paging.
        list.scrollToPosition(20);
        waitFor(() -> adapter.getItemCount() == 25);
        assertFalse(adapter.isFooterEnabled());
        list.scrollToPosition(0);   // a pull-to-refresh starts at the top
        idle();
        // The refresh must replace the list with page one. If it appended or kept the old pages,
        // the wait below would see 25 and never reach 21.
        refresh(page(activity, 2).getView().findViewById(R.id.swipe_refresh_container));
        waitFor(() -> adapter.getItemCount() == 21);   // the first page again, not the next one appended
        list.scrollToPosition(20);
        waitFor(() -> adapter.getItemCount() == 25);   // and paging on to the last page
        list.scrollToPosition(0);
        idle();
        // The row is taken once and clicked twice. The list is not scrolled between the clicks, so
        // the same view stays bound to position 0.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        click(row, R.id.like_area);
        // isLiked turns true right after the click, before the server replies. The waitFor then
        // checks the server's own copy of the article.
        assertTrue(adapter.isLiked(0));
        waitFor(() -> firstArticle().like);
        // The count goes from 0 after reset to 1 after one like.
        assertEquals(1, firstArticle().like_num);
        // A second click on the same row takes the like back, and the server's flag goes false
        // again.
        click(row, R.id.like_area);
        waitFor(() -> !firstArticle().like);

        // Tapping row 0 opens a web page. Its URL and the parcelled article both refer to article
        // id 1.
        row.performClick();
        Intent open = nextStarted();
        assertEquals("https://www.appservice.example/article/1/show", open.getStringExtra("web_url"));
        assertEquals(1, ((ArticleSubject) open.getParcelableExtra("article")).id);

        // The web screen is built from the same intent, so it sees the URL and the article to
        // share.
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, open).setup().get();
        shadowOf(web).clickMenuItem(R.id.share_item);
        idle();
        ShareDialogFragment share = (ShareDialogFragment) dialog(web, "share");
        // The test picks both share items, 0 and 1. The asserts below expect one of them to start
        // a chooser and the other to put the URL on the clipboard.
        share.onClick(share.getDialog(), 0);
        share.onClick(share.getDialog(), 1);
        // The next started activity is the chooser, and the send intent itself travels inside it
        // as EXTRA_INTENT.
        Intent send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The shared text is the title, a newline, the summary, a newline, and then the article
        // URL.
        assertEquals("理财小课堂 第1期\n第1期：聊聊稳健理财的方法。\n" + open.getStringExtra("web_url"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(open.getStringExtra("web_url"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static ArticleSubject firstArticle() {
        // The call blocks until the first reply arrives and reads index 0 of the returned list.
        // Its result reflects the server, not the adapter.
        return ApiClient.getInstance().getService().getArticles("max-age=0", 0, 1).toBlocking().first().getData().getRes().get(0);
    }

    @Test
    public void aPageThatArrivesAfterTheScreenIsGoneIsDropped() throws Exception {
        // The activity is built here without startMain, so the first-page request is still pending
        // when the screen is torn down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.tab_profit).performClick();   // asks for the first page
        // The sleep lets the reply get queued on the main looper. It is then delivered during
        // idle() below, after destroy.
        Thread.sleep(500);   // the reply waits on the main looper
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions on this thread are collected instead of failing the run. The old handler goes
        // back in finally, so later tests keep it.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            controller.pause().stop().destroy();
            idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Comparing with "[]" makes a failure print every exception that was caught.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void likeNeedsLoginAndSendsNothingOffline() {
        // No login here, so the like click opens the login screen.
        MainActivity activity = startMain();
        RecyclerView list = showArticles(activity);
        click(list.findViewHolderForAdapterPosition(0).itemView, R.id.like_area);
        assertEquals(".module.login.ui.LoginActivity", startedClass());

        // Once the stored login state changes, a like no longer goes to login. With the active
        // network removed, the asserts below expect nothing started and nothing sent.
        AppPrefs.getInstance(activity).setLoginState(2);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is saved so it can be put back before firstArticle runs its own check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(list.findViewHolderForAdapterPosition(0).itemView, R.id.like_area);
        assertNull(nextStarted());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals(0, firstArticle().like_num);   // offline: nothing is sent
    }
}
