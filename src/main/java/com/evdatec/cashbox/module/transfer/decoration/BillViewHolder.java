/*
 * Holds the child views of one bill row. They are looked up once when the holder is created, so
 * binding can set text and images without searching the layout again. Fields are package-private,
 * so BillRecordAdapter writes to them directly.
 */
package com.evdatec.cashbox.module.transfer.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatec.cashbox.R;

public class BillViewHolder extends RecyclerView.ViewHolder {

    final BillRecordAdapter parentAdapter;
    TextView monthDayView;

    TextView timeView;
    TextView amountView;
    TextView titleView;

    ImageView iconView;

    public BillViewHolder(BillRecordAdapter adapter, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        // Header rows are built through this constructor as well, so both row layouts must contain
        // every id looked up here.
        monthDayView = (TextView) itemView.findViewById(R.id.header_item_monthDay_view);
        timeView = (TextView) itemView.findViewById(R.id.item_time_view);
        amountView = (TextView) itemView.findViewById(R.id.item_amount_view);
        titleView = (TextView) itemView.findViewById(R.id.item_title_view);
        iconView = (ImageView) itemView.findViewById(R.id.item_image_view);
    }

}
