/*
 * Caches the invested-time, amount and last-time TextViews of one trade-record row for
 * TradeRecordAdapter to fill.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;

public  class TradeRecordViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private; written only by TradeRecordAdapter.bindRecordViewHolder.
     */
    TextView investedTime,  amount, lastTime;

    public TradeRecordViewHolder(View itemView) {
        super(itemView);
        investedTime = (TextView) itemView.findViewById(R.id.invested_time);
        amount = (TextView) itemView.findViewById(R.id.amount);
        lastTime = (TextView) itemView.findViewById(R.id.last_time);

    }
}
