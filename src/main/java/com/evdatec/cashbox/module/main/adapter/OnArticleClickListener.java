/*
 * Callback that ArticleAdapter invokes with the row position when a like area is tapped.
 */
package com.evdatec.cashbox.module.main.adapter;

public interface OnArticleClickListener {

    void onArticleClick(int position);
}
