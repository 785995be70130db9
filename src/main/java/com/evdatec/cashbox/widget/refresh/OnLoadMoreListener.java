package com.evdatec.cashbox.widget.refresh;

/**
 * Asked for the next page when a {@link MoreRecyclerView} reaches its last row.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
