package com.evdatec.cashbox.base.mvp;

import android.content.Context;
import android.util.Log;

import com.c.a.d_2;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.mvp.ContextProvider;
import com.evdatec.cashbox.mvp.Presenter;
import com.evdatec.cashbox.util.RxBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the raw Presenter, so setView(Object) is the erased entry point and forwards to
 * attachView.
 */
public abstract class BasePresenter<RequiredViewOps extends ContextProvider> implements Presenter {
    protected final String tag = getClass().getSimpleName();
    private boolean attached, paused;
    public e.j.b_2 subscriptions;
    private WeakReference<RequiredViewOps> view;

    // Called through the raw Presenter interface; attaches the given view.
    @Override
    @SuppressWarnings("unchecked")
    public void setView(Object view) {
        attachView((RequiredViewOps) view);
    }

    public void attachView(RequiredViewOps view) {
        attached = true;
        paused = false;
        // Resolves to the more specific setView(RequiredViewOps), not the Object overload, so
        // there is no recursion.
        setView(view);
        // Each attach builds a new subscription set; only onViewDestroyed unsubscribes the current
        // one.
        subscribeEvents();
    }

    public RequiredViewOps getView() {
        // Returns null while detached or paused, so callers must check for null.
        if (!attached || paused || view == null) {
            Log.w(tag, "View unavailable.");
            return null;
        }
        return view.get();
    }

    public void setView(RequiredViewOps view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public Context getApplicationContext() {
        // Unlike getView, there is no attach check here; the view must have been set and still be
        // alive.
        return view.get().getApplicationContext();
    }

    @Override
    public Context getContext2() {
        return view.get().getContext2();
    }

    @Override
    public void onViewDestroyed(boolean tobeRestored) {
        // A configuration change leaves the presenter attached but paused until attachView; a
        // final destroy detaches it.
        attached = tobeRestored;
        paused = tobeRestored;
        if (subscriptions != null) subscriptions.d_();
    }

    public boolean isAttached() {
        return attached;
    }

    // Listens on the event bus and forwards login state changes.
    protected void subscribeEvents() {
        subscriptions = new e.j.b_2();

        e.e.a_2<Object> observable = RxBus.getInstance().getObservable().c();

        subscriptions.a(observable.a(new e.c.b_2<Object>() {
            @Override
            public void a(Object event) {
                if (event instanceof LoginEvent) {
                    // All other event types on the bus are ignored.
                    onLoginStateChanged(((LoginEvent) event).isLogin());
                }
            }
        }));

        subscriptions.a(observable.b());
    }

    protected void onLoginStateChanged(boolean isLogin) {
        d_2.c("onLoginStateChange isLogin = %s", isLogin);
    }

    public void trackEvent(int eventId, int key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(getContext2().getString(key), value);
        com.a.a.a.a_2.a(getContext2().getString(eventId), params);
    }

    public void trackEvent(int eventId) {
        com.a.a.a.a_2.a(getContext2().getString(eventId), null);
    }
}
