/*
 * Shows an allowance summary header above a paged list of allowance items, and fades the toolbar
 * in as the list scrolls. onCreate attaches the presenter and asks it for the first page. The
 * presenter then calls showAllowanceSummary and showItemAllowances, which fill the header views
 * and the adapter. Scrolling down drives loadMoreIfNearEnd, which asks the presenter for the next
 * page. The presenter answers through appendItemAllowances. The fields readyToLoad, previousTotal
 * and hasMorePages are shared by the scroll path and the page callbacks, and together they decide
 * when another request may go out.
 */
package com.evdatec.cashbox.module.reward.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.AllowanceSubject;
import com.evdatec.cashbox.entity.ItemAllowanceSubject;
import com.evdatec.cashbox.module.reward.AllowancePresenter;
import com.evdatec.cashbox.module.reward.AllowanceView;
import com.evdatec.cashbox.module.reward.adapter.AllowanceAdapter;
import com.evdatec.cashbox.module.reward.presenter.AllowancePresenterImpl;
import com.evdatec.cashbox.module.transfer.decoration.BillDividerDecoration;
import com.evdatec.cashbox.util.AppPrefs;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;


/**
 * Acts as both the presenter's view and the scroll-callback target of the list, so the presenter
 * and the list both call into this one instance.
 */
