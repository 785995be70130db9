/*
 * Startup presenter for the activity screen. On attach it loads the activity list, checks the
 * server's view of the login and bank card state, and schedules a version check three seconds
 * later through a Handler. Activities load again on every resume. The version check is throttled
 * by a timestamp and an update flag kept in AppPrefs, and it shows the new version when the
 * server's version code is higher. Destroying the view removes any pending message, so a check not
 * yet run is cancelled.
 */
package com.evdatec.cashbox.module.main.component;

import android.os.Handler;
import android.os.Message;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.ActivityListEntity;
import com.evdatec.cashbox.entity.AppSubject;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.module.main.ActivityView;
import com.evdatec.cashbox.module.main.ProjectPresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;

public class StartupPresenter extends BasePresenter<ActivityView> implements ProjectPresenter {

    @Override
    public void attachView(ActivityView view) {
        super.attachView(view);

        // A new Handler is made on each attach and bound to the calling thread's Looper. callback
        // is already set here because field initializers run at construction, before attachView.
        handler = new Handler(callback);

        loadActivities();
        checkLoginStatus();
        handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK, 3000L);
    }

    @Override
    public void onResume(ActivityView view) {
        super.onResume(view);
        loadActivities();
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_VERSION_CHECK) {
                checkVersion();
            }
            // Returning true marks every message as handled, including ones with other ids, which
            // are simply dropped.
            return true;
        }
    };

    static int MSG_VERSION_CHECK = 0x2000;

    // Checks for a new version at most once per day, or again while an update is pending
    final void checkVersion() {
        long lastCheck = AppPrefs.getInstance(getContext()).getVersionCheckTime();

        // Worked cases: a stored time of 0 means never checked, so now is stored and the request
        // is sent. A time from an earlier day also stores now and sends. A time from today sends
        // only if an update was flagged before.
        if (lastCheck > 0) {
            LocalDateTime last = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastCheck), ZoneOffset.UTC);
            LocalDateTime current = LocalDateTime.now();

            if (current.toLocalDate().isAfter(last.toLocalDate())) {
                AppPrefs.getInstance(getContext()).setVersionCheckTime(System.currentTimeMillis());
            } else {
                if (!AppPrefs.getInstance(getContext()).isVersionUpdate()) {
                    return;
                }
            }
        } else {
            AppPrefs.getInstance(getContext()).setVersionCheckTime(System.currentTimeMillis());
        }


        // Both timestamp writes happen before this request, so a failed request still uses up the
        // day's check.
        rx.Subscription subscription = ApiClient.getInstance()
                .getAppVersion("0", new ApiSubscriber<AppVersionEntity>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void showError(String msg) {
                        Logger.e("onFailure msg = %s", msg);
                    }

                    @Override
                    public void onNext(AppVersionEntity response) {
                        Logger.i(" version = %s", response.version_code);
                        // The check is strictly greater, so server 12 against installed 12 shows
                        // nothing. The update flag set here is never cleared in this presenter, so
                        // later checks on the same day keep sending requests.
                        if (response.version_code > AppUtil.getVersionCode(getContext())) {
                            getView().showVersion(response);
                            AppPrefs.getInstance(getContext()).setVersionUpdate(true);
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    private void checkLoginStatus() {
        // Failures are ignored, so the stored login and card data stay as they were. This method
        // only ever sets the state to logged out, never to logged in.
        rx.Subscription subscription = ApiClient.getInstance().getAppInfo(new ApiSubscriber<AppSubject>() {
            @Override
            protected void onStart() {
            }

            @Override
            protected void showError(String msg) {
            }

            @Override
            public void onNext(AppSubject response) {
                // Neither the rebind flag nor the stored card number is cleared here, so values
                // from an earlier session stay when the server no longer reports them.
                if (response.is_login) {
                    if (response.has_pay_password && !response.has_bind_bank_card) {
                        AppPrefs.getInstance(getContext()).setRebindCard(true);
                    }

                    if (response.bank_card_info != null) {
                        AppPrefs.getInstance(getContext()).setBankCardNo(response.bank_card_info.getCard_no());
                    }
                } else {
                    // 1 = logged out
                    AppPrefs.getInstance(getContext()).setLoginState(1);
                }
            }
        });
        subscriptions.add(subscription);
    }


    public void loadActivities() {
        rx.Subscription subscription = ApiClient.getInstance()
                .getActivities(new ApiSubscriber<ActivityListEntity>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {

                    }

                    @Override
                    public void onNext(ActivityListEntity activityListEntity) {
                        Logger.i("onNext activityListEntity = %s", activityListEntity.getActivity_list().size());
                        getView().showActivities(activityListEntity);
                    }

                });
        subscriptions.add(subscription);
    }


    @Override
    public void onViewDestroyed(boolean retainInstance) {
        super.onViewDestroyed(retainInstance);
        // Passing null removes every pending message and callback on this handler, including a
        // version check still inside its 3 s delay. The null check covers a view destroyed before
        // any attach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Handler handler;


}
