/*
 * Shows a paged list of claims under a header that displays an amount passed in the launch intent.
 * Tapping a claim opens its contract detail screen. onCreate requests the first page, and the
 * presenter returns each page through showClaims, where the showMore flag tells a first page from
 * an appended one. The observable scroll callback both fades the toolbar and runs
 * loadMoreIfNearEnd. That method shares readyToLoad, previousTotal and hasMorePages with
 * showClaims to decide when the next page may be requested.
 */
package com.evdatec.cashbox.module.reward.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.ClaimsSubject;
import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.module.reward.ClaimsPresenter;
import com.evdatec.cashbox.module.reward.ClaimsView;
import com.evdatec.cashbox.module.reward.adapter.ClaimsAdapter;
import com.evdatec.cashbox.module.reward.presenter.ClaimsPresenterImpl;
import com.evdatec.cashbox.module.transfer.decoration.BillDividerDecoration;
import com.evdatec.cashbox.util.AppPrefs;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.List;

public class ClaimsListActivity extends BaseActivity<ClaimsView, ClaimsPresenter,
        ClaimsPresenterImpl> implements ClaimsView, ObservableScrollViewCallbacks {

    private View headerView;
    private int headerHeight;
    private float lastAlpha = 0;

    LinearLayoutManager layoutManager;
    /**
     * True means the count has not yet grown past previousTotal. False lets the next end-of-list
     * check send a request.
     */
    private boolean readyToLoad = true;
    int visibleItemCount;
    int totalItemCount;
    int firstVisiblePosition;
    private int previousTotal = 0;

    ObservableRecyclerView recyclerView;

    /**
     * Set only when a page of exactly 20 claims arrives, so short lists never page.
     */
    private boolean hasMorePages = false;

    ClaimsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(ClaimsPresenterImpl.class, this);

        getPresenter().loadClaims();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setScrollViewCallbacks(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BillDividerDecoration(this));

        // The header is handed to the adapter as part of the list. initListeners later fills its
        // amount text.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_invest, null);
        adapter = new ClaimsAdapter(this, headerView);
        adapter.setOnItemClickListener(new ClickHandler() {
            @Override
            public void onClick(View itemView) {
                trackEvent(R.string.evt_enter_principal_value_list);

                // The adapter position counts the header. Subtracting one maps it to the item
                // list, so for example adapter position 3 opens item 2.
                int position = recyclerView.getChildAdapterPosition(itemView);
                ClaimsSubject subject = adapter.getItems().get(position - 1);

                Intent intent = new Intent(ClaimsListActivity.this, ContractActivity.class);
                // ContractActivity reads this id and loads details only when it is greater than 0.
                intent.putExtra("claim_id", subject.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.home_header_height);
    }

    @Override
    protected void initListeners() {
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ContextCompat.getColor(this, R.color.toolbar_background)));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.s_ic_back);
            styleToolbar();
        }

        // The amount comes from the launching intent. A missing or empty extra shows the
        // zero-money string instead.
        String principalMoney = getIntent().getStringExtra("claim_money");
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");

        TextView valueTextView = (TextView) headerView.findViewById(R.id.txt_invest_money);
        valueTextView.setTypeface(typeface);
        if (!TextUtils.isEmpty(principalMoney)) valueTextView.setText(principalMoney);
        else valueTextView.setText(R.string.zero_money);
    }

    @Override
    protected int getTitleId() {
        return R.string.li_principal_value;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_recyclerview;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The absolute scroll offset is passed as the delta, so the load check runs whenever the
        // list is scrolled below its top, not only while moving down.
        loadMoreIfNearEnd(scrollY);

        int baseColor = ContextCompat.getColor(this, R.color.primary);
        // Fraction of the header height scrolled, capped at 1. For example, with headerHeight 200,
        // scrollY 100 gives an alpha of 0.5.
        float alpha = Math.min(1, (float) scrollY / headerHeight);

        if (alpha != lastAlpha) {
            lastAlpha = alpha;
            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        }
    }

    /**
     * Unlike the allowance screen, this check fires only when the last item position is on screen.
     * For example, with 21 items, lastPos 20 gives 20 + 1 == 21 and the next page is requested.
     * previousTotal then blocks repeats until the count grows or showClaims clears readyToLoad.
     */
    private void loadMoreIfNearEnd(int dy) {
        // check if we've reached the end
        if (dy > 0 && hasMorePages) {
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // The visible and first-position counts are recorded, but only the last visible
            // position decides the trigger.
            int lastPos = layoutManager.findLastVisibleItemPosition();

            if (readyToLoad) {
                if (totalItemCount > previousTotal) {
                    readyToLoad = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!readyToLoad) {
                if ((lastPos + 1) == totalItemCount) {
                    requestNextPage();
                    // Re-armed at the count the request was sent at, until the page comes back.
                    readyToLoad = true;
                    previousTotal = totalItemCount;
                }
            }
        }
    }

    private void requestNextPage() {
        // The count of claims already shown is the next page request's offset.
        getPresenter().loadMoreClaims(adapter.getLoadMoreParam());
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes this screen on resume when the stored login state equals 1.
        if (AppPrefs.getInstance(this).getLoginState() == 1) ClaimsListActivity.this.finish();
    }

    /**
     * With showMore false, the list replaces the adapter items. An empty list leaves the screen
     * untouched, and exactly 20 items turn paging on. With showMore true, the items are appended,
     * paging continues only if exactly 20 arrived, and readyToLoad is cleared so another request
     * can follow.
     */
    @Override
    public void showClaims(List<ClaimsSubject> list, boolean showMore) {
        int count = list.size();
        if (!showMore) {
            if (count <= 0) return;
            adapter.setItems(list);
            if (list.size() == 20) {
                adapter.setHasMore(true);
                hasMorePages = true;
            }
            adapter.notifyDataSetChanged();
        } else {
            hasMorePages = list.size() == 20;
            if (!hasMorePages) adapter.setHasMore(false);
            readyToLoad = false;
            adapter.addItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
