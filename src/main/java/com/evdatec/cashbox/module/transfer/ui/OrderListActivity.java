/*
 * Shows a pull-to-refresh, page-by-page list of bill records, with a presenter that this activity
 * registers as its view. initData wires the widgets, then initListeners puts the loading layout
 * into its loading state. The presenter answers through showRecords or showLoadError. Refresh,
 * load-more and the error view's reload button each hand control back to the presenter. Tapping a
 * record of type 0 or 1 opens its detail screen.
 */
package com.evdatec.cashbox.module.transfer.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.entity.BillRecordsSubject;
import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.module.transfer.BillRecordsPresenter;
import com.evdatec.cashbox.module.transfer.BillRecordsView;
import com.evdatec.cashbox.module.transfer.decoration.BillDividerDecoration;
import com.evdatec.cashbox.module.transfer.decoration.BillRecordAdapter;
import com.evdatec.cashbox.module.transfer.presenter.BillRecordsPresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.LoadingRelativeLayout;
import com.evdatec.cashbox.widget.refresh.MoreRecyclerView;
import com.evdatec.cashbox.widget.refresh.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity<BillRecordsView, BillRecordsPresenter, BillRecordsPresenterImpl>
        implements BillRecordsView {

    MoreRecyclerView recyclerView;
    BillRecordAdapter adapter;
    private LoadingRelativeLayout loadingLayout;

    private SwipeRefreshLayout refreshLayout;
    /**
     * View ids that stay visible while the loading layout shows its loading, empty or error state;
     * it only ever holds the toolbar id.
     */
    private List<Integer> ignoredViewIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(BillRecordsPresenterImpl.class, this);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadingLayout = (LoadingRelativeLayout) findViewById(R.id.loading_view);
        recyclerView = (MoreRecyclerView) findViewById(R.id.rv_orders);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.red);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reloads through the presenter; the spinner is stopped
                        // again in showRecords or by a direct stopRefresh call.
                        getPresenter().refresh();
                    }
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BillDividerDecoration(this));
        adapter = new BillRecordAdapter(this, new ClickHandler() {
            @Override
            public void onClick(View v) {
                // The clicked row view is mapped back to its adapter position, which then indexes
                // the record held by the adapter.
                int pos = recyclerView.getChildAdapterPosition(v);
                BillRecordSubject item = adapter.getRecord(pos);
                // Only records of type 0 or 1 open the detail screen, with the record passed under
                // "bill_record"; taps on any other type do nothing.
                if (item.getType() == 0 || item.getType() == 1) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("bill_record", item);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // With automatic load-more switched off, further pages are requested only through the
        // listener below, which calls the presenter's loadMore.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPresenter().loadMore();
            }
        });
    }

    /**
     * Builds the id list and puts the layout into its loading state; it reads loadingLayout, so
     * initData must have run first.
     */
    private void initIgnoredIds() {
        ignoredViewIds = new ArrayList<>();
        ignoredViewIds.add(R.id.toolbar);

        loadingLayout.showLoading(ignoredViewIds);
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        }
        initIgnoredIds();
    }

    @Override
    protected int getTitleId() {
        return R.string.bill_list;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_btn:
                loadingLayout.showLoading(ignoredViewIds);
                getPresenter().loadRecords();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored login state of 1 closes this screen whenever it comes back to the foreground.
        if (AppPrefs.getInstance(this).getLoginState() == 1) {
            finish();
        }
    }


    @Override
    public void showRecords(BillRecordsSubject result, boolean hasMore) {
        if (!loadingLayout.isContent()) {
            if (result.getBill_record_list().size() == 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                        R.mipmap.ic_emoji_crying_face);
                loadingLayout.showEmpty(drawable, "暂无账单", ignoredViewIds);
            } else {
                loadingLayout.showContent();
            }
        }
        adapter.setRecords(result);
        recyclerView.finishLoadMore(hasMore);
        recyclerView.notifyAdapterChanged();
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadError() {
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                R.mipmap.ic_emoji_crying_face);
        // The reload button routes back to onClick as error_btn.
        loadingLayout.showError(drawable, "网络异常",
                getString(R.string.btn_reload), this, ignoredViewIds);
    }
}
