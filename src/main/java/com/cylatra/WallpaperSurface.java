/*
 * A wallpaper surface whose four constructors pass their arguments to the base class unchanged.
 * Its only behaviour of its own is createParentStack, which returns a task stack holding one
 * intent for the settings activity.
 */
package com.cylatra;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.cylatra.application.SettingsActivity;
import com.cylatra.core.BaseWallpaperSurface;

public class WallpaperSurface extends BaseWallpaperSurface {
    public WallpaperSurface(Context context) {
        super(context);
    }

    public WallpaperSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WallpaperSurface(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public TaskStackBuilder createParentStack(Context context) {
        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        // The extra lets the settings screen tell that it was opened from the wallpaper, and
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity, as Android requires.
        settingsIntent.putExtra("start_from_wallpaper", true);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return TaskStackBuilder.create(context).addNextIntent(settingsIntent);
    }
}
