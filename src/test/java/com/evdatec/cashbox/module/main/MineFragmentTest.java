/*
 * Drives the Mine tab, page 3 of the main pager, through the MainScreens helpers against
 * TestServer, once logged in and once logged out. The logged-in test waits for the figures that
 * load off the main thread, then taps each entry and checks which activity it started. The
 * logged-out test checks that the login panel shows and that entries lead to LoginActivity. Both
 * rely on reset() in setUp, so prefs and the server start empty for each test.
 */
package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.module.main.ui.MainActivity;
import com.evdatec.cashbox.server.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void loggedInShowsFiguresAndLeadsToEachScreen() {
        TestServer.login("13800000041");
        MainActivity activity = startMain();
        click(activity, R.id.tab_mine);
        View mine = page(activity, 3).getView();
        final TextView value = mine.findViewById(R.id.totalValueText);
        // The figures come back from a background request, so the test idles the main looper until
        // the total reads 0.00 instead of reading it right after the tab click.
        waitFor(() -> "0.00".equals(value.getText().toString()));
        // The expected allowance is fetched straight from the API with a blocking call, so the
        // check follows whatever valid_allowance the server holds; the screen adds 元 after it.
        String allowance = ApiClient.getInstance().getService().getUserInfo("max-age=0").toBlocking().first().getData().getValid_allowance();
        assertEquals(allowance + "元", ((TextView) mine.findViewById(R.id.allowanceText)).getText().toString());
        waitFor(() -> "0.00".equals(((TextView) mine.findViewById(R.id.totalProfitText)).getText().toString()));
        assertEquals(View.GONE, mine.findViewById(R.id.loggedOutView).getVisibility());

        // ids and screens are parallel arrays: the i-th tap must start the i-th short class name,
        // so an entry added to one array needs its partner in the other.
        int[] ids = {R.id.layout_invest, R.id.allowanceLayout, R.id.profitLayout, R.id.yearInterestLayout,
                R.id.inviteLayout, R.id.ordersIcon, R.id.settingsIcon};
        String[] screens = {".module.reward.ui.InvestActivity", ".module.reward.ui.AllowanceActivity",
                ".module.reward.ui.ProfitActivity", ".module.reward.ui.YearInterestActivity",
                ".module.settings.ui.InviteFriendsActivity", ".module.transfer.ui.OrderListActivity",
                ".module.main.ui.SettingActivity"};
        for (int i = 0; i < ids.length; i++) {
            click(mine, ids[i]);
            // startedClass consumes one started intent per tap, so each assertion sees only what
            // that tap started.
            assertEquals(screens[i], startedClass());
        }
        click(mine, R.id.layout_hide);
        Intent in = nextStarted();
        // layout_hide and layout_show both open BindCardActivity and differ only in the bind_card
        // extra, 2 and 4; the default of 0 makes a missing extra fail the check.
        assertEquals(".module.login.ui.BindCardActivity", in.getComponent().getShortClassName());
        assertEquals(2, in.getIntExtra("bind_card", 0));
        click(mine, R.id.layout_show);
        assertEquals(4, nextStarted().getIntExtra("bind_card", 0));

        // With no active network the next tap is refused: nothing is started, so nextStarted
        // returns null, and the no-network toast shows instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(mine, R.id.layout_invest);
        assertNull(nextStarted());
        assertEquals("网络不可用，请检查网络设置", toastText());
    }

    @Test
    public void loggedOutShowsPanelAndEveryTapGoesToLogin() {
        // Without TestServer.login, reset() leaves the prefs cleared, so the screen starts in its
        // logged-out state.
        MainActivity activity = startMain();
        click(activity, R.id.tab_mine);
        View mine = page(activity, 3).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.loggedOutView).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_invest).getVisibility());
        click(mine, R.id.layout_login);
        assertEquals(".module.login.ui.LoginActivity", startedClass());
        click(mine, R.id.layout_hide);
        assertEquals(".module.login.ui.LoginActivity", startedClass());
    }
}
