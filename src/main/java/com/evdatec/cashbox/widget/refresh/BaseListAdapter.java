package com.evdatec.cashbox.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.listener.ClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of {@link ItemViewHolder} rows below a header at position 0 (so item i sits at position
 * i + 1), with a loading footer last while more pages may come. Subclasses bind the rows. A view
 * type of a subclass's own gets a section row.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_FOOTER = 2;
    private final LayoutInflater inflater;
    private final View headerView;
    private List<T> items = new ArrayList<>();
    private boolean hasMore;
    private ClickHandler clickHandler;

    public BaseListAdapter(Context context, View headerView) {
        this.inflater = LayoutInflater.from(context);
        this.headerView = headerView;
        headerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    /** Where the next page starts: the lists page by offset, so the count of items held. */
    public int getLoadMoreParam() {
        return items.size();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnItemClickListener(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasMore ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return hasMore && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new RecyclerView.ViewHolder(headerView) {
                };
            case TYPE_ITEM:
                ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.item_list, parent, false));
                holder.itemView.setOnClickListener(clickHandler);
                return holder;
            case TYPE_FOOTER:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_footer, parent, false)) {
                };
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_section, parent, false)) {
                };
        }
    }
}
