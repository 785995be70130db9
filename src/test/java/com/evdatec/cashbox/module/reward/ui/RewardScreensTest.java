/*
 * Opens each reward screen reachable from the Mine page directly with Robolectric, after seeding
 * the account through UserTestBase helpers such as invest() and server.dayShift, and checks the
 * figures, paging and navigation it shows. The list screens load pages of 20 from the server off
 * the main thread, so each check waits with waitFor until the adapter holds the expected count
 * before reading rows. Rows are read from bound view holders, which exist only for laid-out
 * positions, so tests scroll back to the top before tapping a row.
 */
package com.evdatec.cashbox.module.reward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.TestServer;
import com.evdatec.cashbox.module.UserTestBase;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.widget.refresh.BaseListAdapter;
import com.evdatec.cashbox.widget.refresh.ItemViewHolder;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Mine page's reward screens, each opened as the Mine page opens it, against the stand-in. */
public class RewardScreensTest extends UserTestBase {

    /**
     * Reads the description or the value text of the holder at an adapter position; position 0 is
     * the header on these lists, so the first data row is position 1. A position that is not laid
     * out has no holder and fails here with a NullPointerException.
     */
    private static String row(RecyclerView list, int position, boolean desc) {
        ItemViewHolder holder = (ItemViewHolder) list.findViewHolderForAdapterPosition(position);
        return (desc ? holder.descView : holder.valueView).getText().toString();
    }

    @Test
    public void investShowsFiguresAndOpensTheClaimsWithThePrincipal() throws Exception {
        // invest(1) buys one claim of 100.00, so principal and invested money both read 100.00;
        // invest(21) later gives 2100.00.
        invest(1);
        InvestActivity activity = Robolectric.buildActivity(InvestActivity.class).setup().get();
        // A non-null principal on the presenter means the reply has been handled, so the texts
        // below are filled.
        waitFor(() -> activity.getPresenter().getPrincipal() != null);
        assertEquals("100.00", text(activity, R.id.txt_principal_value));
        assertEquals("100.00", text(activity, R.id.txt_invest_money));
        assertEquals("累计收益 0.00 元", text(activity, R.id.txt_interest));

        activity.findViewById(R.id.btn_invest).performClick();
        // The principal is passed on as the claim_money string extra of ClaimsListActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClaimsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100.00", next.getStringExtra("claim_money"));
    }

