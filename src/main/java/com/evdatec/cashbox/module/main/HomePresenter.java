/*
 * Presenter contract for HomeView: separate loads for banners, callboard and projects, a booking
 * action, a full reload, and access to the selected project.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.mvp.Presenter;

/**
 * interface for Presenter
 */
public interface HomePresenter extends Presenter<HomeView> {

    void loadBanners();

    void loadCallboard();

    void loadProjects();
    
    void bookProject();
    
    void reload();

    ProjectEntity getSelectedProject();
}
