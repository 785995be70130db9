/*
 * Shows one web page in a full-screen WebView; an integer tag from the launching intent decides
 * the toolbar title, whether a share menu appears and whether a booking button is used. onCreate
 * builds the toolbar, then the error and retry views, then the WebView. The WebView step writes
 * session cookies, installs its clients, loads the intent's URL and checks connectivity last. Page
 * progress drives an animated bar: the chrome client feeds it, a delayed handler message forces it
 * to 100 when loading stalls, and the bar's end listener hides it. A load error or a missing
 * network swaps the page for an error layout, which the retry button reverses.
 */
package com.evdatec.cashbox.module.web;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.analytics.tracking.event.EventReporter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;
import com.evdatec.cashbox.util.NetworkUtils;
import com.evdatec.cashbox.util.ToastUtil;
import com.evdatec.cashbox.entity.ArticleSubject;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.entity.ShareInfoEntity;
import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.server.ApiSubscriber;
import com.evdatec.cashbox.widget.AnimateHorizontalProgressBar;
import com.evdatec.cashbox.widget.PositionListener;
import com.evdatec.cashbox.widget.WebViewEx;
import com.evdatec.cashbox.widget.dialog.MessageDialogFragment;
import com.evdatec.cashbox.widget.dialog.ShareDialogFragment;

import rx.Subscription;

import java.util.HashMap;
import java.util.Map;

