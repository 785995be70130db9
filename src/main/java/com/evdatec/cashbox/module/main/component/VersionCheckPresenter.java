/*
 * Presenter for a manual update check. It asks the server for the app version and shows either the
 * update or a fixed message when the installed version is not older. Unlike the startup check,
 * nothing is throttled or stored, so every call sends a request, and failures are both logged and
 * shown to the view.
 */
package com.evdatec.cashbox.module.main.component;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.module.main.UpdatePresenter;
import com.evdatec.cashbox.module.main.UpdateView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppUtil;

import rx.Subscription;

public class VersionCheckPresenter extends BasePresenter<UpdateView> implements UpdatePresenter {
    @Override
    public void attachView(UpdateView view) {
        super.attachView(view);
    }

    @Override
    public void checkUpdate() {
        Subscription subscription = ApiClient.getInstance()
                .getAppVersion("0", new ApiSubscriber<AppVersionEntity>() {

                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {
                        Logger.e("onFailure msg = %s", msg);
                        getView().showMessage(msg);
                    }

                    @Override
                    public void onNext(AppVersionEntity response) {
                        // The check is strictly greater, so server 12 against installed 12 takes
                        // the else branch and shows the fixed message.
                        if (response.version_code > AppUtil.getVersionCode(getContext())) {
                            getView().showUpdate(response);
                        } else {
                            getView().showMessage("已经是最新版本");
                        }
                    }

                });
        subscriptions.add(subscription);
    }
}
