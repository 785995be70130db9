/*
 * Tests the notice board screen's list against the test server. It checks the first page, paging
 * to a short last page, a pull-to-refresh that starts over, and that a row opens its notice.
 */
package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.module.main.adapter.NewsAdapter;
import com.evdatec.cashbox.module.main.ui.CallboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallboardActivityTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from the shared reset, so the first page always holds 20 notices.
        reset();
    }

    @Test
    public void noticesPageOnShortPageEndsPagingRefreshPagesAgainAndRowOpensNotice() {
        CallboardActivity activity = Robolectric.buildActivity(CallboardActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_network);
        // The second pass refreshes first. It must see 21 again, the first page alone, and then
        // page on to 26 exactly as before.
        for (int i = 0; i < 2; i++) {   // before and after a pull-to-refresh, which starts at the top
            if (i == 1) refresh(activity.findViewById(R.id.swipe_refresh_network));
            waitFor(() -> list.getAdapter().getItemCount() == 21);   // 20 notices and the footer
            list.scrollToPosition(20);
            // After the footer scroll the notice list ends at 26 items, with the footer turned
            // off.
            waitFor(() -> list.getAdapter().getItemCount() == 26);
            assertFalse(((NewsAdapter) list.getAdapter()).isFooterEnabled());
            // The list goes back to the top, and idle() lets the layout settle before the refresh
            // or the row click.
            list.scrollToPosition(0);
            idle();
        }

        // After the refresh, row 0 is the first notice again. It opens the web page for notice 101
        // with from_tag 32, the same as the home screen's callboard_all.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals("https://www.app.example/article/101/show", open.getStringExtra("web_url"));
        assertEquals(32, open.getIntExtra("from_tag", 0));
    }
}
