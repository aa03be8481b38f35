/*
 * Gives the wallpaper service base its drawing surface: createSurface builds a WallpaperSurface on
 * the application context.
 */
package com.cylatra;

import com.cylatra.core.BaseWallpaperSurface;
import com.cylatra.wallpaper.WallpaperServiceBase;

public class WallpaperImplementation extends WallpaperServiceBase {

    @Override
    public BaseWallpaperSurface createSurface() {
        return new WallpaperSurface(getApplicationContext());
    }
}