public class AllowanceActivity extends BaseActivity<AllowanceView, AllowancePresenter, AllowancePresenterImpl>
        implements AllowanceView, ObservableScrollViewCallbacks {

    private ObservableRecyclerView recyclerView;

    private TextView validAllowanceView;
    private TextView expectInterestView;
    private TextView allowanceProfitView;
    private TextView totalAllowanceView;
    private ImageView imageView;
    private TextView expireHintView;

    /**
     * Filled in initData from a dimension resource and used as the divisor of the toolbar fade, so
     * the toolbar reaches full opacity after one header height of scrolling.
     */
    private int headerHeight;
    /**
     * Holds the last alpha applied to the toolbar, so onScrollChanged only recolours it when the
     * value changes.
     */
    private float lastAlpha = 0;

    AllowanceAdapter adapter;

    // load more
    private Handler handler;
    /**
     * While true, the load-more check waits for the item count to grow past previousTotal. While
     * false, it may send a request.
     */
    private boolean readyToLoad = true;
    int visibleItemCount;
    int totalItemCount;
    int firstVisiblePosition;
    /**
     * Item count recorded when the last request was sent or the last growth was seen. Compared
     * against the current count to tell whether new rows have arrived.
     */
    private int previousTotal = 0;
    /**
     * Number of rows left below the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Stays false until a page comes back with exactly 20 items. Until then, scrolling never
     * triggers a request.
     */
    private boolean hasMorePages = false;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getTitleId() {
        return R.string.allowance;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_recyclerview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(AllowancePresenterImpl.class, this);

        // The first page is requested right after the presenter is attached, before any scrolling
        // can happen.
        getPresenter().loadAllowances();

        handler = new Handler();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setScrollViewCallbacks(this);

        // The header is inflated on its own and given to the adapter, which places it in the list
        // with the items, so it scrolls away with them.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_allowance, null);
        validAllowanceView = (TextView) headerView.findViewById(R.id.txt_valid_allowance);
        expectInterestView = (TextView) headerView.findViewById(R.id.txt_expect_interest);
        totalAllowanceView = (TextView) headerView.findViewById(R.id.txt_total_allowance);
        allowanceProfitView = (TextView) headerView.findViewById(R.id.txt_allowance_profit);
        expireHintView = (TextView) headerView.findViewById(R.id.txt_tip);
        imageView = (ImageView) headerView.findViewById(R.id.ic_icon);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        validAllowanceView.setTypeface(typeface);
        totalAllowanceView.setTypeface(typeface);
        allowanceProfitView.setTypeface(typeface);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BillDividerDecoration(this));

        adapter = new AllowanceAdapter(this, headerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only the vertical delta is passed on. A negative dy, meaning an upward scroll,
                // is ignored by the check.
                loadMoreIfNearEnd(dy);
            }
        });

        headerHeight = getResources().getDimensionPixelSize(R.dimen.home_header_height);
    }

    /**
     * Runs only on a downward scroll while more pages exist. Example with readyToLoad true and
     * previousTotal 0: total 21 is greater than 0, so readyToLoad turns false and previousTotal
     * becomes 21. With 8 children and first visible position 9, the check is 21 - 8 = 13 <= 9 + 5
     * = 14, so the next page is requested. Because previousTotal is then 21, later scrolls send
     * nothing until the count grows.
     */
    private void loadMoreIfNearEnd(int dy) {
        // check if we've reached the end
        if (dy > 0 && hasMorePages) {
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            if (readyToLoad) {
                if (totalItemCount > previousTotal) {
                    readyToLoad = false;
                    previousTotal = totalItemCount;
                }
            }
            // Fires when the rows not on screen, counted from the first visible position, drop to
            // visibleThreshold or fewer.
            if (!readyToLoad && (totalItemCount - visibleItemCount)
                    <= (firstVisiblePosition + visibleThreshold)) {
                // End has been reached
                requestNextPage();
                // Re-armed at the count the request was sent at, so a new trigger waits until
                // appendItemAllowances clears it.
                readyToLoad = true;
                previousTotal = totalItemCount;
            }
        }
    }

    private void requestNextPage() {
        // The adapter builds the request parameter from the items it already holds, so the request
        // follows whatever has been appended so far.
        getPresenter().loadMoreAllowances(adapter.getLoadMoreParam());
    }

    @Override
    protected void initListeners() {
        // The toolbar starts fully transparent over the header. onScrollChanged later fills it in
        // with the primary colour.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ContextCompat.getColor(this, R.color.toolbar_background)));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.s_ic_back);
            styleToolbar();
        }
    }

    @Override
    public void showAllowanceSummary(AllowanceSubject allowanceSubject) {
        expectInterestView.setText(getString(R.string.expect_interest, allowanceSubject.getExpect_interest()));
        allowanceProfitView.setText(allowanceSubject.getAllowance_profit());
        totalAllowanceView.setText(allowanceSubject.getTotal_allowance());
        validAllowanceView.setText(allowanceSubject.getValid_allowance());
    }

    @Override
    public void showItemAllowances(ItemAllowanceSubject itemAllowanceSubject) {
        // An empty first page returns before the adapter or hint views are touched, so
        // hasMorePages stays false and no paging happens.
        if (itemAllowanceSubject.getAllowance_list().size() == 0) return;
        // Only the first item is checked. When it is not expired, the expiry hint text and its
        // icon are hidden. Otherwise they keep their layout visibility.
        if (!itemAllowanceSubject.getAllowance_list().get(0).is_expire()) {
            expireHintView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        adapter.setItems(itemAllowanceSubject.getAllowance_list());
        adapter.notifyDataSetChanged();
        // The footer is shown 100 ms after the data change is posted, on the handler made in
        // onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.showFooter();
            }
        }, 100);

        // Paging is turned on only when the first page holds exactly 20 items. A page of 19 leaves
        // paging off.
        if (itemAllowanceSubject.getAllowance_list().size() == 20) {
            hasMorePages = true;
            adapter.setHasMore(true);
        }
    }

    @Override
    public void appendItemAllowances(ItemAllowanceSubject itemAllowanceSubject) {
        // A returned page of exactly 20 keeps paging on. Anything shorter turns it off and tells
        // the adapter there is nothing more.
        hasMorePages = itemAllowanceSubject.getAllowance_list().size() == 20;
        if (!hasMorePages) adapter.setHasMore(false);
        // Clears readyToLoad so the next downward scroll can send a request at once if the end is
        // still near.
        readyToLoad = false;
        adapter.addItems(itemAllowanceSubject.getAllowance_list());
        adapter.notifyDataSetChanged();
        // A first expired item on this page gets the extra row before it.
        adapter.showFooter();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = ContextCompat.getColor(this, R.color.primary);
        // Fraction of the header height scrolled, capped at 1. For example, with headerHeight 200,
        // scrollY 50 gives 0.25 and scrollY 400 gives 1.
        float alpha = Math.min(1, (float) scrollY / headerHeight);

        if (alpha != lastAlpha) {
            lastAlpha = alpha;
            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        }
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

        // The screen closes itself on resume when the stored login state equals 1.
        if (AppPrefs.getInstance(this).getLoginState() == 1) AllowanceActivity.this.finish();
    }
}
