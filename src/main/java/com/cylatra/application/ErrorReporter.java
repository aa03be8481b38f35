/*
 * Logs a caught exception with its stack trace at error level.
 */
package com.cylatra.application;

import android.util.Log;

public final class ErrorReporter {
    public static void report(Exception e) {
        Log.e("ErrorReporter", "Reported failure", e);
    }
}
