/*
 * Extends the bill row holder with the month label view, so header rows bind like bill rows plus
 * their date.
 */
package com.evdatec.cashbox.module.transfer.decoration;

import android.view.View;
import android.widget.TextView;

import com.evdatec.cashbox.R;

public class HeaderViewHolder extends BillViewHolder {

    TextView dateView;

    public HeaderViewHolder(BillRecordAdapter adapter, View itemView) {
        super(adapter,itemView);

        dateView = (TextView) itemView.findViewById(R.id.header_item_date_view);
    }

}
