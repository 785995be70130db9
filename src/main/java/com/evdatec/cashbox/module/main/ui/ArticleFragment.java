/*
 * Shows a paged list of articles with pull-to-refresh, load-more on scroll, like toggling and an
 * empty view with a retry button. Every request goes through getPresenter().loadArticles(offset).
 * Results come back through showArticles, and failures come back through showLoading. The offset,
 * loadingMore, the adapter's footer flag and the refresh spinner are shared state that decides
 * when another page may be requested. Each page adds to or replaces the articles list, and that
 * list is handed to the adapter as a whole.
 */
package com.evdatec.cashbox.module.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseFragment;
import com.evdatec.cashbox.entity.ArticleListEntity;
import com.evdatec.cashbox.entity.ArticleSubject;
import com.evdatec.cashbox.listener.ClickHandler;
import com.evdatec.cashbox.module.login.ui.LoginActivity;
import com.evdatec.cashbox.module.main.ArticlePresenter;
import com.evdatec.cashbox.module.main.ArticleView;
import com.evdatec.cashbox.module.main.adapter.ArticleAdapter;
import com.evdatec.cashbox.module.main.adapter.ArticleViewHolder;
import com.evdatec.cashbox.module.main.adapter.OnArticleClickListener;
import com.evdatec.cashbox.module.main.component.ArticleListPresenter;
import com.evdatec.cashbox.module.web.BaseWebActivity;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment
    extends BaseFragment<Object, ArticleView, ArticlePresenter, ArticleListPresenter>
    implements ArticleView {
  RecyclerView recyclerView;
  ArticleAdapter adapter;
  SwipeRefreshLayout refreshLayout;
  private View emptyView;
  /**
   * True while a page request started by scrolling is in flight. showArticles clears it, so the
   * scroll listener cannot send the same request twice.
   */
  boolean loadingMore = false;
  /**
   * Item offset of the next page to request. It grows by 20 for each non-empty page and goes back
   * to 0 on pull-to-refresh, so after two pages it is 40.
   */
  int offset = 0;

  public static ArticleFragment newInstance() {
    return new ArticleFragment();
  }

  /**
   * Holds every loaded article across pages. It is created at the end of initViews and cleared
   * only when a first page (offset 0) arrives.
   */
  private List<ArticleSubject> articles;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override protected void initViews(View rootView) {
    refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_container);
    refreshLayout.setColorSchemeResources(R.color.green);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Refresh starts again from the first page with paging on; showArticles then replaces the list.
        offset = 0;
        adapter.setFooterEnabled(true);
        getPresenter().loadArticles(offset);
      }
    });

    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setAutoMeasureEnabled(true);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    final DividerItemDecoration divider = new DividerItemDecoration(getContext());
    recyclerView.addItemDecoration(divider);
    adapter = new ArticleAdapter(getContext());
    recyclerView.setAdapter(adapter);
    // A row tap opens the article's web page. The adapter position comes from the clicked child
    // view, the article id is put into the URL with %d under Locale.US, and the item itself goes
    // along as the "article" extra.
    adapter.setOnItemClickListener(new ClickHandler() {
      @SuppressLint("DefaultLocale") @Override public void onClick(View v) {
        trackEvent(R.string.message_category, R.string.act_article_click, R.string.screen_article);
        int index = recyclerView.getChildAdapterPosition(v);
        Intent intent = new Intent(getContext(), BaseWebActivity.class);
        intent.putExtra("web_url", String.format(java.util.Locale.US, "https://www.appservice.example/article/%d/show",
            adapter.getArticleId(index)));
        intent.putExtra("article", adapter.getItem(index));
        startActivity(intent);
      }
    });

    adapter.setClickListener(new OnArticleClickListener() {
      @Override public void onArticleClick(int pos) {
        // Login state 1 means nobody is logged in
        if (AppPrefs.getInstance(getContext()).getLoginState() == 1) {
          startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
          // The visible holder is restyled at once, before the presenter request, and updateLike
          // stores the new state in the adapter.
          ArticleViewHolder holder =
              (ArticleViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
          // isLike is read before the toggle, so the presenter receives !isLike, which is the
          // state the user just chose.
          boolean isLike = adapter.isLiked(pos);
          if (isLike) {
            holder.likeIcon.setTextColor(
                ContextCompat.getColor(getContext(), R.color.base_text));
            holder.likeIcon.setText(R.string.ic_zan);
            adapter.updateLike(pos, false, holder);
          } else {
            holder.likeIcon.setTextColor(
                ContextCompat.getColor(getContext(), R.color.green));
            holder.likeIcon.setText(R.string.ic_liked);
            adapter.updateLike(pos, true, holder);
          }
          getPresenter().likeArticle(adapter.getArticleId(pos), !isLike);
        }
      }
    });

    emptyView = rootView.findViewById(R.id.emptyLayout);
    rootView.findViewById(R.id.retryButton).setOnClickListener(this);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Load the next page once the footer comes into view
        if (adapter.isFooterEnabled() && layoutManager.findLastVisibleItemPosition() + 1
            == adapter.getItemCount()) {
          // While a pull refresh is running, no page load starts. Only a removal at the last
          // position is announced.
          if (refreshLayout.isRefreshing()) {
            adapter.notifyItemRemoved(adapter.getItemCount());
          } else if (!loadingMore) {
            loadingMore = true;
            getPresenter().loadArticles(offset);
          }
        }
      }
    });

    articles = new ArrayList<>();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The first load starts only when the fragment becomes visible with an empty list. Later
    // visits keep the loaded items. Before initViews onActivityCreated repeats the hint.
    if (isVisibleToUser && refreshLayout != null && !refreshLayout.isRefreshing()
        && adapter.getItemCount() == 0) {
      trackEvent(R.string.act_action, R.string.screen_hd_name, R.string.screen_article);
      if (!refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(true);
        getPresenter().loadArticles(offset);
      }
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    super.attachPresenter(ArticleListPresenter.class, this);
    // The presenter is attached before the hint is replayed, so a fragment that is already visible
    // starts its first load with a presenter in place.
    if (getUserVisibleHint()) setUserVisibleHint(true);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_article;
  }

  @Override public void showMessage(String message) {

  }

  @Override public void showProgress(String... messages) {

  }

  @Override public void hideProgress() {

  }

  /**
   * Retry asks again for the current offset, so after a failed later page the same page is
   * requested again.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.retryButton) {
      refreshLayout.setRefreshing(true);
      getPresenter().loadArticles(offset);
    }
  }

  /**
   * For example, with offset 0 and 20 items, the list is cleared, 20 items are added and offset
   * becomes 20. A next page of 7 items turns the footer off, brings the list to 27 and sets offset
   * to 40. An empty page only stops the spinner and clears loadingMore, leaving offset and the
   * footer unchanged.
   */
  @Override public void showArticles(ArticleListEntity data) {
    if (emptyView.getVisibility() == View.VISIBLE) {
      emptyView.setVisibility(View.GONE);
    }
    refreshLayout.setVisibility(View.VISIBLE);
    List<ArticleSubject> items = data.getRes();
    if (items.size() == 0) {
      refreshLayout.setRefreshing(false);
      adapter.notifyItemRemoved(adapter.getItemCount());
      loadingMore = false;
    } else {
      // A page shorter than 20 items is the last one
      if (items.size() < 20) {
        adapter.setFooterEnabled(false);
      }
      if (offset == 0) {
        articles.clear();
      }
      for (int i = 0; i < items.size(); i++) {
        articles.add(items.get(i));
      }
      // The offset grows by 20 even for a short last page. The footer is off by then, so no scroll
      // load follows until a refresh resets it.
      offset += 20;
      adapter.setItems(articles);
      adapter.notifyDataSetChanged();
      refreshLayout.setRefreshing(false);
      adapter.notifyItemRemoved(adapter.getItemCount());
      loadingMore = false;
    }
  }

  /**
   * Any failure hides the list and shows the empty layout with its retry button, and the spinner
   * is stopped so a later refresh can start.
   */
  @Override public void showLoading(boolean isErrored) {
    refreshLayout.setRefreshing(false);
    refreshLayout.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }
}
