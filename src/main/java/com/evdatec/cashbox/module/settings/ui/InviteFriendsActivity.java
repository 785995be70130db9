/*
 * Shows a web page for inviting friends or for a promotional activity or banner, with a
 * description text and an action button below it. The intent's "activity" or "banner" extra
 * decides which URL is loaded and what the button does. With neither extra, a default friends page
 * is loaded and the button opens a share dialog. A progress bar follows the WebView's reported
 * progress, and a delayed handler message forces it to 100 when loading stalls past 50. Load
 * errors replace the page with an error state whose retry button reloads the same URL. Share info
 * requested from the presenter returns through showShareInfo.
 */
package com.evdatec.cashbox.module.settings.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.ActivityEntity;
import com.evdatec.cashbox.entity.BannerItemEntity;
import com.evdatec.cashbox.entity.ShareInfoEntity;
import com.evdatec.cashbox.module.settings.SharePresenter;
import com.evdatec.cashbox.module.settings.ShareView;
import com.evdatec.cashbox.module.settings.presenter.SharePresenterImpl;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.AppUtil;
import com.evdatec.cashbox.widget.AnimateHorizontalProgressBar;
import com.evdatec.cashbox.widget.PositionListener;
import com.evdatec.cashbox.widget.WebViewEx;
import com.evdatec.cashbox.widget.dialog.ShareDialogFragment;

