/*
 * Binds allowance rows in a list whose item index is taken as adapter position minus one, leaving
 * position 0 to the header view given to the constructor. Each bound row shows created-time
 * labels, the amount, an icon and a description whose suffix depends on whether the item is
 * expired, locked or failed. The two fields footerShown and footerPosition are read by binding,
 * counting and view-type lookup, set by showFooter and cleared by setItems, so they must change
 * together for positions to stay consistent.
 */
package com.evdatec.cashbox.module.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.ItemAllowance;
import com.evdatec.cashbox.util.DateUtil;
import com.evdatec.cashbox.widget.refresh.BaseListAdapter;
import com.evdatec.cashbox.widget.refresh.ItemViewHolder;

import java.util.List;

/**
 * Shows allowances under a header row. Once showFooter has run, it also accounts for one extra row
 * of view type 3 before the first expired allowance.
 */
public class AllowanceAdapter extends BaseListAdapter<ItemAllowance> {
    /**
     * Set only by showFooter and cleared by setItems; while true, getItemCount adds one row and
     * bound positions above footerPosition are shifted back by one.
     */
    private boolean footerShown = false;
    // Position of the extra row placed before the first expired allowance, -1 if none yet
    private int footerPosition = -1;

    public AllowanceAdapter(Context context, View headerView) {
        super(context, headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Positions past the extra row map back to their item; e.g. with footerPosition 3,
            // position 5 becomes 4 and reads item index 3.
            if (footerShown && position > footerPosition) {
                position--;
            }
            ItemAllowance item = getItems().get(position - 1);
            if (item.is_expire()) {
                bindExpiredAllowance(item, (ItemViewHolder) holder);
            } else {
                bindActiveAllowance(item, (ItemViewHolder) holder);
            }
        }
    }

    /**
     * Fills a row for an allowance that has not expired: a locked item gets the lock icon and a
     * locked suffix; otherwise type 0 or 1 gets the register icon, any other type the invite icon,
     * and the suffix reads remaining.
     */
    private void bindActiveAllowance(ItemAllowance item, ItemViewHolder holder) {
        holder.subtitleView.setText(DateUtil.weekdayLabel(item.getCreated_time()));
        holder.titleView.setText(DateUtil.formatRelativeTime(item.getCreated_time()));
        holder.valueView.setText(item.getAmount());

        if (item.is_lock()) {
            holder.iconView.setImageResource(R.drawable.allowance_lock);
            holder.descView.setText(item.getDesc());
            // append follows setText, so the suffix is added after the description rather than
            // replacing it.
            holder.descView.append(" - 锁定");
        } else {
            if (item.getType() == 1) {
                holder.iconView.setImageResource(R.drawable.allowance_register);
            } else if (item.getType() == 0) {
                holder.iconView.setImageResource(R.drawable.allowance_register);
            } else {
                holder.iconView.setImageResource(R.drawable.allowance_invite);
            }
            holder.descView.setText(item.getDesc());
            holder.descView.append(" - 剩余");
        }
        // Runs after both branches, so the text reads description, suffix, then day count; e.g. if
        // dayDiff gives 5, it ends in "剩余5天".
        holder.descView.append(DateUtil.dayDiff(item.getExpire_time()) + "天");
    }

    /**
     * Fills a row for an expired allowance: a failed item gets the lock icon and a failure suffix;
     * otherwise the icon follows the type as in active rows and the suffix reads expired. No day
     * count is added here.
     */
    private void bindExpiredAllowance(ItemAllowance item, ItemViewHolder holder) {
        holder.subtitleView.setText(DateUtil.weekdayLabel(item.getCreated_time()));
        holder.titleView.setText(DateUtil.formatRelativeTime(item.getCreated_time()));
        holder.valueView.setText(item.getAmount());
        // Set before the branch so both suffixes are appended to the description.
        holder.descView.setText(item.getDesc());

        if (item.is_failed()) {
            holder.iconView.setImageResource(R.drawable.allowance_lock);
            holder.descView.append(" - 失败");
        } else {
            if (item.getType() == 1) {
                holder.iconView.setImageResource(R.drawable.allowance_register);
            } else if (item.getType() == 0) {
                holder.iconView.setImageResource(R.drawable.allowance_register);
            } else {
                holder.iconView.setImageResource(R.drawable.allowance_invite);
            }
            holder.descView.append(" - 到期");
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The count grows by one only when showFooter notifies the extra row's insertion.
        if (footerShown) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the one row at footerPosition reports type 3, and only after showFooter has set
        // footerShown; every other position keeps the base type.
        return footerShown && position == footerPosition ? 3 : super.getItemViewType(position);
    }

    @Override
    public void setItems(List<ItemAllowance> items) {
        super.setItems(items);
        // A list loaded from page 0 places its extra row anew.
        footerPosition = -1;
        footerShown = false;
    }

    public void showFooter() {
        // Notifies the insertion at most once a list, before the first expired item held.
        for (int i = 0; i < getItems().size() && footerPosition == -1; i++) {
            // Stores i + 1 because position 0 is the header; e.g. items [active, active, expired]
            // give footerPosition 3, and the loop stops at the first match. With no expired item
            // it stays -1 and nothing is inserted.
            if (getItems().get(i).is_expire()) footerPosition = i + 1;
        }
        if (footerPosition != -1 && !footerShown) {
            // After this insertion the expired item sits one position lower, which the position
            // shift in onBindViewHolder maps back to its index.
            notifyItemInserted(footerPosition);
            footerShown = true;
        }
    }
}