public class BaseWebActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;
    AnimateHorizontalProgressBar progressBar;

    WebViewEx webView;
    /**
     * Comes from the "web_url" extra; the retry button reloads it and the share dialog sends it.
     */
    String url;
    /**
     * Booking call in flight, null until requestReserve sends one; onDestroy unsubscribes it.
     */
    private Subscription pendingRequest;

    /**
     * Read from the "from_tag" extra, default 0. It picks the title, shows the share menu for 0 or
     * 512, and enables the booking views for 128.
     */
    int fromTag;

    Handler handler;

    /**
     * Looked up only when fromTag is 128, so they stay null for other tags; every later use is
     * inside the same 128 check.
     */
    TextView reserveTip, reserveButton;

    /**
     * Set from the "reserve" extra. When true, a button tap books the project; when false, the tap
     * routes the user by login state instead.
     */
    boolean reserved = false;

    private ShareDialogFragment shareDialog;

    private BannerItemEntity bannerItem;
    private ArticleSubject articleSubject;

    /**
     * A visible errorView means the last load failed. onKeyDown and onPageFinished both test it.
     * loadingTipView is shown whenever the progress bar is hidden.
     */
    View errorView, loadingTipView;

    /**
     * Handles message 16, which the chrome client posts while progress is between 51 and 89. If
     * five seconds pass with no newer report, the bar is finished at 100, and the end listener
     * then hides it. Other messages return false and fall through to the Handler.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            if (msg.what == 16) {
                progressBar.cancelAnimation();

                progressBar.setProgressWithAnim(100);
                result = true;
            }

            return result;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        // Order matters: initViews sets the home indicator on the action bar that initToolbar
        // installs, and initWebView writes to titleView and progressBar, which the first two steps
        // find.
        initToolbar();
        initViews();
        initWebView();
    }

    private void initToolbar() {
        fromTag = getIntent().getIntExtra("from_tag", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        loadingTipView = findViewById(R.id.loading_tip);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Showing only the custom view hides the default title, so the inflated centred title
            // is the only one.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            View view = LayoutInflater.from(this).inflate(R.layout.layout_standard_toolbar, null);
            titleView = (TextView) view.findViewById(R.id.toolbar_title);

            if (fromTag == 16) {
                titleView.setText(R.string.title_news_detail);

            } else if (fromTag == 32) {
                // Tag 32 and the final fallback branch report the same page event before setting
                // their titles.
                reportEvent(R.string.ga_action_click, R.string.ga_label_page, R.string.ga_value_project_detail);
                titleView.setText(R.string.title_project_detail);

            } else if (fromTag == 64) {
                titleView.setText(R.string.title_company_news);

            } else if (fromTag == 1024) {
                titleView.setText("合同详情");
            } else if (fromTag == 256) {
                titleView.setText(R.string.title_faq);
            } else if (fromTag == 128) {
                titleView.setText(R.string.title_about_reserve);
                // The booking views live in the activity layout, not in the inflated toolbar view,
                // so they are found on the activity.
                reserveTip = (TextView) findViewById(R.id.reserve_tip);
                reserveButton = (TextView) findViewById(R.id.reserve_button);
                // Stays hidden until onPageFinished runs while no error layout is showing.
                reserveButton.setVisibility(View.GONE);
                reserveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reserved) {
                            requestReserve();
                        } else {
                            AppUtil.navigateByLoginState(BaseWebActivity.this);
                        }
                    }
                });
                // The label is set only when the extra is true. If preferences record a booking,
                // the button shows the cancel text and is disabled; otherwise it shows the booking
                // text.
                reserved = getIntent().getBooleanExtra("reserve", false);
                if (reserved) {
                    if (AppPrefs.getInstance(this).isBook()) {
                        reserveButton.setText(R.string.order_btn_cancel_value);
                        reserveButton.setEnabled(false);
                    } else {
                        reserveButton.setText(R.string.order_btn_value);
                    }
                }
            } else {
                reportEvent(R.string.ga_action_click, R.string.ga_label_page, R.string.ga_value_project_detail);
                titleView.setText(R.string.title_our_advantages);
            }

            // Wrap-content width, full height and centre gravity keep the custom title centred in
            // the bar.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // The toolbar's height is forced to the standard material action bar height.
            params.height = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
            toolbar.setLayoutParams(params);
            toolbar.requestLayout();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(5f);
            }
            getSupportActionBar().setCustomView(view, layoutParams);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sends one analytics event named by eventResId with a single map entry from the label string
     * to the value string; all three arguments are string resource ids. For example, tag 32 sends
     * the click action with {page label → project-detail value}.
     */
    protected void reportEvent(int eventResId, int labelResId, int values){
        Map<String, String> map = new HashMap<String, String>();
        map.put(getString(labelResId), getString(values));
        EventReporter.report(getString(eventResId), map);
    }

    private void initViews() {
        progressBar = (AnimateHorizontalProgressBar) findViewById(R.id.pg);
        // The home button shows a close icon; onOptionsItemSelected finishes the activity when it
        // is pressed.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

        errorView = findViewById(R.id.error_layout);
        // Retry reloads the saved url and restores the loading state. The bar is reset to 0 and
        // then animated to 38, the same start as the first load, and the error layout is hidden.
        findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
                webView.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressWithAnim(38);
                errorView.setVisibility(View.GONE);
            }
        });
    }

    private void initWebView() {
        webView = (WebViewEx) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even if stale; the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The sync manager is created before the cookie manager is used. On Lollipop and later,
        // flush takes the place of sync.
        final CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();

        //Enable cookies
        cookieManager.setAcceptCookie(true);
        //Clear cookies in WebView
        cookieManager.removeAllCookie();

        // After old cookies are cleared, the stored csrftoken and sessionid from app preferences
        // are written for the service host, so page requests carry the app user's stored values.
        cookieManager.setCookie("https://www.site.example", "csrftoken=" + AppPrefs.getInstance(this).getCookie() + "; Domain=www.site.example");
        cookieManager.setCookie("https://www.site.example", "sessionid=" + AppPrefs.getInstance(this).getSessionId() + "; Domain=www.site.example");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            cookieSyncManager.sync();
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only forward progress is applied. If the bar is at 38 and the page reports 20,
                // nothing changes.
                if (newProgress > progressBar.getProgress()) {
                    progressBar.cancelAnimation();

                    // Reports from 51 to 89 restart the stall timer. Reports above 90 jump the bar
                    // to 100, and reports up to 50 or exactly 90 animate to the value. For
                    // example, 70 animates to 70 and schedules completion in 5 s; 95 animates
                    // straight to 100.
                    if (newProgress > 50 && newProgress < 90) {
                        handler.removeMessages(16);
                        handler.sendEmptyMessageDelayed(16, 5000L);
                        progressBar.setProgressWithAnim(newProgress);
                    } else if (newProgress > 90) {
                        progressBar.setProgressWithAnim(100);
                    } else {
                        progressBar.setProgressWithAnim(newProgress);
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto, geo and tel links are handed to another app through ACTION_VIEW.
                // Returning true stops the WebView from loading them; all other URLs get the
                // default handling.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // No app handles this scheme; nothing opens.
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The booking views appear only for tag 128, and only after a load that did not
                // end in the error layout.
                if (errorView.getVisibility() != View.VISIBLE) {
                    if (fromTag == 128) {
                        reserveButton.setVisibility(View.VISIBLE);
                        reserveTip.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("  description = %s ", description);
                // Blank content replaces the failing page. The error layout then takes the place
                // of the WebView and bar, and the loading tip is shown.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadingTipView.setVisibility(View.VISIBLE);

                if (fromTag == 128) {
                    reserveTip.setVisibility(View.GONE);
                    reserveButton.setVisibility(View.GONE);
                }
            }
        });

        // May be null or empty, in which case nothing is loaded and the page stays blank.
        url = getIntent().getStringExtra("web_url");
        Logger.i("mUrl = %s", url);

        articleSubject = getIntent().getParcelableExtra("article");
        bannerItem = getIntent().getParcelableExtra("banner");

        // A banner title overrides the title that initToolbar set from the tag.
        if (bannerItem != null) {
            titleView.setText(bannerItem.title);
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // onProgressChanged and onProgressEnd both use this handler, so it must be assigned
        // before the WebView reports any progress.
        handler = new Handler(messageCallback);

        // Every load starts the bar with a 1 s animation to 38, here and on retry, before any real
        // progress arrives.
        progressBar.setMax(100);
        progressBar.setAnimDuration(1000L);
        progressBar.setProgressWithAnim(38);
        progressBar.setAnimateProgressListener(new PositionListener() {
            @Override
            public void onProgressStep(int progress, int max) {

            }

            @Override
            public void onProgressEnd(int progress, int max) {
                // Reaching 100, either through the above-90 branch or the stall message, hides the
                // bar, shows the loading tip and drops any pending stall message.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    loadingTipView.setVisibility(View.VISIBLE);
                    handler.removeMessages(16);
                }
            }
        });

        // Runs after loadUrl, so with no network it stops the load that just began and shows the
        // error layout instead.
        showNoNetworkState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back moves through the WebView's history unless the error layout is showing or there is
        // no history. In those cases the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && errorView.getVisibility() != View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // Only tags 0 and 512 get the share menu; the other tags use the default menu.
        if (fromTag == 0 || fromTag == 512) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            result = true;
        } else {
            result = super.onCreateOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home closes the activity and the share item opens the dialog; super is still called in
        // both cases.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.share_item) {
            showShareDialog();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, after the activity's own teardown.
        webView.removeAllViews();
        webView.destroy();

        if (handler != null) {
            // Clearing all messages keeps a pending stall message from reaching the bar after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

        // Dismisses only a dialog that currently has a window.
        if (shareDialog != null && shareDialog.getDialog() != null) {
            shareDialog.dismiss();
        }

        if (pendingRequest != null) {
            pendingRequest.unsubscribe();
        }
    }

    /**
     * Reuses one dialog instance and refreshes its content on each call: article data if present,
     * and banner title, description and current url if a banner was passed. It is shown only when
     * not already added, so repeated taps do not stack copies.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialogFragment();
        }

        if (articleSubject != null) {
            shareDialog.setArticle(articleSubject, url);
        }

        if (bannerItem != null) {
            ShareInfoEntity entity = new ShareInfoEntity();
            entity.setTitle(bannerItem.title);
            entity.setDesc(bannerItem.desc);
            entity.setUrl(url);
            shareDialog.setShareInfo(entity);
        }

        if (!shareDialog.isAdded()) {
            shareDialog.show(getSupportFragmentManager(), "share");
        }
    }

    private void showNoNetworkState() {
        // When no network is available, the same state is applied that onReceivedError produces.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            webView.stopLoading();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadingTipView.setVisibility(View.VISIBLE);

            if (fromTag == 128) {
                reserveButton.setVisibility(View.GONE);
                reserveTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the booking only when the user is logged in; if redirectIfNotLoggedIn returns true, it
     * has already navigated elsewhere and no request is made. On success, preferences record the
     * booking, a confirmation dialog appears, and the button becomes the disabled cancel label,
     * the same state initToolbar shows for booked users. A failed response and a transport error
     * both show the same toast.
     */
    final void requestReserve() {
        if (!AppUtil.redirectIfNotLoggedIn(this)) {
            pendingRequest = ApiClient.getInstance().bookProject(new ApiSubscriber<CommonSubject>() {
                @Override
                protected void onStart() {

                }

                @Override
                public void onSuccess(CommonSubject response) {
                    if (response.isSuccess()) {
                        AppPrefs.getInstance(BaseWebActivity.this).setBook(true);
                        MessageDialogFragment.newInstance(getString(R.string.message_br_conform_title), getString(R.string.message_br_conform_message), null, getString(R.string.message_br_conform_button)).show(getSupportFragmentManager(), "dialog");
                        reserveButton.setText(R.string.order_btn_cancel_value);
                        reserveButton.setEnabled(false);
                    } else {
                        ToastUtil.show(BaseWebActivity.this, "预定失败，请稍后再试");
                    }
                }

                @Override
                protected void showError(String message) {
                    ToastUtil.show(BaseWebActivity.this, "预定失败，请稍后再试");
                }
            });
        }
    }

}
