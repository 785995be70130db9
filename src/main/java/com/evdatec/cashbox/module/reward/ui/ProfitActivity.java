/*
 * Shows the earnings record: a header with principal, yesterday, total and allowance amounts sits
 * above a paged list in an ObservableRecyclerView. The presenter fills the header through
 * showInterest, the first page through showInterestList and later pages through
 * appendInterestList. Each scroll callback does two things: it fades the toolbar background in
 * over headerHeight pixels, and it runs checkLoadMore to request the next page once the last item
 * is visible. The scroll callback and the presenter callbacks share allLoaded, canLoadMore and
 * lastLoadedCount. Paging starts only after the first page comes back with exactly getPageSize()
 * items.
 */
package com.evdatec.cashbox.module.reward.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.InterestListEntity;
import com.evdatec.cashbox.entity.InterestSubject;
import com.evdatec.cashbox.module.reward.InterestPresenter;
import com.evdatec.cashbox.module.reward.InterestView;
import com.evdatec.cashbox.module.reward.adapter.InterestAdapter;
import com.evdatec.cashbox.module.reward.presenter.InterestPresenterImpl;
import com.evdatec.cashbox.module.transfer.decoration.BillDividerDecoration;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

/**
 *@Package com.evdatec.cashbox.module.reward.ui
 *@Description 收益记录
 */
