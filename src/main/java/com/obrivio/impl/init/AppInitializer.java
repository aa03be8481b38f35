/*
 * Stores a random UUID as the install id in the obrivio preferences only when none exists, so
 * later calls keep the first id until the app data is cleared.
 */
package com.obrivio.impl.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrivio.impl.ReferrerManager;

import java.util.UUID;

public final class AppInitializer {
    public static void init(Context context) {
        SharedPreferences preferences = ReferrerManager.preferences(context);
        if (!preferences.contains(ReferrerManager.INSTALL_ID)) {
            preferences.edit().putString(ReferrerManager.INSTALL_ID, UUID.randomUUID().toString()).apply();
        }
    }
}
