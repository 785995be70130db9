/*
 * Wraps the banner list; it has no default, so getBanners returns null until setBanners is called.
 */
package com.evdatec.cashbox.entity;

import java.util.List;

public class BannerListEntity {
    private List<BannerItemEntity> banners;

    public List<BannerItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItemEntity> banners) {
        this.banners = banners;
    }
}
