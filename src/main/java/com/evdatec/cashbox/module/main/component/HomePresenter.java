/*
 * Drives the home screen. It loads banners, one callboard entry and the project data into the
 * view, loads the user's allowance when logged in, and books the project. Banner, callboard and
 * project responses are also cached in fields, and reload uses those fields to refetch only what
 * has not arrived yet, while projects are always refreshed. User info is loaded on attach when the
 * stored login state is logged in, and again whenever a login is reported.
 */
package com.evdatec.cashbox.module.main.component;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.BannerListEntity;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.module.main.HomeView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.AppPrefs;

import rx.Subscription;

public class HomePresenter extends BasePresenter<HomeView> implements com.evdatec.cashbox.module.main.HomePresenter {

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);

        // 2 = logged in
        if (AppPrefs.getInstance(getApplicationContext()).getLoginState() == 2) {
            loadUserInfo();
        }
    }


    @Override
    public void onResume(HomeView view) {
        super.onResume(view);
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        // Only a login triggers a user info reload; on logout the presenter does nothing and does
        // not clear the allowance it last showed.
        if (isLogin) {
            loadUserInfo();
        }

    }


    @Override
    public void loadBanners() {
        // Banner failures are only logged. The view is not told, and banners stays null, so the
        // next reload asks again.
        ApiClient.getInstance()
                .getBanners(new ApiSubscriber<BannerListEntity>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void showError(String msg) {
                        Logger.i("onFailure msg = %s", msg);

                    }

                    @Override
                    public void onNext(BannerListEntity response) {
                        Logger.i("onNext");
                        // Cached so that reload skips the banner request once one has arrived.
                        banners = response;
                        getView().showBanners(banners);
                    }

                });
    }

    /**
     * Each field stays null until its request succeeds. reload uses null to decide what still
     * needs fetching.
     */
    BannerListEntity banners;
    CallboardListEntity callboards;
    ProjectEntity project;

    /**
     * Books the project. The booked flag is stored before showBooked, so the view sees it as
     * set when it is called.
     */
    @Override
    public void bookProject() {
        //预定项目
        Subscription subscription = ApiClient.getInstance().bookProject(new ApiSubscriber<CommonSubject>() {
            // The progress shown in onStart is hidden on both the error path and the success path,
            // whatever the response reports.
            @Override
            protected void onStart() {
                getView().showProgress();
            }

            @Override
            protected void showError(String msg) {
                getView().hideProgress();
                getView().showMessage(msg);
            }

            @Override
            public void onNext(CommonSubject response) {
                getView().hideProgress();
                // A response that arrives but reports no success shows a fixed message instead and
                // leaves the booked flag unchanged.
                if (response.isSuccess()) {
                    AppPrefs.getInstance(getContext()).setBook(true);
                    getView().showBooked();
                } else {
                    getView().showMessage("预定失败，请稍后再试");
                }

            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Returns the project from the last successful loadProjects, or null before any has arrived; a
     * failed reload keeps the previous one.
     */
    @Override
    public ProjectEntity getSelectedProject() {
        return project;
    }

    /**
     * Fetches user info and shows only its valid allowance. Any failure is reported to the view as
     * a network error rather than the server's message.
     */
    public void loadUserInfo() {
        Subscription subscription = ApiClient.getInstance()
                .getUserInfo(new ApiSubscriber<UserInfoEntity>() {

                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void showError(String msg) {
                        getView().showNetworkError();
                    }

                    @Override
                    public void onNext(UserInfoEntity response) {
                        getView().showAllowance(response.getValid_allowance());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void reload() {
        // loadCallboard is what fills callboards, so the null check on callboards guards that call.
        // loadProjects runs every time and replaces the project.
        if (banners == null) {
            loadBanners();
        }
        if (callboards == null) {
            loadCallboard();
        }

        this.loadProjects();
    }

    @Override
    public void loadProjects() {
        // Keeps the latest projects response in project.
        Subscription subscription = ApiClient.getInstance()
                .getProjects(new ApiSubscriber<ProjectEntity>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {
                        // On failure the view's loading state is hidden and the message shown,
                        // while project keeps its earlier value.
                        getView().hideLoading();
                        getView().showMessage(msg);
                    }

                    @Override
                    public void onNext(ProjectEntity response) {
                        // The view is updated before project is replaced, so during showProject,
                        // getSelectedProject still returns the previous response.
                        getView().showProject(response);
                        project = response;
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadCallboard() {
        // Asks for page 0 with a second argument of 1, where the callboard screen passes 20.
        // Failures are ignored and callboards stays null for the next reload.
        Subscription subscription = ApiClient.getInstance()
                .getCallboards(0, 1, new ApiSubscriber<CallboardListEntity>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {

                    }

                    @Override
                    public void onNext(CallboardListEntity response) {
                        callboards = response;
                        getView().showCallboardList(response);
                    }
                });
        subscriptions.add(subscription);

    }


}
