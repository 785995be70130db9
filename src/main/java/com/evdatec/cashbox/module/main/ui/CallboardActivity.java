/*
 * Shows a paged list of callboard news items in a pull-to-refresh RecyclerView and opens a tapped
 * item as a web article. The presenter delivers each batch to showCallboards, which appends it,
 * advances the offset kept in page and clears the loading flag. PagingScrollListener asks for the
 * next batch once the last row shows. RefreshListener resets the offset to 0, so the next batch
 * replaces the list instead of extending it. page and loading are shared between the activity and
 * its three listener classes, which write them directly.
 */
package com.evdatec.cashbox.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.ItemNewsEntity;
import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.module.main.CallboardView;
import com.evdatec.cashbox.module.main.adapter.NewsAdapter;
import com.evdatec.cashbox.module.main.component.CallboardPresenter;
import com.evdatec.cashbox.module.transfer.decoration.BillDividerDecoration;
import com.evdatec.cashbox.module.web.BaseWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallboardActivity extends
        BaseActivity<CallboardView, com.evdatec.cashbox.module.main.CallboardPresenter, CallboardPresenter>
        implements CallboardView {

    RecyclerView recyclerView;
    NewsAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    private List<ItemNewsEntity> callboardList;
    /**
     * Offset of the next batch to request, not a page index: it starts at 0 and grows by 20 per
     * non-empty batch, so the third request asks for offset 40.
     */
    int page;
    /**
     * True while a scroll-triggered request is outstanding; PagingScrollListener sets it and
     * showCallboards clears it, so repeated scroll events cannot send the same request twice.
     */
    boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        page = 0;
        loading = false;
        super.onCreate(savedInstanceState);
        super.attachPresenter(CallboardPresenter.class, this);
        // The first batch is requested with offset 0.
        getPresenter().loadCallboards(page);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_network);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_network);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BillDividerDecoration(getContext()));
        adapter = new NewsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickHandler(this));
        recyclerView.addOnScrollListener(new PagingScrollListener(this));

        // Holds every loaded item across batches and is handed to the adapter after each append.
        callboardList = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back);
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.callboard;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_call_board;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showCallboards(CallboardListEntity entity) {
        List<ItemNewsEntity> list = entity.getCallboardList();
        // An empty batch adds nothing and leaves page and the footer unchanged; it only stops the
        // refresh spinner and clears loading so a later scroll may ask again.
        if (list.size() == 0) {
            refreshLayout.setRefreshing(false);
            adapter.notifyItemRemoved(adapter.getItemCount());
            loading = false;
        } else {
            // A short page means there is nothing more to load
            if (list.size() < 20) {
                // A disabled footer stops further loads, because PagingScrollListener checks
                // isFooterEnabled. For example, a batch of 7 items ends paging.
                adapter.setFooterEnabled(false);
            }
            // Offset 0 means a first load or a pull-to-refresh, so the old items are dropped
            // before the new batch is appended.
            if (page == 0) {
                callboardList.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                callboardList.add(list.get(i));
            }
            // Advances by the full batch size even after a short batch, e.g. 40 becomes 60 after 7
            // items; the disabled footer keeps that offset from ever being requested.
            page += 20;
            adapter.setItems(callboardList);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            adapter.notifyItemRemoved(adapter.getItemCount());
            loading = false;
        }
    }

    /**
     * Restarts paging on pull-to-refresh by writing the activity's page field and re-enabling the
     * footer.
     */
    static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final CallboardActivity activity;

        RefreshListener(CallboardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh starts again from the first page with paging on; showCallboards then replaces the list.
            activity.page = 0;
            activity.adapter.setFooterEnabled(true);
            activity.getPresenter().loadCallboards(activity.page);
        }
    }

    /**
     * Opens the tapped row's article in BaseWebActivity.
     */
    static class ItemClickHandler implements ClickHandler {
        final CallboardActivity activity;

        ItemClickHandler(CallboardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Adapter position of the tapped row, used to look up its news id in the adapter.
            int pos = activity.recyclerView.getChildAdapterPosition(v);
            Intent intent = new Intent(activity.getContext(), BaseWebActivity.class);
            // The id is formatted with ASCII digits into the article address that
            // BaseWebActivity opens. from_tag is passed as given.
            intent.putExtra("web_url", String.format(
                    Locale.US, "https://www.app.example/article/%d/show", activity.adapter.getNewsId(pos)));
            intent.putExtra("from_tag", 32);
            activity.startActivity(intent);
        }
    }

    /**
     * Requests the next batch when the list is scrolled to its last row.
     */
    static class PagingScrollListener extends RecyclerView.OnScrollListener {
        final CallboardActivity activity;

        PagingScrollListener(CallboardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Load the next page once the footer becomes visible
            if (activity.adapter.isFooterEnabled() && activity.layoutManager.findLastVisibleItemPosition() + 1
                    == activity.adapter.getItemCount()) {
                // While a pull-to-refresh is running no scroll load is sent, since the refresh has
                // reset the offset to 0 and its result will refill the list.
                if (!activity.refreshLayout.isRefreshing()) {
                    // The loading check keeps each offset from being requested more than once
                    // while a response is pending.
                    if (!activity.loading) {
                        activity.loading = true;
                        activity.getPresenter().loadCallboards(activity.page);
                    }
                } else {
                    activity.adapter.notifyItemRemoved(activity.adapter.getItemCount());
                }
            }
        }
    }
}
