package com.evdatec.cashbox.module.main.ui;

import android.support.v7.widget.RecyclerView;

class CallboardActivity$3 extends RecyclerView.OnScrollListener {
    final CallboardActivity activity;

    CallboardActivity$3(CallboardActivity activity) {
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
            if (!activity.refreshLayout.isRefreshing()) {
                if (!activity.loading) {
                    // Set before the request so that repeated scroll events during one fetch send
                    // only one request. Nothing starts while pull-to-refresh is running.
                    activity.loading = true;
                    activity.getPresenter().loadCallboards(activity.page);
                }
            } else {
                activity.adapter.notifyItemRemoved(activity.adapter.getItemCount());
            }
        }
    }
}
