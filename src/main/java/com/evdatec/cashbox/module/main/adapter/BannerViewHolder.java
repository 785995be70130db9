/*
 * Holds a banner page's ImageView; BannerPagerAdapter keeps it as the view's tag.
 */
package com.evdatec.cashbox.module.main.adapter;

import android.widget.ImageView;

class BannerViewHolder {

    ImageView image;
}
