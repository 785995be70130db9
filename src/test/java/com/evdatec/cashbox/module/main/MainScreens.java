package com.evdatec.cashbox.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evdatec.cashbox.module.main.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared steps of the main-screen tests: start the screen, wait for the stand-in's replies, read what was started. */
final class MainScreens {
    private MainScreens() {
    }

    /** Starts a fresh stand-in and resets the prefs, whose one instance lives across tests. */
    static void reset() throws java.io.IOException {
        com.evdatec.cashbox.TestServer.start();
        com.evdatec.cashbox.util.AppPrefs prefs = com.evdatec.cashbox.util.AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.clear();
        prefs.setVersionCheckTime(0);
        prefs.setVersionUpdate(false);
        prefs.setBook(false);
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come from Schedulers.io). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void click(android.app.Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** What a user's pull does: the refresh listener the screen registered on its SwipeRefreshLayout. */
    static void refresh(View layout) {
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Fragment page(MainActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + com.evdatec.cashbox.R.id.main_vp + ":" + index);
    }

    static Fragment dialog(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Text of the last toast ToastUtil showed (its own view), or null. */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.evdatec.cashbox.R.id.toast_message)).getText().toString();
    }

    /** The next activity started, as ShadowApplication saw it; null when none. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }
}
