/*
 * A Fragment counterpart to BaseActivity, sharing the same presenter create-or-restore logic.
 * onAttach keeps a weak, typed reference to the host activity. onCreateView inflates the layout
 * once and reuses that root view across view recreations, and onDestroyView detaches it from its
 * old parent. The retainer is created lazily on the host's platform fragment manager. Lifecycle
 * calls are forwarded to the presenter, to the MobclickAgent session and, on destroy, to the
 * application's leak watcher.
 */
package com.evdatec.cashbox.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.analytics.tracking.event.EventReporter;
import com.umeng.analytics.MobclickAgent;
import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.mvp.ContextProvider;
import com.evdatec.cashbox.mvp.Presenter;
import com.evdatec.cashbox.mvp.StateRetainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment<RequiredActivityOps, RequiredViewOps, ProvidedPresenterOps, PresenterType extends Presenter<RequiredViewOps>>
        extends Fragment implements View.OnClickListener, ContextProvider {
    protected final String tag = getClass().getSimpleName();
    protected StateRetainer retainer;
    protected WeakReference<RequiredActivityOps> activity;
    private PresenterType presenter;
    protected View rootView;

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A weak reference means the fragment never holds the activity strongly.
            activity = new WeakReference<>((RequiredActivityOps) getActivity());
        } catch (ClassCastException ex) {
            throw new ClassCastException(
                    "Activity must implement <RequiredActivityOps>");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView is returned as it is on later calls, and initViews runs only for the
        // first inflation.
        if (rootView == null) {
            if (getLayoutId() <= 0) {
                throw new RuntimeException("Class must has valid content viewId ");
            }

            rootView = inflater.inflate(getLayoutId(), container, false);

            initViews(rootView);
        }
        return rootView;
    }

    /**
     * The retainer is created on the first call with key tag + "_retainer" and needs getActivity()
     * to be non-null, so this must run after onAttach.
     */
    public void attachPresenter(Class<PresenterType> presenter, RequiredViewOps container) {
        if (retainer == null) {
            retainer = new StateRetainer(getActivity().getFragmentManager(), tag + "_retainer");
        }

        try {
            if (retainer.isFirstTimeIn()) {
                createPresenter(presenter, container);
            } else {
                Logger.t(tag).d("Second (or subsequent) time calling onCreate()");
                restorePresenter(presenter, container);
            }
        } catch (java.lang.InstantiationException ex) {
            Logger.t(tag).d("onCreate() " + ex);
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            Logger.t(tag).d("onCreate() " + ex);
            throw new RuntimeException(ex);
        }
    }

    public ProvidedPresenterOps getPresenter() {
        return (ProvidedPresenterOps) presenter;
    }

    private void createPresenter(Class<PresenterType> presenterClass, RequiredViewOps container) throws IllegalAccessException, java.lang.InstantiationException {
        this.presenter = presenterClass.newInstance();
        // Stored before attachView, under the key restorePresenter looks up.
        retainer.put(presenterClass.getSimpleName(), this.presenter);
        this.presenter.attachView(container);

    }

    @SuppressWarnings("unchecked")
    private void restorePresenter(Class<PresenterType> presenterClass, RequiredViewOps container) throws IllegalAccessException, java.lang.InstantiationException {
        this.presenter = (PresenterType) retainer.get(presenterClass.getSimpleName());
        if (this.presenter == null) {
            createPresenter(presenterClass, container);
        } else {
            this.presenter.attachView(container);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets the next onCreateView return it into a
        // new container. Adding a view that still has a parent would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fragment is registered with the watcher after super.onDestroy.
        CashBoxApplication.getRefWatcher(getActivity()).watch(this);

        if (getPresenter() != null) {
            ((Presenter) getPresenter()).onViewDestroyed(getActivity().isChangingConfigurations());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResume() {
        super.onResume();
        // This is an unchecked cast, so the concrete fragment must implement RequiredViewOps.
        if (presenter != null) presenter.onResume((RequiredViewOps) this);
        // This call and the one in onPause bracket the MobclickAgent session for each visible
        // period.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }


    /**
     * key and value are string resource ids resolved through the fragment, the same way as in
     * BaseActivity.
     */
    public void trackEvent(int eventId, int key, int value) {
        Map<String, String> params = new HashMap<>();
        params.put(getString(key), getString(value));
        EventReporter.report(getString(eventId), params);
    }

    public void trackEvent(int eventId) {
        EventReporter.report(getString(eventId), null);
    }
}
