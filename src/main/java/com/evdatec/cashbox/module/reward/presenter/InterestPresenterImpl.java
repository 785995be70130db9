/*
 * Loads interest data when a view attaches and again when the login state turns to logged in:
 * first a summary request, then on its success page 0 of the interest list. Later pages come from
 * loadMoreInterest and are appended by the view. All list requests use one page size, which
 * getPageSize exposes. Each Subscription goes into the subscriptions collection from
 * BasePresenter.
 */
package com.evdatec.cashbox.module.reward.presenter;

import com.evdatec.cashbox.entity.InterestListEntity;
import com.evdatec.cashbox.entity.InterestSubject;
import com.evdatec.cashbox.module.reward.InterestPresenter;
import com.evdatec.cashbox.module.reward.InterestView;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;

import rx.Subscription;

public class InterestPresenterImpl extends BasePresenter<InterestView> implements InterestPresenter {

    /**
     * Shared by both list requests and returned by getPageSize, so callers see the same count the
     * requests use.
     */
    private final int pageSize = 20;
    /**
     * Replaced on every loadMoreInterest call, so it holds only the latest page request; that
     * request is also added to subscriptions.
     */
    private Subscription pendingCall;

    @Override
    public void attachView(InterestView view) {
        super.attachView(view);
        // Runs after super.attachView, so loading starts only once the base presenter has handled
        // the view.
        loadInterest();
    }

    @Override
    protected void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn) {
            loadInterest();
        }
    }

    public void detachView(InterestView view) {
        setView(null);
    }

    public void loadInterest() {
        Subscription call = ApiClient.getInstance().getInterest(new ApiSubscriber<InterestSubject>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(InterestSubject data) {
                getView().showInterest(data);
                // Chained so page 0 of the list loads only after the summary succeeds; if the
                // summary fails, the list is never requested.
                loadInterestList();
            }

            @Override
            protected void showError(String error) {
            }
        });
        subscriptions.add(call);
    }

    public void loadInterestList() {
        // Always page 0, which the view takes through showInterestList as a fresh list.
        Subscription call = ApiClient.getInstance().getInterestList(0, pageSize, new ApiSubscriber<InterestListEntity>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(InterestListEntity data) {
                getView().showInterestList(data);
            }

            @Override
            protected void showError(String error) {
            }
        });
        subscriptions.add(call);
    }

    @Override
    public void loadMoreInterest(int page) {
        // The caller supplies the page number; the result is always appended, whatever page was
        // asked for.
        pendingCall = ApiClient.getInstance().getInterestList(page, pageSize, new ApiSubscriber<InterestListEntity>() {
            @Override
            protected void onStart() {
            }

            @Override
            public void onSuccess(InterestListEntity data) {
                getView().appendInterestList(data);
            }

            @Override
            protected void showError(String error) {
            }
        });
        subscriptions.add(pendingCall);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }
}
