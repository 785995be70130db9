/*
 * An abstract activity base that runs a fixed setup and links an activity to a presenter. onCreate
 * sets the layout from getContentViewId, then calls initData, builds the toolbar and calls
 * initListeners. attachPresenter either creates a presenter by reflection or fetches one from the
 * retainer by its class's simple name, then attaches the given view to it. onResume and onDestroy
 * pass the lifecycle on to the presenter. The class also provides a blocking progress dialog for
 * ProgressView and string-resource analytics helpers.
 */
package com.evdatec.cashbox.base.mvp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.tracking.event.EventReporter;
import com.evdatec.cashbox.R;
import com.evdatec.cashbox.mvp.Presenter;
import com.evdatec.cashbox.mvp.ProgressView;
import com.evdatec.cashbox.mvp.StateRetainer;
import com.evdatec.cashbox.util.KeyboardWatcher;
import com.evdatec.cashbox.widget.dialog.BlockingDialogFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity<RequiredViewOps, ProvidedPresenterOps, PresenterType extends Presenter<RequiredViewOps>>
        extends KeyboardWatcher implements View.OnClickListener, ProgressView {

    protected final String tag = getClass().getSimpleName();
    /**
     * getFragmentManager() is called while the field is initialised, before onCreate, and the
     * retainer's key is the simple class name held in tag.
     */
    protected final StateRetainer retainer = new StateRetainer(getFragmentManager(), tag);

    protected TextView titleView;
    public Toolbar toolbar;
    private BlockingDialogFragment progressDialog;
    /**
     * Stays null until attachPresenter runs, and onResume and onDestroy skip the presenter while
     * it is null.
     */
    private PresenterType presenter;

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract int getContentViewId();

    protected abstract int getTitleId();

    /**
     * The presenter class needs an accessible no-arg constructor, because Class.newInstance fails
     * otherwise. Both reflection failures are rethrown unchecked, so callers don't have to catch
     * them.
     */
    public void attachPresenter(Class<PresenterType> presenter, RequiredViewOps container) {
        try {
            if (retainer.isFirstTimeIn()) {
                createPresenter(presenter, container);
            } else {
                restorePresenter(presenter, container);
            }
        } catch (InstantiationException ex) {
            Log.d(tag, "onCreate() " + ex);
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public ProvidedPresenterOps getPresenter() {
        // The cast is erased at runtime, so a presenter that doesn't implement
        // ProvidedPresenterOps only fails with ClassCastException where the caller uses the
        // result.
        return (ProvidedPresenterOps) presenter;
    }

    @Override
    public Context getContext() {
        // The activity serves as its own context for ContextProvider.
        return this;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    private void createPresenter(Class<PresenterType> presenterClass, RequiredViewOps container) throws IllegalAccessException, InstantiationException {
        this.presenter = presenterClass.newInstance();
        // Stored under the simple class name so restorePresenter can find it after recreation;
        // attachView runs after storing.
        retainer.put(presenterClass.getSimpleName(), this.presenter);
        this.presenter.attachView(container);
    }

    @SuppressWarnings("unchecked")
    private void restorePresenter(Class<PresenterType> presenterClass, RequiredViewOps container) throws IllegalAccessException, InstantiationException {
        this.presenter = (PresenterType) retainer.get(presenterClass.getSimpleName());
        if (this.presenter == null) {
            createPresenter(presenterClass, container);
        } else {
            this.presenter.attachView(container);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of zero or below fails fast, before setContentView.
        if (getContentViewId() <= 0) {
            throw new RuntimeException("ContentViewId must be add");
        }

        setContentView(getContentViewId());

        // initData runs after the layout is set, so findViewById works in it. Listeners come last,
        // after the toolbar and titleView exist.
        initData(savedInstanceState);

        setupToolbar();

        initListeners();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        // This is an unchecked cast, so the concrete activity must implement RequiredViewOps, or
        // the presenter fails when it uses the view.
        if (presenter != null) presenter.onResume((RequiredViewOps) this);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is only dismissed when a presenter exists, before super.onDestroy
        // takes the fragments down, and after the state may have been saved.
        if (getPresenter() != null) {
            ((Presenter) getPresenter()).onViewDestroyed(isChangingConfigurations());
            if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
            // Clearing the reference makes showProgress build a new fragment next time.
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        // The fragment is dismissed even before its dialog exists; the reference is kept for reuse.
        if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
    }

    @Override
    public void showProgress(String... detail) {
        if (progressDialog == null) progressDialog = new BlockingDialogFragment();
        // The dialog is shown only while the fragment has no dialog, so repeated calls don't show
        // it twice.
        if (progressDialog.getDialog() == null) progressDialog.show(getSupportFragmentManager(), "progress");
    }

    /**
     * Runs only when the layout contains R.id.toolbar. setDisplayOptions replaces every option
     * with DISPLAY_SHOW_CUSTOM, so only the centred custom title view appears.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // With a null root, the title layout's own root params are dropped, and the
            // ActionBar.LayoutParams built below take their place.
            View view = LayoutInflater.from(this).inflate(R.layout.toolbar_title, null);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            titleView.setText(getTitleId());

            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            // Forces the toolbar height to AppCompat's default action bar height, whatever the
            // layout declared.
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
            toolbar.setLayoutParams(layoutParams);
            toolbar.requestLayout();

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            getSupportActionBar().setCustomView(view, params);
        }
    }

    /**
     * Only call this when setupToolbar found a toolbar, because getSupportActionBar() and
     * titleView are null otherwise.
     */
    public void styleToolbar() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * All three ints are string resource ids. For example, trackEvent(E, K, V) reports
     * getString(E) with the single pair getString(K) to getString(V).
     */
    public void trackEvent(int eventId, int key, int value) {
        Map<String, String> map = new HashMap<>();
        map.put(getString(key), getString(value));
        EventReporter.report(getString(eventId), map);
    }

    public void trackEvent(int eventId) {
        // Reports the event with no parameter map.
        EventReporter.report(getString(eventId), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home button closes the activity, and the item is still passed to super, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public Typeface getIconTypeface() {
        // The font is read from assets on every call, and nothing caches it.
        return Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
    }
}
