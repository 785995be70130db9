package com.evdatec.cashbox.widget.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Asks its listener for the next page once the last row shows, while finishLoadMore said more may
 * come, at most once until the next finishLoadMore. With auto load-more off, only a scroll by the
 * user asks; with it on, a first page too short to fill the list asks as well.
 */
public class MoreRecyclerView extends RecyclerView {
    private boolean autoLoadMore = true;
    private boolean hasMore;
    private boolean loading;
    private OnLoadMoreListener listener;

    public MoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void finishLoadMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
    }

    public void notifyAdapterChanged() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (hasMore && !loading && (dy > 0 || autoLoadMore)
                && layoutManager.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
