/*
 * Tests the home page against the test server, logged out and logged in. They check banners, the
 * period label, the notice switcher, the project figures and trade records. They also check where
 * each button leads, and how an empty project or an empty notice list is shown. pull stands in for
 * a finished pull gesture by calling the frame's refresh handler directly. The last test uses it
 * after closing the project on the server to reach the booking state.
 */
package com.evdatec.cashbox.module.main;

import static com.evdatec.cashbox.module.main.MainScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.module.main.ui.HomeFragment;
import com.evdatec.cashbox.module.main.ui.MainActivity;
import com.google.gson.Gson;
import com.evdatec.cashbox.util.AppPrefs;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Starting from reset means the first test sees the server's default project, three
        // banners and three trade records.
        reset();
    }

    @Test
    public void loggedOutHomeShowsBannersProjectRecordsNoticeAndSendsActionsToLogin() {
        MainActivity activity = startMain();
        View home = page(activity, 0).getView();
        final ViewPager banners = home.findViewById(R.id.banner_pager);
        final TextView period = home.findViewById(R.id.period_text);
        final TextSwitcher notice = home.findViewById(R.id.text_switcher);
        // Each part of the page loads on its own, so each one has its own wait before the plain
        // asserts below.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        waitFor(() -> "第4期".equals(period.getText().toString()));
        waitFor(() -> "新手专享体验金上线".equals(((TextView) notice.getCurrentView()).getText().toString()));
        // The amount is shown with two decimals and the invested share with one.
        assertEquals("本期金额 425000.00 元，已投 42.5%", ((TextView) home.findViewById(R.id.project_info_text)).getText().toString());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.trade_records_list)).getAdapter().getItemCount());
        assertEquals("立即投资", ((Button) home.findViewById(R.id.invest_button)).getText().toString());

        // Logged out, the invest button leads to login.
        click(home, R.id.invest_button);
        assertEquals(".module.login.ui.LoginActivity", startedClass());
        idle();
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        // Banner 0 is built straight from the adapter with instantiateItem, so its click handler
        // runs without a layout pass. It also sends a logged-out user to login.
        assertEquals(".module.login.ui.LoginActivity", startedClass());
        click(home, R.id.callboard_button);
        assertEquals(".module.main.ui.CallboardActivity", startedClass());
        // callboard_all opens a web article, id 101 with from_tag 32, not the notice board screen.
        click(home, R.id.callboard_all);
        Intent article = nextStarted();
        assertEquals("https://www.portal.example/article/101/show", article.getStringExtra("web_url"));
        assertEquals(32, article.getIntExtra("from_tag", 0));
    }

    @Test
    public void aPlatformWithNoProjectYetNoNoticesAndASmallTotalStillShows() {
        MainActivity activity = startMain();
        HomeFragment home = (HomeFragment) page(activity, 0);
        Gson gson = new Gson();
        // Gson accepts the unquoted keys here. The project has a total of 500, zero deals and no
        // trade records.
        home.showProject(gson.fromJson("{total_amount: '500', total_deal_num: '0', trade_records: []}", ProjectEntity.class));
        // An empty notice list must not break the page. The asserts that follow only read the
        // project views.
        home.showCallboardList(gson.fromJson("{callboard_list: []}", CallboardListEntity.class));
        assertEquals("第1期", ((TextView) home.getView().findViewById(R.id.period_text)).getText().toString());
        // With total 500, the total line shows no decimals, unlike the two-decimal project amount
        // in the test above.
        assertEquals("累计投资金额 500元", ((TextView) home.getView().findViewById(R.id.total_invest_amount_text)).getText().toString());
    }

    /** What a pull does once the header is out (the header's own scroll animation never ends on a paused clock). */
    private static void pull(PtrFrameLayout frame) throws Exception {
        // mPtrHandler is private to PtrFrameLayout, so reflection reads it. checkCanDoRefresh is
        // asserted first, so the test fails if the page would refuse a pull. Only then does
        // onRefreshBegin start the reload.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        PtrHandler ptrHandler = (PtrHandler) handler.get(frame);
        assertTrue(ptrHandler.checkCanDoRefresh(frame, null, null));
        ptrHandler.onRefreshBegin(frame);
    }

    @Test
    public void loggedInShowsAllowanceOpensItsScreensInvestsOrAfterRefreshBooksTheNextProject() throws Exception {
        // This logged-in account's invest tap goes to card binding, as asserted below.
        TestServer.login("13800000021");
        MainActivity activity = startMain();
        View home = page(activity, 0).getView();
        final TextView allowance = home.findViewById(R.id.amount_text);
        final Button invest = home.findViewById(R.id.invest_button);
        // The allowance line is filled only once its reply arrives. The wait ends when the text
        // ends with the currency unit.
        waitFor(() -> allowance.getText().toString().endsWith("元"));
        waitFor(() -> "立即投资".equals(invest.getText().toString()));
        invest.performClick();
        Intent bind = nextStarted();
        assertEquals(".module.login.ui.BindCardActivity", bind.getComponent().getShortClassName());
        // Card binding opens with bind_card 2, and the account button opens a web page with
        // from_tag 128.
        assertEquals(2, bind.getIntExtra("bind_card", 0));
        click(home, R.id.account_button);
        Intent account = nextStarted();
        assertEquals(".module.web.BaseWebActivity", account.getComponent().getShortClassName());
        assertEquals(128, account.getIntExtra("from_tag", 0));
        click(home, R.id.allowance_button);
        assertEquals(".module.reward.ui.AllowanceActivity", startedClass());
        click(home, R.id.invite_button);
        assertEquals(".module.settings.ui.InviteFriendsActivity", startedClass());
        final ViewPager banners = home.findViewById(R.id.banner_pager);
        // The banners load on their own, so the test waits for all three before building pages 0
        // and 2.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        assertEquals(".module.settings.ui.InviteFriendsActivity", startedClass());   // a share/event banner
        ((View) banners.getAdapter().instantiateItem(banners, 2)).performClick();   // the web banner
        // Banner 2 passes its parcelled banner, whose type is "web", to the web screen.
        Intent web = nextStarted();
        assertEquals(".module.web.BaseWebActivity", web.getComponent().getShortClassName());
        assertEquals("web", ((BannerItemEntity) web.getParcelableExtra("banner")).type);

        // With the server's project closed, the pulled reload changes the button to its booking
        // label.
        TestServer.server.closeProject();
        pull((PtrFrameLayout) home.findViewById(R.id.ptr_frame));
        waitFor(() -> "预约下一期".equals(invest.getText().toString()));
        invest.performClick();
        // Booking disables the button and changes its text. It stores the booked flag and shows a
        // child fragment tagged "dialog".
        waitFor(() -> !invest.isEnabled());
        assertEquals("已预约", invest.getText().toString());
        assertTrue(AppPrefs.getInstance(activity).isBook());
        assertNotNull(page(activity, 0).getChildFragmentManager().findFragmentByTag("dialog"));
    }
}
