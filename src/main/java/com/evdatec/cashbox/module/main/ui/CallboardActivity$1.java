package com.evdatec.cashbox.module.main.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class CallboardActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
    final CallboardActivity activity;

    CallboardActivity$1(CallboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from the first page; showCallboards then replaces the list.
        activity.page = 0;
        activity.getPresenter().loadCallboards(activity.page);
    }
}
