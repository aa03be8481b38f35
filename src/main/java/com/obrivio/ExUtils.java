/*
 * Static helpers for A/B switches. abSwitch returns the enabled flag that the preference store
 * holds for a key, or false when context is null. The other two helpers pass the context straight
 * to AbTestHelper.
 */
package com.obrivio;

import android.content.Context;

import com.obrivio.abtest.AbTestHelper;
import com.obrivio.impl.prefs.PreferenceStore;

public class ExUtils {

    public static boolean abSwitch(Context context, String key) {
        if (context != null) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

            if (preferenceStore.getSwitch(preferenceStore.preferences, key).enabled) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }
    //AB开关打开的用户是否中测试用户

    public static boolean getUserAbSwitch(Context context) {
        return AbTestHelper.getUserSwitch(context);
    }

    public static String getAbId(Context context) {
        return AbTestHelper.getId(context);
    }
}
