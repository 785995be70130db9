// Stand-in for the analytics SDK's event call (not served here): it only logs what it was given.
package com.analytics.tracking.event;

import android.util.Log;

import java.util.Map;

public final class EventReporter {
    public static void report(String event, Map<String, String> params) {
        Log.i("EventReporter", event + " " + params);
    }
}
