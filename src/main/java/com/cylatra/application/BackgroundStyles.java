package com.cylatra.application;

import android.content.Context;

import com.cylatra.res.R;
import com.cylatra.tools.data.Wallpaper;

/** Maps the wallpaper being applied to one of the wallpaper's background styles. */
public final class BackgroundStyles {
    public static Wallpaper current;

    public static String getCurrent(Context context) {
        return String.valueOf(current.id % context.getResources().getInteger(R.integer.backgrounds_number));
    }
}
