/*
 * Writes each event name to the info log under the tag EventLogger.
 */
package com.cylatra.application.logging.events;

import android.util.Log;

public final class EventLogger {
    public static void log(String event) {
        Log.i("EventLogger", event);
    }
}
