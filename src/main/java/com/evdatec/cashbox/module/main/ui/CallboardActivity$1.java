package com.evdatec.cashbox.module.main.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class CallboardActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    final CallboardActivity activity;

    CallboardActivity$1(CallboardActivity activity) {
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