    @Test
    public void investWithoutPrincipalHidesTheListButton() throws Exception {
        // With no investment the principal still arrives, and the screen hides the list button
        // together with the two dividers around it.
        InvestActivity activity = Robolectric.buildActivity(InvestActivity.class).setup().get();
        waitFor(() -> activity.getPresenter().getPrincipal() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_invest).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divider_2_4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divider_4).getVisibility());
    }

    @Test
    public void claimsPageByOffsetToTheLastPageAndOpenTheContract() throws Exception {
        invest(21);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimsListActivity.class).putExtra("claim_money", "2100.00");
        ClaimsListActivity activity = Robolectric.buildActivity(ClaimsListActivity.class, intent).setup().get();
        // 21 claims load as a first page of 20 rows.
        waitFor(() -> activity.adapter.getItems().size() == 20);
        assertEquals("2100.00", text(activity, R.id.txt_invest_money));
        assertEquals("在投金额：100.00元", row(activity.recyclerView, 1, true));
        assertTrue(row(activity.recyclerView, 1, false).startsWith("借款方："));

        // Scrolling far past the end asks for the next page.
        activity.recyclerView.scrollBy(0, 100000);
        waitFor(() -> activity.adapter.getItems().size() == 21);
        // The 21st row must be the first claim fetched directly at offset 20 with size 20, which
        // shows paging goes by offset.
        int oldest = call(api.getClaimList(C, 20, 20)).getClaim_list().get(0).getId();
        assertEquals(oldest, activity.adapter.getItems().get(20).getId());
        assertEquals(22, activity.adapter.getItemCount());   // header + 21 rows, no "more" footer

        // Scrolling to the top and idling lays out position 1 again so its holder exists; tapping
        // it opens the claim at items index 0, one less for the header.
        activity.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.adapter.getItems().get(0).getId(), next.getIntExtra("claim_id", 0));
    }

    @Test
    public void contractShowsTheClaimAndOpensItsPageAndATransferShowsTheRemarks() throws Exception {
        invest(1);
        // Offset 0 gives the newest claim, here the only one.
        int id = call(api.getClaimList(C, 0, 20)).getClaim_list().get(0).getId();
        ContractActivity activity = contract(id);
        assertEquals("张三", text(activity, R.id.txt_name));
        assertEquals("110105********002X", text(activity, R.id.txt_identity));
        assertEquals("100.00", text(activity, R.id.txt_amount));
        // A normal claim shows the contract preview and hides the remarks; its button opens
        // BaseWebActivity on the claim's contract path with from_tag 1024.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_contract_preview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_contract_remarks).getVisibility());

        activity.findViewById(R.id.btn_contract).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("web_url").endsWith("/h5/claim_contract/" + id));
        assertEquals(1024, next.getIntExtra("from_tag", 0));

        server.closeProject();   // money in while the project is full buys a transfer, whose contract the platform keeps
        transferIn("100");
        // After the transfer-in the newest claim at offset 0 is the transfer, and for it the two
        // views swap: remarks shown, preview hidden.
        ContractActivity transfer = contract(call(api.getClaimList(C, 0, 20)).getClaim_list().get(0).getId());
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.txt_contract_remarks).getVisibility());
        assertEquals(View.GONE, transfer.findViewById(R.id.layout_contract_preview).getVisibility());
    }

    /**
     * Builds ContractActivity with the claim_id extra and waits until the name text is non-empty,
     * which means the claim reply has been bound.
     */
    private static ContractActivity contract(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractActivity.class).putExtra("claim_id", id);
        ContractActivity activity = Robolectric.buildActivity(ContractActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.txt_name).length() > 0);
        return activity;
    }

    @Test
    public void allowanceShowsSummaryAndItems() throws Exception {
        AllowanceActivity activity = Robolectric.buildActivity(AllowanceActivity.class).setup().get();
        // A fresh account has one allowance, listed with 888.00 in total, 0.00 valid and no expiry
        // tip.
        waitFor(() -> activity.adapter.getItems().size() == 1);
        assertEquals("888.00", text(activity, R.id.txt_total_allowance));
        assertEquals("0.00", text(activity, R.id.txt_valid_allowance));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_tip).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(row(list, 1, true).matches("注册体验金 - 锁定\\d+天"));
    }

    @Test
    public void expiredAllowancesComeAfterASeparatorRow() throws Exception {
        // Shifting the server's days by 31 makes the registration allowance come back expired.
        server.dayShift = 31;
        AllowanceActivity activity = Robolectric.buildActivity(AllowanceActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItems().size() == 1);
        // After the extra 200 ms of idle, the adapter still holds one item, but the list shows the
        // header, a separator row of view type 3 at position 1 and the expired allowance at
        // position 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tip).getVisibility());
        assertEquals(3, activity.adapter.getItemViewType(1));
        assertEquals("注册体验金 - 失败", row(activity.findViewById(R.id.recycler_view), 2, true));

        TestServer.login("13900000001");   // another user, whose allowance is still running, logs in
        activity.getPresenter().loadAllowances();   // and the list loads again from page 0
        // The wait ends only when the first item is no longer expired, so the new user's page has
        // replaced the old list instead of being added to it.
        waitFor(() -> !activity.adapter.getItems().get(0).is_expire());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, activity.adapter.getItemCount());   // the header and the allowance, no extra row
        assertTrue(row(activity.findViewById(R.id.recycler_view), 1, true).matches("注册体验金 - 锁定\\d+天"));
    }

    /** One claim and the given days of interest, on the profit screen once its first page of 20 shows. */
    private ProfitActivity profitAfter(int days) throws Exception {
        invest(1);
        // The day shift is set after invest(1), so interest has run for that many days when the
        // screen loads.
        server.dayShift = days;
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is set only once the first reply has arrived, hence the null check before
        // the cast.
        waitFor(() -> list.getAdapter() != null && ((BaseListAdapter<?>) list.getAdapter()).getItems().size() == 20);
        return activity;
    }

    @Test
    public void profitShowsFiguresPagesInterestAndFadesTheToolbar() throws Exception {
        // 21 days of interest give 21 rows, a page of 20 then a page of 1; at 0.11 a day the total
        // is 21 × 0.11 = 2.31.
        ProfitActivity activity = profitAfter(21);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        assertEquals("+0.11", text(activity, R.id.yesterdayView));   // 0.01 on the principal, 0.10 on the unlocked allowance
        assertEquals("2.31", text(activity, R.id.valueView));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyHint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.introView).getVisibility());

        // Scrolling to the bottom asks for the second page.
        list.scrollBy(0, 100000);
        waitFor(() -> adapter.getItems().size() == 21);
        assertEquals(22, adapter.getItemCount());   // header + 21 rows: the last page ends paging

        int height = activity.getResources().getDimensionPixelSize(R.dimen.bank_card_head_view_height);
        // The expected colour takes alpha as the scroll offset over the header height, so half the
        // height gives 0.5 on text_black.
        activity.onScrollChanged(height / 2, false, false);
        int black = ContextCompat.getColor(activity, R.color.text_black);
        assertEquals(ScrollUtils.getColorWithAlpha(0.5f, black), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
    }

    @Test
    public void profitAsksForEachPageOnce() throws Exception {
        // 45 days give three pages: 20, 20 and 5.
        ProfitActivity activity = profitAfter(45);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        list.scrollBy(0, 100000);
        waitFor(() -> adapter.getItems().size() == 40);
        list.scrollBy(0, 100000);   // asks for the last page
        list.scrollBy(0, -10);   // and moves about at the end before the reply comes
        list.scrollBy(0, 10);
        waitFor(() -> adapter.getItems().size() >= 45);
        // The pause and idle give any repeated request for the last page time to return; exactly
        // 45 items shows the page was added once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, adapter.getItems().size());
    }

    @Test
    public void profitWithoutInterestKeepsTheEmptyHint() throws Exception {
        // With no investment there is no interest, so the adapter holds only the header, count 1;
        // the wait also needs valueView filled so the summary has arrived.
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && text(activity, R.id.valueView).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.introView).getVisibility());
    }

    @Test
    public void yearInterestShowsTheRate() {
        // The rate is checked right after setup with no waitFor, so the screen fills it during
        // creation.
        YearInterestActivity activity = Robolectric.buildActivity(YearInterestActivity.class).setup().get();
        assertEquals("4.50%", text(activity, R.id.valueView));
        assertEquals("年化收益率", text(activity, R.id.titleView));
    }
}
