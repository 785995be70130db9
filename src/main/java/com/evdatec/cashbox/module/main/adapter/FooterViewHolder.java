/*
 * Field-less holder for the footer_empty row that ArticleAdapter shows after the last article.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
