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

/**
 * The SDK's install tracking. Reports go as form posts to the tracking server that the app's
 * manifest names in the meta-data obrivio.server.
 */
public class ReferrerManager {
    public static final String ACTION_PACKAGE_ADDED = Intent.ACTION_PACKAGE_ADDED;
    public static final String ACTION_PACKAGE_REPLACED = Intent.ACTION_PACKAGE_REPLACED;
    public static final String INSTALL_ID = "install_id";

    public static boolean initialized;
    /** The last install seen, as ReferrerRecord.toString() gives it. */
    public static String lastRecord;

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("obrivio", Context.MODE_PRIVATE);
    }

    /** Ready when the device is online, so that reports can go now. */
    public static boolean isReady(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Reports that this install is active. */
    public static void start(Context context) {
        report(context, "active", context.getPackageName());
    }

    public static void reset(Context context) {
        initialized = false;
        lastRecord = null;
    }

    /** Reports an installed or updated package. */
    public void track(Context context, String packageName) {
        report(context, "track", packageName);
    }

    private static void report(Context context, String event, String packageName) {
        final String body = "event=" + event + "&install=" + preferences(context).getString(INSTALL_ID, "")
                + "&package=" + Uri.encode(packageName);
        final String server;
        try {
            server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("obrivio.server");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ObriVio", "No tracking server", e);
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "track").openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.e("ObriVio", "Report failed", e);
            }
        }).start();
    }
}
