package com.evdatec.cashbox;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: holds the instance that the network layer and the preferences read, and the
 * leak watcher that fragments report to.
 */
public class CashBoxApplication extends Application {
    private static CashBoxApplication instance;

    static {
        // Glide keeps its request under this id, so adapters may still use the views' own tag.
        ViewTarget.setTagId(R.id.glide_tag);
    }
    private RefWatcher refWatcher;

    public static CashBoxApplication getInstance() {
        return instance;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return ((CashBoxApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        refWatcher = LeakCanary.install(this);
    }
}