public class ProfitActivity extends BaseActivity<InterestView, InterestPresenter, InterestPresenterImpl> implements
        InterestView, ObservableScrollViewCallbacks {

    private TextView principalView;

    private TextView yesterdayView;

    private TextView totalView;

    private TextView allowanceView;

    private ObservableRecyclerView recyclerView;

    private TextView emptyHint;

    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque; it is read
     * from a dimension resource in initData.
     */
    private int headerHeight;

    private InterestAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * When false, the next scroll that reaches the bottom sends a load request; appendInterestList
     * sets it false again after each page.
     */
    private boolean canLoadMore = true;

    int visibleCount;

    int totalCount;

    int firstVisiblePosition;

    /**
     * Item count recorded when the last request was armed or sent, so the same count does not
     * trigger a second request.
     */
    private int lastLoadedCount = 0;

    /**
     * Set true only by a page of exactly getPageSize() items. While it is false, checkLoadMore
     * returns at once.
     */
    private boolean allLoaded = false;
    /**
     * 上次滑动的透明度
     */
    private float lastAlpha = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 依附 Presenter
        super.attachPresenter(InterestPresenterImpl.class, this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setScrollViewCallbacks(this);

        // The header is inflated with a null parent, so the layout_* attributes on its root are
        // ignored; it is handed to the adapter, which shows it inside the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.adapter_interest_header, null);
        principalView = (TextView) headerView.findViewById(R.id.principalView);

        yesterdayView = (TextView) headerView.findViewById(R.id.yesterdayView);
        totalView = (TextView) headerView.findViewById(R.id.valueView);
        allowanceView = (TextView) headerView.findViewById(R.id.allowanceView);
        emptyHint = (TextView) headerView.findViewById(R.id.emptyHint);
        emptyHint.setText(R.string.activity_interest_recharge_hint);
        TextView principalTitleView = (TextView) headerView.findViewById(R.id.principalTitleView);
        principalTitleView.setText(R.string.activity_interest_principal_title);
        TextView yesterdayTitleView = (TextView) headerView.findViewById(R.id.yesterdayTitleView);
        yesterdayTitleView.setText(R.string.activity_interest_yesterday_income);
        TextView allowanceTitleView = (TextView) headerView.findViewById(R.id.allowanceTitleView);
        allowanceTitleView.setText(R.string.activity_interest_allowance_title);

        // The custom font is applied to three amounts here; yesterdayView keeps the default
        // typeface.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Campton.Book.otf");
        principalView.setTypeface(typeface);
        totalView.setTypeface(typeface);
        allowanceView.setTypeface(typeface);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BillDividerDecoration(this));

        adapter = new InterestAdapter(this, headerView);
        recyclerView.setAdapter(adapter);
        // The height of the header comes from a shared dimension and is the divisor in
        // onScrollChanged.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.bank_card_head_view_height);
    }

    @Override
    protected void initListeners() {
        // The toolbar starts fully transparent. onScrollChanged later recolors it using
        // text_black, not colorPrimary.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0f, ContextCompat.getColor(this, R.color
                .colorPrimary)));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            styleToolbar();
        }
    }


    @Override
    protected int getTitleId() {
        return R.string.activity_interest_title;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_profit;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = ContextCompat.getColor(this, R.color.text_black);
        // Alpha is capped at 1. With headerHeight 300, a scrollY of 150 gives 0.5, and a scrollY
        // of 450 gives 1.
        float alpha = Math.min(1, (float) scrollY / headerHeight);
        // Comparing with lastAlpha skips repainting once the toolbar is opaque and the user keeps
        // scrolling.
        if (alpha != lastAlpha) {
            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
            lastAlpha = alpha;
        }

        checkLoadMore(scrollY);
    }

    protected void onPageSelected(int position) {
    }

    /**
     * The argument is the scroll offset passed from onScrollChanged. The method needs an offset
     * above zero and a full last page before it does anything.
     */
    private void checkLoadMore(int firstScroll) {
        // 确保都滑动到底部才加载更多
        if (!(firstScroll > 0 && allLoaded)) {
            return;
        }
        visibleCount = recyclerView.getChildCount();
        totalCount = layoutManager.getItemCount();

        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // First bottom check after a new count: with 11 items and lastLoadedCount 0, this clears
        // canLoadMore and records 11.
        if (canLoadMore && totalCount > lastLoadedCount) {
            canLoadMore = false;
            lastLoadedCount = totalCount;
        }

        if (!canLoadMore) {
            // findLastVisibleItemPosition is zero-based, so adding one makes it comparable with
            // the item count. With 11 items, last position 10 becomes 11 and matches.
            ++lastVisiblePosition;
            // 滑动到底部
            if (lastVisiblePosition == totalCount) {
                loadMore();
                // Set again after a request, with the count it was sent at. No further request is
                // made until appendInterestList clears it.
                canLoadMore = true;
                lastLoadedCount = totalCount;
            }
        }
    }

    private void loadMore() {
        // The pagination argument comes from the adapter, which holds the items loaded so far.
        getPresenter().loadMoreInterest(adapter.getLoadMoreParam());
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState state) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever AppPrefs reports login state 1, the screen closes itself on resume.
        if (AppPrefs.getInstance(this).getLoginState() == 1) {
            finish();
        }
    }

    @Override
    public void showInterest(InterestSubject interestSubject) {
        // Only yesterday's value goes through a format string resource; the other amounts are
        // shown as returned.
        yesterdayView.setText(getString(R.string.activity_interest_yesterday_income_value, interestSubject.getYesterday_interest()));
        totalView.setText(interestSubject.getTotal_interest());
        principalView.setText(interestSubject.getPrincipal_interest());
        allowanceView.setText(interestSubject.getAllowance_interest());
    }

    @Override
    public void showInterestList(InterestListEntity interestListEntity) {
        // The empty hint and the intro view (from the activity layout, not the header) are hidden
        // only for a non-empty list; an empty list leaves them as they are.
        if (interestListEntity.getInterest_list().size() > 0) {
            emptyHint.setVisibility(View.GONE);
            findViewById(R.id.introView).setVisibility(View.GONE);
        }
        // Replaces the adapter's items, unlike appendInterestList, which adds to them.
        adapter.setItems(interestListEntity.getInterest_list());
        // A full page arms paging. A shorter page leaves allLoaded unchanged, so no
        // scroll-triggered load happens.
        if (interestListEntity.getInterest_list().size() == getPresenter().getPageSize()) {
            adapter.setHasMore(true);
            allLoaded = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendInterestList(InterestListEntity interestListEntity) {
        // Recomputed on each page. With a page size of 10, a page of 10 keeps paging on, and a
        // page of 4 turns it off and removes the adapter's more-items state.
        allLoaded = (interestListEntity.getInterest_list().size() == getPresenter().getPageSize());
        if (!allLoaded) {
            adapter.setHasMore(false);
        }

        // Clearing this re-arms checkLoadMore, so the next scroll that reaches the bottom requests
        // the following page.
        canLoadMore = false;

        adapter.addItems(interestListEntity.getInterest_list());
        adapter.notifyDataSetChanged();
    }

}
