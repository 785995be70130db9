/*
 * Caches the views of one item_article row and sets the cover ImageView's height to the value
 * ArticleAdapter computes, so every cover slot has the same height.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatec.cashbox.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title, desc, time, likeCount, likeIcon;
    /**
     * Package-private so that ArticleAdapter can attach the like click listener to it.
     */
    View likeArea;
    private int imageHeight;
    
    public ArticleViewHolder(View itemView, int height) {
        super(itemView);
        this.imageHeight = height;
        cover = (ImageView) itemView.findViewById(R.id.cover_image);
        ViewGroup.LayoutParams coverParams = cover.getLayoutParams();
        // The height is set before any image loads; the width stays as the layout defines it.
        coverParams.height = imageHeight;
        cover.setLayoutParams(coverParams);

        title = (TextView) itemView.findViewById(R.id.title);
        desc = (TextView) itemView.findViewById(R.id.desc);
        time = (TextView) itemView.findViewById(R.id.time);
        likeCount = (TextView) itemView.findViewById(R.id.like_count);
        likeIcon = (TextView) itemView.findViewById(R.id.like_icon);
        likeArea = itemView.findViewById(R.id.like_area);
    }
}
