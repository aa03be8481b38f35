/*
 * Loads font.ttf from the app's assets, building a new Typeface on every call.
 */
package com.cylatra.application;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils {
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font.ttf");
    }
}
