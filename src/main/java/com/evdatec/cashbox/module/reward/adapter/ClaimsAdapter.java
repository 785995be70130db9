/*
 * Binds claim rows below a header, reading the item at position minus one: a type-dependent icon
 * and party label followed by the name, created-time labels, and an amount line. Only
 * ItemViewHolder instances are filled; other holders are left untouched here.
 */
package com.evdatec.cashbox.module.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.ClaimsSubject;
import com.evdatec.cashbox.util.DateUtil;
import com.evdatec.cashbox.widget.refresh.BaseListAdapter;
import com.evdatec.cashbox.widget.refresh.ItemViewHolder;

public class ClaimsAdapter extends BaseListAdapter<ClaimsSubject> {

    public ClaimsAdapter(Context context, View headerView) {
        super(context, headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ClaimsSubject item = getItems().get(position - 1);
            // TextUtils.equals treats a null type as unequal to "transfer", so null types take the
            // else branch with the borrower label and original icon.
            if (TextUtils.equals(item.getType(), "transfer")) {
                itemViewHolder.iconView.setImageResource(R.drawable.claim_transfer);
                itemViewHolder.valueView.setText("转让方：");
            } else {
                itemViewHolder.iconView.setImageResource(R.drawable.claim_original);
                itemViewHolder.valueView.setText("借款方：");
            }
            // Appended after the label chosen in either branch, so the value reads label then
            // party name.
            itemViewHolder.valueView.append(item.getName());
            itemViewHolder.subtitleView.setText(DateUtil.weekdayLabel(item.getDatetime()));
            itemViewHolder.titleView.setText(DateUtil.formatRelativeTime(item.getDatetime()));
            // The amount line reads label, amount string, then currency unit; e.g. amount "100"
            // shows "在投金额：100元".
            itemViewHolder.descView.setText("在投金额：");
            itemViewHolder.descView.append(item.getAmount());
            itemViewHolder.descView.append("元");
        }
    }
}
