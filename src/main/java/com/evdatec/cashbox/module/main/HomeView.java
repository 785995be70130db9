package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.BannerListEntity;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.mvp.ProgressView;

/**
 * interface for View
 */
public interface HomeView extends ProgressView {

    // for banners
    void showBanners(BannerListEntity entity);

    // for project
    void showProject(ProjectEntity entity);

    void showCallboardList(CallboardListEntity entity);

    void showAllowance(String message);

    void hideLoading();
    
    /**
     * Network failure has its own callback, separate from text shown through showAllowance.
     */
    void showNetworkError();
    
    /**
     * The next project was booked.
     */
    void showBooked();

}
