/*
 * Handles a tap on a home banner by tracking it, looking up the banner by position in the
 * fragment's banner list and making its URL absolute. Share and event banners open the invite
 * screen after a login check; all others open the web screen. Either way the screen gets the URL,
 * a source tag and the banner itself.
 */
package com.evdatec.cashbox.module.main.ui;

import android.content.Intent;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.module.main.adapter.OnBannerClickListener;
import com.evdatec.cashbox.module.settings.ui.InviteFriendsActivity;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.util.AppUtil;

class BannerClickHandler implements OnBannerClickListener {
    private final HomeFragment homeFragment;

    BannerClickHandler(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onBannerClick(int position) {
        homeFragment.trackEvent(R.string.event_banner_click_home, R.string.page_home, R.string.view);

        // The position indexes the same list whose covers built the adapter in showBanners;
        // bannerList is null before that call.
        BannerItemEntity banner = homeFragment.bannerList.getBanners().get(position);
        Intent intent;

        String url = banner.app_url;
        if (!url.contains("http")) {
            url = "https://www.portal.example" + banner.app_url;
        }

        if (banner.type.equals("share") || banner.type.equals("event")) {
            // When redirectIfNotLoggedIn returns true, no screen is opened from here.
            if (AppUtil.redirectIfNotLoggedIn(homeFragment.getContext())) return;
            intent = new Intent(homeFragment.getContext(), InviteFriendsActivity.class);
        } else {
            intent = new Intent(homeFragment.getContext(), BaseWebActivity.class);
        }
        intent.putExtra("web_url", url);
        intent.putExtra("from_tag", 512);
        intent.putExtra("banner", banner);
        homeFragment.startActivity(intent);
    }
}
