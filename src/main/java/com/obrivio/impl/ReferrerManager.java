/*
 * Sends install events as form-encoded POSTs, each on its own thread, to the server named in the
 * manifest's obrivio.server meta-data. Each report carries the install id that AppInitializer
 * stores in the obrivio preferences, so init must run first or the id is sent empty. Failures,
 * including a missing meta-data entry, are only logged.
 */
package com.obrivio.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Install tracking: reports go to the server that the manifest's meta-data obrivio.server names. */
public class ReferrerManager {
    public static final String ACTION_PACKAGE_ADDED = Intent.ACTION_PACKAGE_ADDED;
    public static final String ACTION_PACKAGE_REPLACED = Intent.ACTION_PACKAGE_REPLACED;
    public static final String INSTALL_ID = "install_id";

    /**
     * Process-wide state, cleared by reset.
     */
    public static boolean initialized;
    public static String lastRecord;

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("obrivio", Context.MODE_PRIVATE);
    }

    /** Ready when the device is online, so that reports can go now. */
    public static boolean isReady(Context context) {
        // getActiveNetworkInfo returns null when there is no network, which counts as not ready.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void start(Context context) {
        report(context, "active", context.getPackageName());
    }

    public static void reset(Context context) {
        initialized = false;
        lastRecord = null;
    }

    public void track(Context context, String packageName) {
        report(context, "track", packageName);
    }

    private static void report(Context context, String event, String packageName) {
        // Built on the caller's thread before the worker starts. The package name is URL-encoded
        // and the install id is sent as stored, giving for example
        // event=track&install=<uuid>&package=com.example.app.
        final String body = "event=" + event + "&install=" + preferences(context).getString(INSTALL_ID, "")
                + "&package=" + Uri.encode(packageName);
        new Thread(() -> {
            try {
                // The meta-data is read on the worker thread for every report; the server value
                // must end with a slash because "track" is appended directly.
                String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("obrivio.server");
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "track").openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                // Reading the response code completes the request; the code itself is ignored.
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.e("ObriVio", "Report failed", e);
            }
        }).start();
    }
}
