/*
 * Callback that BannerPagerAdapter invokes with the page position when a banner image is tapped.
 */
package com.evdatec.cashbox.module.main.adapter;

public interface OnBannerClickListener {

    void onBannerClick(int position);
}
