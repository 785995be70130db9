/*
 * Presenter for ArticleView with a paged article load and a like toggle.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.mvp.Presenter;

public interface ArticlePresenter extends Presenter<ArticleView> {

    void loadArticles(int page);

    void likeArticle(int article, boolean like);
}
