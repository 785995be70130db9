/*
 * Feeds a RecyclerView with news rows plus, when the footer is enabled and the list is non-empty,
 * one trailing footer row built from footer_empty. Row count and view type place the footer last,
 * onCreateViewHolder inflates item_news or the footer, and onBindViewHolder fills the tag, time,
 * title and description text and picks a tag icon from the tag text.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.ItemNewsEntity;
import com.evdatec.cashbox.listener.ClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for RecyclerView in news.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean footerEnabled;
    private LayoutInflater inflater;
    private Context context;
    private List<ItemNewsEntity> items;
    private ClickHandler onItemClickListener;
    private Typeface iconTypeface;

    public NewsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The icon font is loaded once and applied to iconLeft and iconRight on each bind.
        this.iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        this.footerEnabled = true;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_news, parent, false);
            // The item click handler is bound only when rows are created, so it must be set before
            // the list first shows.
            if (onItemClickListener != null) {
                view.setOnClickListener(onItemClickListener);
            }
            viewHolder = new NewsViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_empty, parent, false);
            viewHolder = new EmptyFooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders and positions past the end of the list are skipped.
        if (holder instanceof NewsViewHolder && position < items.size()) {
            NewsViewHolder nvh = (NewsViewHolder) holder;

            if (items == null || items.isEmpty()) {
                return;
            }

            ItemNewsEntity item = items.get(position);

            if (item != null) {
                // item.tags must be non-null, because the switch below throws NullPointerException
                // on a null String.
                nvh.tag.setText(item.tags);
                nvh.time.setText(item.created_time);
                nvh.title.setText(item.title);
                nvh.desc.setText(item.desc);

                nvh.iconLeft.setTypeface(iconTypeface);
                nvh.iconRight.setTypeface(iconTypeface);
                // Tags other than these three show no tag icon.
                switch (item.tags) {
                    case "活动":
                        nvh.tagIcon.setImageResource(R.drawable.ic_df);
                        break;
                    case "公告":
                        nvh.tagIcon.setImageResource(R.drawable.ic_announcement);
                        break;
                    case "系统":
                        nvh.tagIcon.setImageResource(R.drawable.ic_system);
                        break;
                    default:
                        // Clearing the image keeps a recycled row from showing the previous item's
                        // icon.
                        nvh.tagIcon.setImageDrawable(null);
                        break;
                }
            }
        }
    }

    /**
     * Only positions below items.size() are valid; the footer row has no entry.
     */
    public int getNewsId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // Example: 3 items with the footer on gives 4 rows, the footer at position 3; no items
        // gives 0 rows.
        if (footerEnabled && !items.isEmpty()) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // this is the last
        if (position + 1 == getItemCount() && footerEnabled) {
            return 1;
        }
        return 0;
    }

    public void setOnItemClickListener(ClickHandler onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list itself and does not notify; a notify call is needed for the
     * RecyclerView to redraw.
     */
    public void setItems(List<ItemNewsEntity> items) {
        this.items = items;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    /**
     * Toggles the trailing footer row; counts and types change after the next notify.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }
}
