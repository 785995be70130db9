/*
 * Binds interest rows below a header, reading the item at position minus one: a plus-prefixed
 * amount, created-time labels, a description built around the item's date, and a fixed payout
 * icon.
 */
package com.evdatec.cashbox.module.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.InterestItem;
import com.evdatec.cashbox.util.DateUtil;
import com.evdatec.cashbox.widget.refresh.BaseListAdapter;
import com.evdatec.cashbox.widget.refresh.ItemViewHolder;

public class InterestAdapter extends BaseListAdapter<InterestItem> {

    public InterestAdapter(Context context, View headerView) {
        super(context, headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            InterestItem item = getItems().get(position - 1);
            itemViewHolder.valueView.setText(item.getAmount());
            // The shown value is the amount with a leading plus; e.g. amount "1.50" shows "+1.50".
            itemViewHolder.valueView.setText("+" + item.getAmount());
            itemViewHolder.subtitleView.setText(DateUtil.weekdayLabel(item.getDatetime()));
            itemViewHolder.titleView.setText(DateUtil.formatRelativeTime(item.getDatetime()));
            // The description reads a fixed prefix, the item's date string, then the payout
            // suffix, joined by " - " separators.
            itemViewHolder.descView.setText("示例理财 - ");
            itemViewHolder.descView.append(item.getDate());
            itemViewHolder.descView.append(" - 收益发放");
            itemViewHolder.iconView.setImageResource(R.drawable.interest_put);
        }
    }

}
