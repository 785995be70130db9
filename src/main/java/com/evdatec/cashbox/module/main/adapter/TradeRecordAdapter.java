/*
 * Shows trade records in a RecyclerView, one item_trade_record row each. onCreateViewHolder and
 * onBindViewHolder delegate to typed helpers, and setRecords supplies the list.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.TradeRecord;

import java.util.ArrayList;

public class TradeRecordAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<TradeRecord> records;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecordViewHolder((TradeRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; all rows share one layout.
        return createRecordViewHolder(parent, viewType);
    }

    public TradeRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public TradeRecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        return new TradeRecordViewHolder(inflater.inflate(R.layout.item_trade_record, parent, false));

    }

    public void bindRecordViewHolder(TradeRecordViewHolder holder, int position) {
        // position must be below records.size(), which getItemCount enforces for the RecyclerView.
        TradeRecord tradeRecord = records.get(position);
        holder.investedTime.setText(tradeRecord.getInvested_time());
        // R.string.amount is formatted with the period first and the total amount second, so its
        // placeholders must follow that order.
        holder.amount.setText(String.format(context.getString(R.string.amount), tradeRecord.getPeriod(), tradeRecord.getTotal_amount()));
        holder.lastTime.setText(tradeRecord.getLast_time());
    }

    @Override
    public int getItemCount() {
        // Zero rows until setRecords supplies a list.
        return records != null ? records.size() : 0;
    }

    /**
     * Stores the list without notifying the RecyclerView.
     */
    public void setRecords(ArrayList<TradeRecord> records) {
        this.records = records;
    }
}
