/*
 * Robolectric tests of the wallpaper. The engine must draw frames that change, and a double tap on
 * the surface must start the settings screen with start_from_wallpaper. SettingsActivity must open
 * the live-wallpaper chooser, store the notifications switch, and hide its button when opened from
 * the wallpaper.
 */
package com.cylatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.cylatra.application.AppSettings;
import com.cylatra.application.SettingsActivity;
import com.cylatra.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void engineDrawsMovingPetals() {
        List<Bitmap> frames = new ArrayList<>();
        // A dynamic proxy implements SurfaceHolder: lockCanvas returns a canvas over a new 200 by
        // 300 bitmap that is added to frames, and every other method returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("lockCanvas")) {
                        return null;
                    }
                    frames.add(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
                    return new Canvas(frames.get(frames.size() - 1));
                });
        // The engine is driven by calling its callbacks directly, with no real wallpaper host.
        WallpaperService.Engine engine = Robolectric.setupService(WallpaperImplementation.class).onCreateEngine();
        engine.onSurfaceChanged(holder, 0, 200, 300);
        // Surface first, then visibility: run draws only once it has both a holder and visibility,
        // so this call draws the first frame.
        engine.onVisibilityChanged(true);
        // Advancing the main looper by 40 ms runs the posted frame, so at least two bitmaps exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        // Petals move and cells change between frames, so the first and last bitmaps must differ.
        assertFalse(frames.get(0).sameAs(frames.get(frames.size() - 1)));
    }

    @Test
    public void doubleTapOpensSettings() {
        List<Intent> started = new ArrayList<>();
        // Overriding startActivitiesAsUser records the first intent of each stack started through
        // this context instead of launching it.
        WallpaperSurface surface = new WallpaperSurface(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
                return started.add(intents[0]) ? 0 : 1;
            }
        });
        for (int i = 0; i < 4; i++) {
            // Alternating action 0 (down) and 1 (up), 100 ms apart at times 0 to 300, gives two
            // taps, which GestureDetector reports as a double tap.
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 100 * i, i % 2 == 0 ? 0 : 1, 10, 10, 0));
        }
        // The first intent of the started stack must be the settings screen.
        assertEquals(SettingsActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(started.get(0).getBooleanExtra("start_from_wallpaper", false));
    }

    @Test
    public void settingsSetsWallpaperAndSwitchesNotifications() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, WallpaperImplementation.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The switch starts checked because notificationsDisabled defaults to false, so clicking
        // it unchecks it and stores true.
        activity.findViewById(R.id.notifications).performClick();
        assertTrue(AppSettings.notificationsDisabled.get());

        // Rebuilt with the extra to cover the branch that hides the set-wallpaper button.
        activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("start_from_wallpaper", true)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.set_wallpaper).getVisibility());
    }
}
