/*
 * A presenter base that holds its view weakly and gates access with two flags. attachView sets
 * attached to true and paused to false, stores the view and subscribes to the event bus.
 * onViewDestroyed(b) sets both flags to b and unsubscribes. After onViewDestroyed(true) the flags
 * are attached=true, paused=true, and after onViewDestroyed(false) they are both false. getView
 * returns null in either case until attachView runs again.
 */
package com.evdatec.cashbox.base.mvp;

import android.content.Context;
import android.util.Log;

import com.analytics.tracking.event.EventReporter;
import com.orhanobut.logger.Logger;
import com.evdatec.cashbox.event.LoginEvent;
import com.evdatec.cashbox.mvp.ContextProvider;
import com.evdatec.cashbox.mvp.Presenter;
import com.evdatec.cashbox.util.RxBus;

import rx.observables.ConnectableObservable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * attachView attaches a view, on first entry and after recreation; setView only stores it.
 */
public abstract class BasePresenter<RequiredViewOps extends ContextProvider> implements Presenter<RequiredViewOps> {
    protected final String tag = getClass().getSimpleName();
    private boolean attached, paused;
    public CompositeSubscription subscriptions;
    private WeakReference<RequiredViewOps> view;

    public void attachView(RequiredViewOps view) {
        attached = true;
        paused = false;
        setView(view);
        subscribeEvents();
    }

    public RequiredViewOps getView() {
        // Returns null, not the view, whenever the flags block access or no view was set. A view
        // that has been garbage-collected also gives null.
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
        // Unlike getView, this method and getContext ignore the flags. They require setView or
        // attachView to have run and the view to still be reachable.
        return view.get().getApplicationContext();
    }

    @Override
    public Context getContext() {
        return view.get().getContext();
    }

    @Override
    public void onViewDestroyed(boolean tobeRestored) {
        attached = tobeRestored;
        paused = tobeRestored;
        if (subscriptions != null) subscriptions.unsubscribe();
    }

    public boolean isAttached() {
        return attached;
    }

    // Listens on the event bus and forwards login state changes.
    protected void subscribeEvents() {
        // Each attach creates a new CompositeSubscription, which replaces the field.
        subscriptions = new CompositeSubscription();

        // publish makes the bus a connectable stream. The subscriber is added before connect, so
        // no event is emitted before it listens.
        ConnectableObservable<Object> observable = RxBus.getInstance().getObservable().publish();

        subscriptions.add(observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof LoginEvent) {
                    onLoginStateChanged(((LoginEvent) event).isLogin());
                }
            }
        }));

        // The connection is kept with the subscriptions, so unsubscribe also disconnects from the
        // bus.
        subscriptions.add(observable.connect());
    }

    @Override
    public void onResume(RequiredViewOps view) {
    }

    protected void onLoginStateChanged(boolean isLogin) {
        // The default hook only logs, and subclasses override it to react to login changes.
        Logger.d("onLoginStateChange isLogin = %s", isLogin);
    }

    /**
     * Unlike the view versions, the value is passed as a literal string and only eventId and key
     * are resource ids.
     */
    public void trackEvent(int eventId, int key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(getContext().getString(key), value);
        EventReporter.report(getContext().getString(eventId), params);
    }

    public void trackEvent(int eventId) {
        EventReporter.report(getContext().getString(eventId), null);
    }
}
