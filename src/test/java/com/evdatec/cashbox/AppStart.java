/*
 * Runs app startup once under Robolectric and prints what it sees instead of asserting. It points
 * ApiClient at a fresh StubServer, launches the activity the manifest names as launcher, and lets
 * the main looper run past the splash delay. It then starts the activity the splash launched and
 * waits for the first responses. Finally it prints every visible non-empty text in the main
 * window, indented by depth.
 */
package com.evdatec.cashbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatec.cashbox.server.ApiClient;
import com.evdatec.cashbox.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: the stand-in server on 127.0.0.1, the manifest's launcher activity
 * under Robolectric with the real CashBoxApplication, the splash handing over to MainActivity,
 * and what the main screen then shows, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        // ApiClient must be pointed at the server before any activity is built, so that the very
        // first requests go there.
        ApiClient.setBaseUrl(server.url());
        System.out.println("stand-in server: " + server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is looked up by name from the launch intent, so the test follows whatever
        // activity the manifest names.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launcher: " + splash.getClass().getSimpleName());
        // Runs main-looper tasks posted up to 1.5 seconds ahead, which covers the splash's delayed
        // hand-over. The started activity is then read from the splash's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Responses come back on other threads, so each pass sleeps in real time and then idles
        // the main looper to deliver them, about four seconds in all.
        for (int i = 0; i < 40; i++) {   // let the first requests to the stand-in come back
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("main screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        // A hidden view's whole subtree is skipped, so texts inside GONE or INVISIBLE groups never
        // print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of nesting adds one space of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }
}
