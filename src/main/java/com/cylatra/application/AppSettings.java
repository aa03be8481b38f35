/*
 * Typed preferences: each Setting reads its key from SharedPrefs on every get() and returns its
 * fallback when the key is absent.
 */
package com.cylatra.application;

import com.cylatra.prefs.SharedPrefs;

public final class AppSettings {
    /** -1 until the shop has welcomed the user. */
    public static final Setting<Integer> coins = new Setting<>("coins", -1);
    public static final Setting<Boolean> notificationsDisabled = new Setting<>("notifications_disabled", false);
    /** The serialized class of the screen that the daily notification opens. */
    public static final Setting<String> notificationClass = new Setting<>("notification_class", null);

    public static final class Setting<T> {
        private final String key;
        private final T fallback;

        Setting(String key, T fallback) {
            this.key = key;
            this.fallback = fallback;
        }

        /**
         * The cast is unchecked, so a key stored with a type other than T throws
         * ClassCastException where the caller uses the value, not here.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            Object value = SharedPrefs.getInstance().get(key);
            return value == null ? fallback : (T) value;
        }

        /**
         * put() handles Integer and Boolean and casts anything else to String, so T must be one of
         * those three.
         */
        public void set(T value) {
            SharedPrefs.getInstance().put(key, value);
        }
    }
}
