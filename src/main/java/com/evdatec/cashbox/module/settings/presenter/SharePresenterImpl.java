/*
 * Fetches share information for an id and passes its inner share_info object to the view. No
 * progress is shown, and any error becomes one fixed message.
 */
package com.evdatec.cashbox.module.settings.presenter;

import com.evdatec.cashbox.entity.ShareInfoSubject;
import com.evdatec.cashbox.module.settings.SharePresenter;
import com.evdatec.cashbox.module.settings.ShareView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

/**
 *@Package com.evdatec.cashbox.module.settings.presenter
 */
public class SharePresenterImpl extends BasePresenter<ShareView> implements SharePresenter {
    @Override
    public void loadShareInfo(String shareId) {
        Subscription subscription = ApiClient.getInstance().getShareInfo(shareId, new ApiSubscriber<ShareInfoSubject>() {
            @Override
            protected void onStart() {

            }

            @Override
            protected void showError(String msg) {
                // The message from ApiSubscriber is dropped in favor of a generic notice.
                getView().showMessage("出错了，请稍后再试");
            }

            @Override
            public void onNext(ShareInfoSubject result) {
                // Only the nested share_info is passed on, without a null check.
                getView().showShareInfo(result.getShare_info());
            }
        });
        subscriptions.add(subscription);
    }
}
