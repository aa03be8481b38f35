/*
 * Purchases are kept as one comma-wrapped string of ids; trackPurchase appends to it and
 * isPurchased searches it.
 */
package com.cylatra.tools.data.purchase;

import com.cylatra.prefs.SharedPrefs;

/** Keeps the ids of the bought wallpapers, as ",id,id,", in SharedPrefs. */
public final class WallpaperTracker {
    private static final String KEY = "purchased_wallpapers";

    public static void trackPurchase(int id) {
        SharedPrefs.getInstance().putString(KEY, purchases() + id + ",");
    }

    public static boolean isPurchased(int id) {
        // The commas on both sides prevent partial matches: in ",12,", id 2 is not found.
        return purchases().contains("," + id + ",");
    }

    private static String purchases() {
        String purchases = SharedPrefs.getInstance().getString(KEY);
        return purchases == null ? "," : purchases;
    }
}
