package com.evdatec.cashbox.widget.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatec.cashbox.R;

/**
 * The row of a {@link BaseListAdapter}: an icon, a title over a subtitle, a value and a
 * description.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final TextView descView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iconView);
        titleView = itemView.findViewById(R.id.titleView);
        subtitleView = itemView.findViewById(R.id.subtitleView);
        valueView = itemView.findViewById(R.id.valueView);
        descView = itemView.findViewById(R.id.descView);
    }
}
