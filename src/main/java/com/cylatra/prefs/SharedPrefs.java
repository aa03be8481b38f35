/*
 * Wrapper over the default SharedPreferences of AppContext's instance. getInstance builds a new
 * wrapper on each call, so AppContext.onCreate must have run first.
 */
package com.cylatra.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cylatra.application.AppContext;

public class SharedPrefs {
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(AppContext.get());

    public static SharedPrefs getInstance() {
        return new SharedPrefs();
    }

    public Object get(String key) {
        // Returns the stored object of whatever type, or null when the key is absent, which is how
        // Setting detects a missing key.
        return preferences.getAll().get(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Saves with apply, without waiting for the write; a value that is neither Integer nor Boolean
     * is cast to String, and any other type throws ClassCastException.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
