/*
 * Presenter for an article list view that pages articles from ApiClient into the view and sends
 * like or unlike requests for one article. Each request's Subscription is added to the inherited
 * subscriptions collection. Only liking checks connectivity first, and with no network it shows a
 * message and sends neither request. Article load failures reach the view as a message, while like
 * and unlike results never reach it.
 */
package com.evdatec.cashbox.module.main.component;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BasePresenter;
import com.evdatec.cashbox.entity.ArticleListEntity;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.module.main.ArticlePresenter;
import com.evdatec.cashbox.module.main.ArticleView;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.util.NetworkUtils;

import rx.Subscription;

public class ArticleListPresenter extends BasePresenter<ArticleView> implements ArticlePresenter {

    @Override
    public void attachView(ArticleView view) {
        super.attachView(view);
    }


    /**
     * Liked and unliked articles go to different endpoints: likeArticle here, and
     * unlikeArticle below. Both discard their response and any error.
     */
    @Override
    public void likeArticle(int articleId, boolean isLiked) {
        // The network check wraps both branches, so with no connection an unlike request is not
        // sent either.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showMessage(getContext().getString(R.string.no_network_article));
        } else {
            if (isLiked) {
                Subscription subscription = ApiClient.getInstance()
                        .likeArticle(articleId, new ApiSubscriber<CommonSubject>() {


                            @Override
                            protected void onStart() {
                            }

                            @Override
                            protected void showError(String msg) {

                            }

                            @Override
                            public void onNext(CommonSubject response) {
                            }
                        });
                subscriptions.add(subscription);
            } else {
                // A false isLiked sends the unlike request instead, and the network check is not
                // repeated there because the outer one already passed.
                unlikeArticle(articleId);
            }
        }
    }


    /**
     * Sends unlikeArticle for the given article id. The result and any error are both ignored.
     */
    private void unlikeArticle(int articleId) {
        Subscription subscription = ApiClient.getInstance()
                .unlikeArticle(articleId, new ApiSubscriber<CommonSubject>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {
                    }

                    @Override
                    public void onNext(CommonSubject response) {
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Loads one page with a fixed second argument of 20 and no network check; page is final
     * because the anonymous subscriber reads it.
     */
    @Override
    public void loadArticles(final int page) {
        Subscription subscription = ApiClient.getInstance()
                .getArticles(page, 20, new ApiSubscriber<ArticleListEntity>() {

                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void showError(String msg) {
                        getView().showMessage(msg);
                        // Only a failure on the first page turns the loading state on. A failure
                        // on page 3, for example, just shows the message and leaves the view's
                        // loading state alone.
                        if (page == 0) {
                            getView().showLoading(true);
                        }
                    }

                    @Override
                    public void onNext(ArticleListEntity response) {
                        // The presenter keeps no copy of the list, and each page's response is
                        // handed straight to the view.
                        getView().showArticles(response);
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void onResume(ArticleView view) {

    }

    @Override
    public void onViewDestroyed(boolean retainInstance) {
        super.onViewDestroyed(retainInstance);
    }
}
