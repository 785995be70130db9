/*
 * Caches the views of one item_news row so that NewsAdapter can fill them on each bind without
 * looking them up again.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatec.cashbox.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private and set by NewsAdapter.onBindViewHolder; iconLeft and iconRight receive the
     * icon font there.
     */
    TextView title, desc, time, tag, iconLeft, iconRight;
    ImageView tagIcon;
    
    public NewsViewHolder(View itemView) {
        super(itemView);
        tagIcon = (ImageView) itemView.findViewById(R.id.tag_icon);
        title = (TextView) itemView.findViewById(R.id.title);
        desc = (TextView) itemView.findViewById(R.id.desc);
        time = (TextView) itemView.findViewById(R.id.time);
        tag = (TextView) itemView.findViewById(R.id.tag);
        iconLeft = (TextView) itemView.findViewById(R.id.icon_left);
        iconRight = (TextView) itemView.findViewById(R.id.icon_right);
    }
}
