/*
 * Screen side of the article list: receives a page of articles and shows or hides loading.
 */
package com.evdatec.cashbox.module.main;

import com.evdatec.cashbox.entity.ArticleListEntity;
import com.evdatec.cashbox.mvp.ProgressView;

public interface ArticleView extends ProgressView {

    void showArticles(ArticleListEntity entity);

    void showLoading(boolean visible);
}
