/*
 * Presenter for a news view that starts no requests: attach and resume pass straight through to
 * the base presenter.
 */
package com.evdatec.cashbox.module.main.component;

import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.module.main.ActivityPresenter;
import com.evdatec.cashbox.module.main.NewsView;

public class ContentPresenter extends BasePresenter<NewsView> implements ActivityPresenter {
    @Override
    public void attachView(NewsView view) {
        super.attachView(view);
    }

    @Override
    public void onResume(NewsView view) {
        super.onResume(view);
    }

}
