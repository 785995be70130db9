/*
 * Hosts the app's four main tabs in a CustomViewPager driven by MainTabView and restyles the
 * shared toolbar for whichever tab is current. Tab clicks and state restoration post
 * MESSAGE_STYLE_TABBAR to handler, whose TabStyleCallback picks a styling method by pager
 * position. Scroll offsets from the home and explore fragments fade the toolbar from transparent
 * to the primary color over toolbarMaxScroll pixels. The presenter reports activities, routed to
 * the home and mine fragments, and new app versions, which open an update dialog that can start
 * DownloadService. Back presses go to the explore fragment on tab 1 and elsewhere need a second
 * press within three seconds.
 */
package com.evdatec.cashbox.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import com.evdatec.cashbox.R;
import com.evdatec.cashbox.base.mvp.BaseActivity;
import com.evdatec.cashbox.entity.ActivityEntity;
import com.evdatec.cashbox.entity.ActivityListEntity;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.module.main.ActivityView;
import com.evdatec.cashbox.module.main.ProjectPresenter;
import com.evdatec.cashbox.module.main.component.StartupPresenter;
import com.evdatec.cashbox.module.main.widget.CustomViewPager;
import com.evdatec.cashbox.module.main.widget.MainTabView;
import com.evdatec.cashbox.module.main.widget.OnTabItemClickListener;
import com.evdatec.cashbox.server.download.DownloadService;
import com.evdatec.cashbox.util.ScreenUtil;
import com.evdatec.cashbox.util.ToastUtil;
import com.evdatec.cashbox.widget.dialog.LoadingDialogFragment;
import com.evdatec.cashbox.widget.dialog.MessageDialogFragment;
import com.evdatec.cashbox.widget.dialog.OnResultListener;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MainActivity extends BaseActivity<ActivityView, ProjectPresenter, StartupPresenter> implements ActivityView {

    private HomeFragment homeFragment;
    private WebFragment exploreFragment;
    private ArticleFragment circleFragment;
    private HomeFragment2 mineFragment;
    private LoadingDialogFragment updateDialog;
    /**
     * restoredPage is the pager index read back from ":last_vp"; toolbarMaxScroll is the scroll
     * distance at which the toolbar becomes fully opaque.
     */
    private int toolbarMaxScroll, restoredPage = 0;
    /**
     * Last alpha applied to the toolbar, so updateToolbarAlpha can skip a redraw when the value
     * has not changed.
     */
    private float toolbarAlpha = 0;
    /**
     * Time of the last unconfirmed back press in milliseconds, 0 until the first press.
     */
    private long lastExitTime = 0;
    private MainTabView tabView;
    private MainPagerAdapter pagerAdapter;
    private View dividerView;
    CustomViewPager viewPager;
    Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d("onCreate");
        // handlerCallback is set by a field initializer, which runs before onCreate, so the
        // Handler built here already has its callback.
        handler = new Handler(handlerCallback);
        super.onCreate(savedInstanceState);
        super.attachPresenter(StartupPresenter.class, this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the tab shown before recreation, saved by onSaveInstanceState; 0 when the
            // key is absent.
            restoredPage = savedInstanceState.getInt(":last_vp", 0);
        }
        viewPager = (CustomViewPager) findViewById(R.id.main_vp);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        tabView = (MainTabView) findViewById(R.id.main_tab_view);
        tabView.setOnTabItemClickListener(new TabClickListener(this));
        setupViewPager();
        // The fade distance is 48% of the screen width, e.g. 1080 px gives 518 after truncating
        // 518.4.
        toolbarMaxScroll = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.48);
        dividerView = findViewById(R.id.toolbar_divider);
    }

    // Restyles the toolbar for the currently selected tab
    static final int MESSAGE_STYLE_TABBAR = 0x1200;

    private Handler.Callback handlerCallback = new TabStyleCallback(this);

    /**
     * Styles the toolbar from homeFragment's scroll offset: alpha is offset / toolbarMaxScroll
     * capped at 1, so with 518 an offset of 259 gives a half-transparent bar and title, while 518
     * or more gives an opaque bar, a white title and a visible divider. An offset of 0 or less
     * makes bar and title fully transparent. toolbarAlpha is updated so later updateToolbarAlpha
     * calls compare against it.
     */
    final void styleHomeTab() {
        if (toolbar != null) {
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            titleView.setText(R.string.invest);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            int offset = homeFragment.getScrollOffset();
            if (offset > 0) {
                int baseColor = ContextCompat.getColor(this, R.color.colorPrimary);
                float alpha = Math.min(1, (float) offset / toolbarMaxScroll);
                toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
                toolbarAlpha = alpha;
                if (alpha == 1) {
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setTextColor(ScrollUtils.getColorWithAlpha(alpha, ContextCompat.getColor(this, R.color.white)));
                    if (dividerView.getVisibility() == View.VISIBLE) {
                        dividerView.setVisibility(View.GONE);
                    }
                }
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                titleView.setTextColor(ContextCompat.getColor(this, R.color.transparent));
                if (dividerView.getVisibility() == View.VISIBLE) {
                    dividerView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Follows styleHomeTab's fade but reads exploreFragment's offset; when its web content is not
     * shown the bar is opaque primary with a white title whatever the scroll, and the divider is
     * left as it was.
     */
    final void styleExploreTab() {
        if (toolbar != null) {
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            titleView.setText(exploreFragment.getTitleResId());
            if (exploreFragment.isWebShown()) {
                int offset = exploreFragment.getScrollOffset();
                if (offset > 0) {
                    int baseColor = ContextCompat.getColor(this, R.color.colorPrimary);
                    float alpha = Math.min(1, (float) offset / toolbarMaxScroll);
                    toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
                    toolbarAlpha = alpha;
                    if (alpha == 1) {
                        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setTextColor(ScrollUtils.getColorWithAlpha(alpha, ContextCompat.getColor(this, R.color.white)));
                        if (dividerView.getVisibility() == View.VISIBLE) {
                            dividerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.transparent));
                    if (dividerView.getVisibility() == View.VISIBLE) {
                        dividerView.setVisibility(View.GONE);
                    }
                }
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    /**
     * The circle tab always uses an opaque bar, a white title and a visible divider, with no
     * scroll fade.
     */
    final void styleCircleTab() {
        if (toolbar != null) {
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            dividerView.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            titleView.setText(R.string.bbs);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    private void setupViewPager() {
        setupFragments();
        // A limit of 4 covers the three other pages from any position, so all four fragments stay
        // created while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is not restyled here; for any other restored page the tab is marked and a restyle
        // is posted, after removing any pending one so only one runs.
        if (restoredPage != 0) {
            tabView.setCurrentSelected(restoredPage);
            if (handler == null) {
                handler = new Handler(handlerCallback);
            } else {
                handler.removeMessages(MESSAGE_STYLE_TABBAR);
            }
            handler.sendEmptyMessage(MESSAGE_STYLE_TABBAR);
        }
    }

    public void setTitleRes(int resId) {
        this.titleView.setText(getString(resId));
    }

    @Override
    protected void initListeners() {
        // Starts with a transparent bar and title, the home tab's look at scroll offset 0.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.transparent));
    }

    @Override
    protected int getTitleId() {
        return R.string.invest;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            // Saved under the same ":last_vp" key that initData reads back.
            outState.putInt(":last_vp", viewPager.getCurrentItem());
        }
        Logger.d("onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d("onRestoreInstanceState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        // On the explore tab back goes only to exploreFragment.handleBack, so confirmExit is not
        // reached from that tab.
        if (viewPager.getCurrentItem() == 1) {
            exploreFragment.handleBack();
        } else {
            confirmExit();
        }
    }

    // Requires a second back press within three seconds to leave
    public void confirmExit() {
        if (lastExitTime == 0) {
            lastExitTime = System.currentTimeMillis();
            ToastUtil.show(this, getString(R.string.exit_confirm));
        } else {
            long exitTime = System.currentTimeMillis();
            long passTime = exitTime - lastExitTime;
            // A press after more than 3000 ms restarts the window: presses at 10000 and 14000 both
            // show the toast and move lastExitTime to 14000, so a press at 15500, 1500 ms later,
            // leaves.
            if (passTime > 3 * 1000) {
                ToastUtil.show(this, getString(R.string.exit_confirm));
                lastExitTime += passTime;
            } else {
                // Calls the base class directly, bypassing this class's onBackPressed override.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showActivities(ActivityListEntity entity) {
        List<ActivityEntity> list = entity.getActivity_list();
        // Entries are routed by their position value, "home" to homeFragment and "mine" to
        // mineFragment; any other value is ignored.
        for (ActivityEntity activityEntity : list) {
            if (activityEntity.getPosition().equals("home")) {
                homeFragment.showActivity(activityEntity);
            } else if (activityEntity.getPosition().equals("mine")) {
                mineFragment.setActivity(activityEntity);
            }
        }
    }

    /**
     * Recomputes the toolbar from the explore fragment's scroll and acts only while tab 1 is
     * current; it uses styleExploreTab's fade, except that with no web content shown it also makes
     * the divider visible.
     */
    public void applyExploreScroll() {
        if (viewPager.getCurrentItem() == 1) {
            if (exploreFragment.isWebShown()) {
                int offset = exploreFragment.getScrollOffset();
                if (offset > 0) {
                    int baseColor = ContextCompat.getColor(this, R.color.colorPrimary);
                    float alpha = Math.min(1, (float) offset / toolbarMaxScroll);
                    toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
                    toolbarAlpha = alpha;
                    if (alpha == 1) {
                        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setTextColor(ScrollUtils.getColorWithAlpha(alpha, ContextCompat.getColor(this, R.color.white)));
                        if (dividerView.getVisibility() == View.VISIBLE) {
                            dividerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.transparent));
                    if (dividerView.getVisibility() == View.VISIBLE) {
                        dividerView.setVisibility(View.GONE);
                    }
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateDialog != null) {
            // Dismisses only when the fragment currently holds a dialog instance.
            if (updateDialog.getDialog() != null) {
                updateDialog.dismiss();
            }
        }
    }

    @Override
    public void showVersion(AppVersionEntity entity) {
        MessageDialogFragment dialog;
        // A forced update passes null instead of a dismiss label and is made non-cancelable below;
        // otherwise the dialog offers both buttons and can be cancelled.
        if (entity.is_force) {
            dialog = MessageDialogFragment.newInstance("发现新版本V" + entity.version, entity.digest, null, "立即更新");
        } else {
            dialog = MessageDialogFragment.newInstance("发现新版本V" + entity.version, entity.digest, "稍后再说", "立即更新");
        }
        dialog.show(getSupportFragmentManager(), "update");
        // UpdateConfirmListener starts the download when the user confirms.
        dialog.setListener(new UpdateConfirmListener(this, entity));
        dialog.setCancelable(!entity.is_force);
    }

    /**
     * Shows a non-cancelable loading dialog under the same "update" tag once the download has been
     * started; onDestroy dismisses it.
     */
    final void showDownloadDialog() {
        updateDialog = new LoadingDialogFragment();
        updateDialog.show(getSupportFragmentManager(), "update");
        updateDialog.setCancelable(false);
    }

    /**
     * Fades the toolbar for an offset reported from outside and redraws only when the new alpha
     * differs from toolbarAlpha; with a 518 fade distance, offsets 600 and 700 both give 1, so the
     * second call changes nothing.
     */
    public void updateToolbarAlpha(int offset) {
        int baseColor = ContextCompat.getColor(this, R.color.colorPrimary);
        float alpha = Math.min(1, (float) offset / toolbarMaxScroll);
        if (alpha != toolbarAlpha) {
            toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
            toolbarAlpha = alpha;
            if (alpha == 1) {
                titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
                dividerView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(ScrollUtils.getColorWithAlpha(alpha, ContextCompat.getColor(this, R.color.white)));
                if (dividerView.getVisibility() == View.VISIBLE) {
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button is always handed to exploreFragment, whichever tab is current; other items
        // go to the base class.
        return item.getItemId() == android.R.id.home ?
                exploreFragment.onOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupFragments() {
        // Looks up each page by the tag form FragmentPagerAdapter gives its fragments,
        // "android:switcher:" plus pager id and index, so fragments the FragmentManager restored
        // after recreation are reused instead of duplicated; a new instance is made only when the
        // lookup returns null.
        homeFragment = (HomeFragment) getSupportFragmentManager().
                findFragmentByTag("android:switcher:" + R.id.main_vp + ":" + 0);
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        exploreFragment = (WebFragment) getSupportFragmentManager().
                findFragmentByTag("android:switcher:" + R.id.main_vp + ":" + 1);
        if (exploreFragment == null) {
            exploreFragment = WebFragment.newInstance();
        }
        circleFragment = (ArticleFragment) getSupportFragmentManager().
                findFragmentByTag("android:switcher:" + R.id.main_vp + ":" + 2);
        if (circleFragment == null) {
            circleFragment = ArticleFragment.newInstance();
        }
        mineFragment = (HomeFragment2) getSupportFragmentManager().
                findFragmentByTag("android:switcher:" + R.id.main_vp + ":" + 3);
        if (mineFragment == null) {
            mineFragment = HomeFragment2.newInstance();
        }
        // The adding order fixes page indexes 0 to 3, which TabStyleCallback, onBackPressed and
        // applyExploreScroll rely on, with 1 being the explore tab.
        pagerAdapter.addFragment(homeFragment);
        pagerAdapter.addFragment(exploreFragment);
        pagerAdapter.addFragment(circleFragment);
        pagerAdapter.addFragment(mineFragment);
    }

    /**
     * Restyles the toolbar for the current pager position: 0 home, 1 explore, 2 circle, and 3
     * hides the toolbar. Every message is reported as handled, including ones with other what
     * values.
     */
    static class TabStyleCallback implements Handler.Callback {
        final MainActivity activity;

        TabStyleCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MainActivity.MESSAGE_STYLE_TABBAR) {
                switch (activity.viewPager.getCurrentItem()) {
                    case 0:
                        activity.styleHomeTab();
                        break;
                    case 1:
                        activity.styleExploreTab();
                        break;
                    case 2:
                        activity.styleCircleTab();
                        break;
                    case 3:
                        if (activity.toolbar != null) {
                            activity.toolbar.setVisibility(View.GONE);
                        }
                        break;
                }
            }
            return true;
        }
    }

    static class TabClickListener implements OnTabItemClickListener {
        final MainActivity activity;

        TabClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTabSelected(int position) {
            // false switches pages without the smooth scroll animation.
            activity.viewPager.setCurrentItem(position, false);
            // Removing first leaves at most one pending restyle, so quick taps lead to one styling
            // pass for the latest tab.
            activity.handler.removeMessages(MainActivity.MESSAGE_STYLE_TABBAR);
            activity.handler.sendEmptyMessage(MainActivity.MESSAGE_STYLE_TABBAR);
        }
    }

    static class UpdateConfirmListener implements OnResultListener {
        final MainActivity activity;
        final AppVersionEntity entity;

        UpdateConfirmListener(MainActivity activity, AppVersionEntity entity) {
            this.activity = activity;
            this.entity = entity;
        }

        @Override
        public void onResult(boolean isOK) {
            // Only a confirmation starts DownloadService with the version's url and shows the
            // blocking loading dialog; a dismissal does nothing here.
            if (isOK) {
                Intent intent = new Intent(activity.getContext(), DownloadService.class);
                intent.putExtra("download_url", entity.url);
                activity.getContext().startService(intent);
                activity.showDownloadDialog();
            }
        }
    }
}
