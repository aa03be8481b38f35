/*
 * Live wallpaper service whose engine owns one BaseWallpaperSurface and redraws it in a Handler
 * loop. A surface change lays the view out to the surface size. Visibility and surface callbacks
 * start or stop the loop through run(). Touches are forwarded to the view, which is how its double
 * tap works.
 */
package com.cylatra.wallpaper;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.cylatra.core.BaseWallpaperSurface;

/** Draws createSurface()'s view on the wallpaper's surface, a frame at a time while visible. */
public abstract class WallpaperServiceBase extends WallpaperService {
    public abstract BaseWallpaperSurface createSurface();

    @Override
    public Engine onCreateEngine() {
        return new SurfaceEngine();
    }

    class SurfaceEngine extends Engine implements Runnable {
        private final Handler handler = new Handler();
        private final BaseWallpaperSurface view = createSurface();
        private SurfaceHolder holder;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Calling run directly draws at once when the wallpaper becomes visible; when it is
            // hidden, the call only cancels the pending frame.
            run();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.holder = holder;
            // Measuring and laying out with the exact surface size gives the view the width and
            // height that onDraw uses for positions and text size.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            run();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            this.holder = null;
            handler.removeCallbacks(this);
        }

        @Override
        public void onDestroy() {
            visible = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            view.dispatchTouchEvent(event);
        }

        @Override
        public void run() {
            // Removing any pending call first keeps a single loop even when several callbacks
            // trigger run.
            handler.removeCallbacks(this);
            if (holder == null || !visible) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                view.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // Schedules the next frame 40 ms later, about 25 frames a second, until the wallpaper
            // is hidden or the surface is gone.
            handler.postDelayed(this, 40);
        }
    }
}
