/*
 * Hosts a WebView page inside MainActivity, loading a fixed page the first time the fragment
 * becomes visible. It swaps between the web view, a progress bar and an error layout with a retry
 * button. It keeps MainActivity's toolbar in step with the page: the title and up arrow follow the
 * WebView history and the asset-detail URL, and the toolbar alpha follows the scroll position.
 * MainActivity reads isWebShown, getScrollOffset and getTitleResId and forwards back presses to
 * handleBack.
 */
package com.evdatec.cashbox.module.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseFragment;
import com.evdatec.cashbox.listener.BoundsCallback;
import com.evdatec.cashbox.module.main.ActivityPresenter;
import com.evdatec.cashbox.module.main.NewsView;
import com.evdatec.cashbox.module.main.component.ContentPresenter;
import com.evdatec.cashbox.util.NetworkUtils;
import com.evdatec.cashbox.widget.WebViewEx;

public class WebFragment extends BaseFragment<Object, NewsView, ActivityPresenter,
    ContentPresenter> implements NewsView {
  /**
   * Error layout holding the retry button, shown by showError and hidden by loadGuaranteePage.
   */
  private View errorView;
  ContentLoadingProgressBar progressBar;
  WebViewEx webView;

  public static WebFragment newInstance() {
    return new WebFragment();
  }

  /**
   * Set to false after the first load, so later visibility changes do not reload the page.
   */
  private Boolean firstLoad = true;

  @SuppressLint("SetJavaScriptEnabled") @Override protected void initViews(View rootView) {
    bindViews(rootView);

    webView = (WebViewEx) rootView.findViewById(R.id.webView);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.getSettings().setLoadsImagesAutomatically(true);
    } else {
      webView.getSettings().setLoadsImagesAutomatically(false);
    }

    WebSettings webSettings = webView.getSettings();
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    // Cached resources are used even when expired, and the network is used only when nothing is
    // cached.
    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    webSettings.setAppCacheEnabled(true);
    // The page is laid out at its own viewport width and then zoomed out to fit the screen.
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadsImagesAutomatically(true);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From Lollipop on, http resources never load inside https pages.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    webView.requestFocus();
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setWebChromeClient(new WebChromeClient() {
      // The callback fires again for every later progress value. Each call above 60 shows the
      // page, lets MainActivity apply its scroll handling and hides the progress bar.
      @Override public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Show the page once it is mostly loaded
        if (progress > 60) {
          webView.setVisibility(View.VISIBLE);
          ((MainActivity) getActivity()).applyExploreScroll();
          progressBar.setVisibility(View.GONE);
        }
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      // mail, map and phone links go to the system through ACTION_VIEW and return true, so the
      // WebView does not try to load them. Every other URL keeps the default handling.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          try {
            startActivity(intent);
          } catch (android.content.ActivityNotFoundException e) {
            // No app handles this scheme; nothing opens.
          }
          result = true;
        } else {
          result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
      }

      @Override public void onLoadResource(WebView view, String url) {
        // onLoadResource fires for each resource. When the asset-detail URL loads, the title and
        // up arrow switch to that page, and handleBack and onOptionsItemSelected undo this.
        if (url.equals("https://www.appservice.example/h5/assetDetail")) {
          ((MainActivity) getActivity()).setTitleRes(R.string.title_asset_detail);
          trackEvent(R.string.act_action_click);
          ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
          if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
          }
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        // The failed page is replaced with a blank document before the error layout is shown.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        showError();
      }
    });

    // The new vertical scroll position is passed to MainActivity, which sets the toolbar alpha
    // from it.
    webView.setScrollChangedCallback(new BoundsCallback() {
      @Override public void onScrollChanged(int endX, int endY, int oldX, int oldY) {
        ((MainActivity) getActivity()).updateToolbarAlpha(endY);
      }
    });
    loadIfNetworkAvailable();
  }

  final void showError() {
    webView.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
  }

  /**
   * Acts only when offline: it stops any load, blanks the page and shows the error layout. The
   * first real load comes from setUserVisibleHint.
   */
  private void loadIfNetworkAvailable() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      webView.stopLoading();
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      showError();
    }
  }

  /**
   * Used by retry. The web view stays hidden behind the progress bar until progress passes 60.
   */
  private void loadGuaranteePage() {
    webView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);
    webView.loadUrl("https://www.appservice.example/h5/guarantee/");
  }

  private void bindViews(View rootView) {
    progressBar = (ContentLoadingProgressBar) rootView.findViewById(R.id.progressBar);
    errorView = rootView.findViewById(R.id.emptyLayout);
    rootView.findViewById(R.id.retryButton).setOnClickListener(this);
  }

  /**
   * False before initViews and while the progress bar or error layout is showing.
   */
  public boolean isWebShown() {
    return webView != null && webView.getVisibility() == View.VISIBLE;
  }

  /**
   * Needs initViews to have run, because the webView is dereferenced without a check.
   */
  public int getScrollOffset() {
    return webView.getScrollY();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    super.attachPresenter(ContentPresenter.class, this);
    // Turns on menu callbacks, so the toolbar home button reaches onOptionsItemSelected.
    super.setHasOptionsMenu(true);
    if (getUserVisibleHint()) setUserVisibleHint(true);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Before initViews there is no WebView yet; onActivityCreated repeats the hint then.
    if (isVisibleToUser && firstLoad && webView != null) {
      trackEvent(R.string.act_action, R.string.screen_hd_name, R.string.web_guarantee);
      firstLoad = false;
      webView.loadUrl("https://www.appservice.example/h5/guarantee/");
    }
  }

  /**
   * The WebView's children are removed before it is destroyed, and initViews must have created it.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    webView.removeAllViews();
    webView.destroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    // With history, home goes back one page, hides the up arrow and restores the main title.
    // Without history, the item goes to the default handling.
    if (item.getItemId() == android.R.id.home && webView.canGoBack()) {
      webView.goBack();
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(false);
      }
      ((MainActivity) getActivity()).setTitleRes(R.string.title_activity);
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_content;
  }

  @Override public void showMessage(String message) {
    // No impl
  }

  @Override public void showProgress(String... args) {
    // No impl
  }

  @Override public void hideProgress() {
    // No impl
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.retryButton) {
      loadGuaranteePage();
    }
  }

  public void handleBack() {
    // With no WebView or no history, the back press is handed to MainActivity.confirmExit.
    if (webView == null || !webView.canGoBack()) {
      ((MainActivity) getActivity()).confirmExit();
    } else {
      webView.goBack();
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(false);
      }
      ((MainActivity) getActivity()).setTitleRes(R.string.title_activity);
    }
  }

  /**
   * Also sets the up arrow as a side effect. With no history it is hidden and the welfare title is
   * returned, and with history it is shown and the asset-detail title is returned.
   */
  public int getTitleResId() {
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    int title;
    if (webView == null || !webView.canGoBack()) {
      if (activity != null) {
        if (activity.getSupportActionBar() != null) {
          ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(
              false);
        }
        title = R.string.title_other_welfare;
      } else {
        title = R.string.title_other_welfare;
      }
    } else {
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      title = R.string.title_asset_detail;
    }
    return title;
  }
}