public class InviteFriendsActivity extends BaseActivity<ShareView, SharePresenter, SharePresenterImpl> implements
        ShareView {

    WebViewEx webView;
    private TextView actionButton;
    private TextView descriptionText;

    AnimateHorizontalProgressBar progressBar;

    private ShareDialogFragment shareDialog;
    /**
     * Carries only the 0x80000 message, a 5-second fallback that completes the progress bar.
     */
    Handler progressHandler;
    /**
     * At most one of these two entities drives the screen; when both extras are present, the
     * activity branch wins in initListeners and onClick because it is checked first.
     */
    private ActivityEntity activityEntity;
    private BannerItemEntity bannerEntity;

    View loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.attachPresenter(SharePresenterImpl.class, this);
        // Records a tracking event with label, event and action resources each time the screen is
        // created.
        trackEvent(R.string.trace_personal_lable, R.string.trace_personal_friend, R.string.trace_personal_friend_action);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadingView = findViewById(R.id.loading);
        actionButton = (TextView) findViewById(R.id.tv_action_button);
        actionButton.setOnClickListener(this);
        descriptionText = (TextView) findViewById(R.id.tv_description_text);
        progressBar = (AnimateHorizontalProgressBar) findViewById(R.id.pb_horizon);

        webView = (WebViewEx) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources whenever they exist, even expired ones,
        // and goes to the network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Mixed-content mode exists only from API 21; this setting blocks http subresources inside
        // https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All existing cookies are cleared, then only csrftoken and sessionid from AppPrefs are
        // set for the app host, so the page shares the app's stored session.
        cookieManager.removeAllCookie();
        String cookie = AppPrefs.getInstance(this).getCookie();
        cookieManager.setCookie("https://www.app-host.example", "csrftoken=" + cookie + "; Domain=www.app-host.example");
        String sessionId = AppPrefs.getInstance(this).getSessionId();
        cookieManager.setCookie("https://www.app-host.example", "sessionid=" + sessionId + "; Domain=www.app-host.example");
        // On API 21+ flush persists the cookies; older versions need the CookieSyncManager created
        // above.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            cookieSyncManager.sync();
        }


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress only moves forward. For example, a report of 20 while the bar already
                // shows its initial 38 is ignored, so the bar never animates backwards.
                if (newProgress <= progressBar.getProgress()) {
                    return;
                }
                progressBar.cancelAnimation();
                progressBar.setProgressWithAnim(newProgress);
                // Each update between 51 and 99 restarts the 5-second fallback, so the bar jumps
                // to 100 only after 5 s without further progress. It also reveals the page if an
                // earlier error hid it, which is how a retry restores the content.
                if (newProgress > 50 && newProgress < 100) {
                    progressHandler.removeMessages(0x80000);
                    progressHandler.sendEmptyMessageDelayed(0x80000, 5000);
                    if (webView.getVisibility() == View.GONE) {
                        showWebContent();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overrideUrlLoading;
                // mailto, geo and tel links are handed to another app through ACTION_VIEW and
                // consumed here; all other URLs get the default WebViewClient behaviour.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    overrideUrlLoading = true;
                } else {
                    overrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                }

                return overrideUrlLoading;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any exception from stopLoading is swallowed so the error state is still shown.
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                view.clearView();
                showErrorState();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Completing the bar to 100 triggers onProgressEnd, which hides it.
                progressBar.setProgressWithAnim(100);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Fires a tracking event only when a resource URL exactly equals the friends-list
                // page.
                if (url.equals("https://www.app-host.example/h5/friendslist")) {
                    trackEvent(R.string.trace_personal_list);
                }
            }
        });

        progressHandler = new Handler(progressCallback);

        progressBar.setMax(100);
        progressBar.setAnimDuration(1000);
        // Starts at 38 so the bar shows movement before the page reports any progress; each step
        // animates over 1000 ms toward a max of 100.
        progressBar.setProgressWithAnim(38);
        progressBar.setAnimateProgressListener(new PositionListener() {
            @Override
            public void onProgressStep(int progress, int max) {
            }

            @Override
            public void onProgressEnd(int progress, int max) {
                // Only an animation ending at 100 hides the bar, cancels the pending fallback and
                // shows loadingView; intermediate ends do nothing.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    progressHandler.removeMessages(0x80000);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private Handler.Callback progressCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // Returns true only for its own message, so any other message is left unhandled.
            if (msg.what == 0x80000) {
                progressBar.cancelAnimation();
                progressBar.setProgressWithAnim(100);
                return true;
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only on the first page does it reach the
        // activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen finishes on any resume where the stored login state equals 1.
        if (AppPrefs.getInstance(this).getLoginState() == 1) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_white_back_encircle);
        }
        activityEntity = getIntent().getParcelableExtra("activity");
        bannerEntity = getIntent().getParcelableExtra("banner");
        if (activityEntity == null && bannerEntity == null) {
            webView.loadUrl("https://www.app-host.example/h5/friends");
        } else if (activityEntity != null) {
            // 活动展示部分数
            titleView.setText(activityEntity.getTitle());
            // An app_url containing "http" anywhere is loaded as is; anything else is treated as a
            // path and prefixed with the app host. The same rule is used for banners and on retry.
            if (activityEntity.getApp_url().contains("http")) {
                webView.loadUrl(activityEntity.getApp_url());
            } else {
                String url = "https://www.app-host.example" + activityEntity.getApp_url();
                webView.loadUrl(url);
            }
            descriptionText.setText(activityEntity.getDesc_white());
            actionButton.setText(activityEntity.getDesc_orange());
        } else {
            // 这里说明bannerEntity不为空
            showBannerContent();
        }
        // The default description is set only for the plain invite page; the other branches set
        // their own text.
        if (activityEntity == null && bannerEntity == null) {
            descriptionText.setText("快来邀请好友吧~~");
        }
    }


    // banner展示部分数据
    private void showBannerContent() {
        titleView.setText(bannerEntity.title);
        if (bannerEntity.app_url.contains("http")) {
            webView.loadUrl(bannerEntity.app_url);
        } else {
            String url = "https://www.app-host.example" + bannerEntity.app_url;
            webView.loadUrl(url);
        }
        descriptionText.setText(bannerEntity.desc_white);
        // The button text comes from desc_orange. When that is empty, the type picks it: "share"
        // gives the invite title and "event" gives mobile verify, while any other type keeps the
        // layout's text.
        if (TextUtils.isEmpty(bannerEntity.desc_orange)) {
            if (bannerEntity.type.equals("share")) {
                actionButton.setText(R.string.invite_friend_title);
            } else if (bannerEntity.type.equals("event")) {
                actionButton.setText(R.string.mobile_verify);
            }
        } else {
            actionButton.setText(bannerEntity.desc_orange);
        }
    }

    /**
     * Hides the page and both bottom controls and wires retry to onClick; showWebContent reverses
     * each step except the retry listener.
     */
    final void showErrorState() {
        findViewById(R.id.error_state).setVisibility(View.VISIBLE);
        findViewById(R.id.error_retry).setOnClickListener(this);
        webView.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    final void showWebContent() {
        findViewById(R.id.error_state).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getTitleId() {
        return R.string.title_invite_friends;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_button) {
            // On the plain invite page one lazily created share dialog is reused and shown only
            // while it has no dialog. The tracking event fires on every tap.
            if (activityEntity == null && bannerEntity == null) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialogFragment();
                }
                if (shareDialog.getDialog() == null) {
                    shareDialog.show(getSupportFragmentManager(), "share");
                }
                trackEvent(R.string.trace_invite_share_friends);
            } else if (activityEntity != null) {
                Logger.d("type = %s", activityEntity.getType());
                // "invest" navigates according to login state; any other type requests share info
                // for its share_key, which arrives later in showShareInfo.
                if (activityEntity.getType().equals("invest")) {
                    // 如果是我要投资则跳转页面
                    AppUtil.navigateByLoginState(this);
                } else {
                    trackEvent(R.string.trace_invite_share_friends);
                    getPresenter().loadShareInfo(activityEntity.getShare_key());
                }
            } else {
                // For banners only "event" navigates; every other type shares.
                if (bannerEntity.type.equals("event")) {
                    AppUtil.navigateByLoginState(this);
                } else {
                    trackEvent(R.string.trace_invite_share_friends);
                    getPresenter().loadShareInfo(bannerEntity.share_key);
                }
            }
        } else if (v.getId() == R.id.error_retry) {
            // Retry rebuilds the same URL as the initial load, so a successful reload reaches
            // showWebContent through onProgressChanged.
            if (activityEntity != null) {
                String appUrl = activityEntity.getApp_url();
                webView.loadUrl(appUrl.contains("http") ? appUrl : "https://www.app-host.example" + appUrl);
            } else if (bannerEntity != null) {
                String appUrl = bannerEntity.app_url;
                webView.loadUrl(appUrl.contains("http") ? appUrl : "https://www.app-host.example" + appUrl);
            } else {
                webView.loadUrl("https://www.app-host.example/h5/friends");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler's pending messages are removed afterwards so the fallback cannot animate the
        // bar once the activity is destroyed.
        webView.removeAllViews();
        webView.destroy();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        // The share dialog is dismissed only while it is actually showing.
        if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void showShareInfo(ShareInfoEntity shareInfoEntity) {
        if (shareDialog == null) {
            shareDialog = new ShareDialogFragment();
        }
        // The new share info is applied even when the dialog is already visible.
        shareDialog.setShareInfo(shareInfoEntity);
        // Requiring both no dialog and not added keeps a repeated share response from showing the
        // fragment a second time.
        if (shareDialog.getDialog() == null && !shareDialog.isAdded()) {
            shareDialog.show(getSupportFragmentManager(), "share");
        }
    }
}
