/*
 * Pull-to-refresh handler for the home screen: a pull may start only when the scroll view is
 * missing or scrolled to the top, and a started refresh asks the presenter to reload.
 */
package com.evdatec.cashbox.module.main.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    private final HomeFragment homeFragment;

    RefreshHandler(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return homeFragment.scrollView == null || homeFragment.scrollView.getScrollY() <= 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull gesture calls reload(); booking through the invest button is
        // separate.
        homeFragment.getPresenter().reload();
    }
}
