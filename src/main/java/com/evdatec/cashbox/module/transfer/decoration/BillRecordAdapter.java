/*
 * Binds a list of bill records to a RecyclerView and adds a month label to the first row and to
 * each row whose month changes. getItemViewType decides which rows are headers, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it. Header rows set their
 * date label and then reuse the plain row binding. The record list is shared state set through
 * setRecords, and the bank card icon is read once from AppPrefs when the adapter is built.
 */
package com.evdatec.cashbox.module.transfer.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.entity.BillRecordsSubject;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.DateUtil;

import java.util.List;

public class BillRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ClickHandler clickListener;
    private BillRecordsSubject records;
    private LayoutInflater inflater;
    private String bankIcon;

    public BillRecordAdapter(Context context, ClickHandler clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.clickListener = clickListener;
        // The icon is captured here only, so a card stored later does not reach this adapter. It
        // stays null when no card is stored, which makes outgoing rows fall back to the local
        // drawable.
        CardInfoSubject bankInfo = AppPrefs.getInstance(this.context).getBankCard();
        if (bankInfo!=null) {
            this.bankIcon = bankInfo.getBank_icon();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only 0 and 2 arrive here because getItemViewType folds its month-change value into 2.
        // Both layouts share the same click handler.
        if(viewType == 0) {
            View itemView = inflater.inflate(R.layout.view_bill_list_item, parent, false);
            itemView.setOnClickListener(clickListener);
            holder = new BillViewHolder(this, itemView);
        } else if(viewType == 2) {
            View itemView = inflater.inflate(R.layout.view_header_item, parent, false);
            itemView.setOnClickListener(clickListener);
            holder = new HeaderViewHolder(this, itemView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null record set counts as empty, so no row is bound before setRecords supplies data.
        return records == null ? 0 : records.getBill_record_list().size();
    }

    // The first item and every item whose month differs from the previous one carry a month header
    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        if(0 == position) {
            itemViewType = 2;
        } else {
            List<BillRecordSubject> list = records.getBill_record_list();

            // Months are compared by their formatted labels. For created times in March, March and
            // April, positions 0, 1 and 2 yield types 2, 0 and 2.
            boolean dbe = !DateUtil.monthLabel(list.get(position).getCreated_time()).equals(DateUtil.monthLabel(list.get(position - 1).getCreated_time()));
            itemViewType = dbe ? 1 : 0;
            if(itemViewType == 1) {
                itemViewType = 2;
            }
        }
        return itemViewType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BillRecordSubject entity = records.getBill_record_list().get(position);
        // A null entry leaves the holder showing whatever a recycled row showed before.
        if(entity == null) {
            return ;
        }

        // The header test comes first because HeaderViewHolder is also a BillViewHolder, so a
        // plain-row test placed first would catch header holders too.
        if (holder instanceof HeaderViewHolder) {
            bindHeaderView(entity, (HeaderViewHolder) holder);
        } else {
            bindBillView(entity, (BillViewHolder) holder);
        }
    }

    private void bindBillView(BillRecordSubject entity, BillViewHolder holder) {
        holder.timeView.setText(DateUtil.weekdayLabel(entity.getCreated_time()));
        holder.monthDayView.setText(DateUtil.formatRelativeTime(entity.getCreated_time()));

        // Types 0, 3 and 4 get a plus sign and every other type gets a minus. An amount of 10.00
        // with type 1 shows as -10.00.
        if (entity.getType() == 0 || entity.getType() == 3 || entity.getType() == 4) {
            holder.amountView.setText(String.format("+%s", entity.getAmount()));
        } else {
            holder.amountView.setText(String.format("-%s", entity.getAmount()));
        }

        if (entity.getType() == 3) {
            holder.titleView.setText("熊猫金库 - 收益发放");
            holder.iconView.setImageResource(R.drawable.bg_panda);
        } else if (entity.getType() == 0) {
            holder.titleView.setText("银行卡 - 转入到熊猫金库");
            holder.iconView.setImageResource(R.drawable.bg_transfer_bank);
        } else if (entity.getType() == 1) {
            holder.titleView.setText("熊猫金库 - 转出到银行卡");
            // Type 1 rows load the stored card icon through Glide when one exists, otherwise they
            // use the same bank drawable as type 0.
            if (!TextUtils.isEmpty(bankIcon)) {
                Glide.with(context).load(bankIcon).into(holder.iconView);
            }else{
                holder.iconView.setImageResource(R.drawable.bg_transfer_bank);
            }
        } else if (entity.getType() == 2) {
            holder.titleView.setText("熊猫金库 手续费");
            holder.iconView.setImageResource(R.drawable.bg_transfer_bank);
        } else {
            holder.titleView.setText("京东支付 银行卡认证");
            holder.iconView.setImageResource(R.drawable.bg_panda);
        }
    }

    private void bindHeaderView(BillRecordSubject entity, HeaderViewHolder holder) {
        holder.dateView.setText(DateUtil.monthLabel(entity.getCreated_time()));
        // Header rows carry the full row content too, so the plain binding runs after the month
        // label is set.
        bindBillView(entity, holder);
    }

    public void setRecords(BillRecordsSubject records) {
        this.records = records;
    }

    public BillRecordSubject getRecord(int position) {
        // Requires setRecords to have been called and position to be within the list, because no
        // check is made here.
        return records.getBill_record_list().get(position);
    }

}
