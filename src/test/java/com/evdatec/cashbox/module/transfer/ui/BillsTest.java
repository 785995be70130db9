/*
 * Checks the bill screens of the transfer module against TestServer, with TransferTestBase giving
 * the account a pay password, a card and a balance. OrderListActivity is paged by scrolling,
 * refreshed through the SwipeRefreshLayout listener and recovered from a failed load.
 * OrderDetailActivity is built from hand-made BillRecordSubject JSON to cover type and status
 * pairs, and OrderShowActivity is loaded by record id for one transfer in and one out.
 */
package com.evdatec.cashbox.module.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.server.ApiClient;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class BillsTest extends TransferTestBase {

    @Test
    public void listsPagesRefreshesAndOpensABill() throws Exception {
        payPasswordCardAndBalance("1000");
        // 21 transfers out of 10 from a balance of 1000, each with pay password 123456.
        for (int i = 0; i < 21; i++) call(api.createTransferOutOrder(C, "10", "123456"));
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 20);
        activity.recyclerView.scrollBy(0, 100000);
        // The second page brings the count to 22: the 21 transfers out plus, as the oldest at
        // index 21, a type-0 record, the incoming kind the detail test shows with a plus sign.
        waitFor(() -> activity.adapter.getItemCount() == 22);
        assertEquals(0, activity.adapter.getRecord(21).getType());
        // A further scroll after the last page must not add anything, so the count stays 22.
        activity.recyclerView.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(22, activity.adapter.getItemCount());

        call(api.createTransferOutOrder(C, "7", "123456"));
        server.dayShift = 1;   // the next daily settlement pays the transfers out
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner on first lets the wait see it stop; calling the registered listener
        // is what a pull would do.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh reloads from the first page, so the count drops back to 20 with the new 7.00
        // bill on top.
        waitFor(() -> activity.adapter.getItemCount() == 20 && !refresh.isRefreshing());
        assertEquals("7.00", activity.adapter.getRecord(0).getAmount());

        activity.recyclerView.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This list has no header, so position 0 is the newest bill.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7.00", ((BillRecordSubject) next.getParcelableExtra("bill_record")).getAmount());
        // After the day shift the 7.00 bill is settled, so its detail shows the arrival-success
        // text.
        assertEquals("资金到账成功", text(Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get(), R.id.arrival_text_view));
    }

    @Test
    public void errorStateRetriesIntoTheEmptyState() throws Exception {
        // Port 1 on the loopback address refuses the connection, so the first load fails and shows
        // the retry button.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.error_btn) != null && activity.findViewById(R.id.error_btn).isShown());
        assertEquals("重新加载", text(activity, R.id.error_btn));
        // The base url is restored before retrying; this test made no bills, so the retry ends in
        // the empty state.
        ApiClient.setBaseUrl(server.url());
        activity.findViewById(R.id.error_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.empty_tv) != null && activity.findViewById(R.id.empty_tv).isShown());
        assertEquals("暂无账单", text(activity, R.id.empty_tv));
    }

    /**
     * The screen reads only the parcelled extra, so any type and status can be shown without a
     * server record.
     */
    private OrderDetailActivity detail(int type, int status) {
        String json = "{\"type\":" + type + ",\"status\":" + status + ",\"amount\":\"100.00\","
                + "\"created_time\":\"2026-01-02 10:00:00\",\"finish_time\":\"2026-01-02 12:00:00\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("bill_record", new Gson().fromJson(json, BillRecordSubject.class));
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsEachInAndOutStatus() {
        payPasswordCardAndBalance("100");
        // Type 0 is in, 1 out; status 2 succeeded, 1 failed, 0 is pending. An incoming bill shows
        // + only on success, an outgoing one always shows -, and a failure shows the hotline in
        // place of the bank.
        String[][] expected = {  // type, status, amount, process step, arrival step, bank row
                {"0", "2", "+100.00", "京东支付处理成功", "资金到账", "工商银行"},
                {"0", "1", "100.00", "系统异常，扣款失败", "资金到账", "客服热线"},
                {"1", "2", "-100.00", "京东支付处理成功", "资金到账成功", "工商银行"},
                {"1", "0", "-100.00", "京东支付处理中...", "资金到账", "工商银行"},
                {"1", "1", "-100.00", "京东支付处理失败", "资金到账", "客服热线"}};
        for (String[] row : expected) {
            OrderDetailActivity activity = detail(Integer.parseInt(row[0]), Integer.parseInt(row[1]));
            assertEquals(row[2], text(activity, R.id.amount_view));
            assertEquals(row[3], text(activity, R.id.process_text_view));
            assertEquals(row[4], text(activity, R.id.arrival_text_view));
            assertEquals(row[5], text(activity, R.id.bank_name_view));
        }
    }

    @Test
    public void failedBillsHotlineAsksForThePermissionThenCalls() {
        OrderDetailActivity activity = detail(1, 1);
        // Without CALL_PHONE the first tap asks for the permission and places no call; after the
        // grant the same tap starts an ACTION_CALL to the hotline.
        activity.findViewById(R.id.tail_number_view).performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CALL_PHONE));
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.tail_number_view).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void orderResultShowsTheInAndOutRecords() throws Exception {
        payPasswordCardAndBalance("100");
        String in = transferIn("300");
        // The incoming record id comes from transferIn and the outgoing one from the order reply.
        String out = call(api.createTransferOutOrder(C, "50", "123456")).getBill_record_id();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderShowActivity.class).putExtra("record_id", in);
        OrderShowActivity shown = Robolectric.buildActivity(OrderShowActivity.class, intent).setup().get();
        waitFor(() -> shown.findViewById(R.id.card_view).isShown());
        assertEquals("转入申请成功", text(shown, R.id.result_text));
        // The title joins the result text, three spaces and the signed amount followed by 元, for
        // example 转入申请成功 and +300.00元.
        assertEquals("转入申请成功   +300.00元", text(shown, R.id.title_text));
        assertEquals("尾号1234", text(shown, R.id.card_no_text));

        // The charge extra is shown as the fee, 2.00元, and on this outgoing result the secondary
        // view stays hidden.
        intent = new Intent(RuntimeEnvironment.getApplication(), OrderShowActivity.class)
                .putExtra("record_id", out).putExtra("charge", "2.00");
        OrderShowActivity result = Robolectric.buildActivity(OrderShowActivity.class, intent).setup().get();
        waitFor(() -> result.findViewById(R.id.card_view).isShown());
        assertEquals("转出申请成功", text(result, R.id.result_text));
        assertEquals("转出申请成功   -50.00元", text(result, R.id.title_text));
        assertEquals("2.00元", text(result, R.id.amount_text));
        assertFalse(result.findViewById(R.id.secondary_view).isShown());
        result.findViewById(R.id.btn_close).performClick();
        assertTrue(result.isFinishing());
    }
}
