/*
 * A View that paints one whole wallpaper frame on each draw call; WallpaperServiceBase makes the
 * calls and forwards touches. The sprite sheet and the resource counts are read once in init,
 * which every constructor shares, while the background style is read again from preferences each
 * frame. The frame counter advances after each draw and moves the sprites. Subclasses supply the
 * activity stack that a double tap opens.
 */
package com.cylatra.core;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cylatra.prefs.SharedPrefs;
import com.cylatra.res.R;

/** The applied background, falling petals from the multi_actor sheet and a clock; each draw is a frame. */
public abstract class BaseWallpaperSurface extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestures;
    private Bitmap sheet;
    /**
     * frame counts the draws so far; the others are resource integers: sheet columns, sheet rows,
     * sprites drawn, pixels moved per frame, size multiplier and number of background hues.
     */
    private int frame, backgrounds, frames, states, actors, movement, scale;

    public BaseWallpaperSurface(Context context) {
        super(context);
        init();
    }

    public BaseWallpaperSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWallpaperSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseWallpaperSurface(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        Resources res = getResources();
        sheet = BitmapFactory.decodeResource(res, R.drawable.multi_actor);
        backgrounds = res.getInteger(R.integer.backgrounds_number);
        frames = res.getInteger(R.integer.frames);
        states = res.getInteger(R.integer.states);
        actors = res.getInteger(R.integer.number_of_actors);
        movement = res.getInteger(R.integer.movement);
        scale = res.getInteger(R.integer.scale);
        // onDown returns true so onTouchEvent claims the down event and the view keeps getting the
        // rest of the gesture, which double-tap detection needs.
        gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                createParentStack(getContext()).startActivities();
                return true;
            }
        });
    }

    public abstract TaskStackBuilder createParentStack(Context context);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no stored style the fill is a fixed deep blue. Otherwise the style must parse as an
        // int: style 2 of 8 backgrounds gives hue 360*2/8 = 90, at saturation 0.6 and value 0.5.
        String style = SharedPrefs.getInstance().getString("background_style");
        canvas.drawColor(style == null ? Color.rgb(26, 35, 126) : Color.HSVToColor(new float[] {
                360f * Integer.parseInt(style) / backgrounds, 0.6f, 0.5f}));

        // The sheet is a grid with frames columns and states rows; a 400 by 200 sheet with 4
        // frames and 2 states has 100 by 100 cells.
        int cellWidth = sheet.getWidth() / frames;
        int cellHeight = sheet.getHeight() / states;
        for (int i = 0; i < actors; i++) {
            // Sprite i is i cells ahead in the animation and keeps row i % states, so neighbours
            // move out of step; with 4 frames, sprite 1 at frame 5 shows column 2.
            int cell = (frame + i) % frames;
            int state = i % states;
            // The slot (7i mod actors) spreads the sprites across columns; with 10 actors, sprite
            // 1 gets slot 7, at 7/10 of the width.
            int x = (i * 7 % actors) * getWidth() / actors;
            // Falls movement pixels per frame and wraps at the bottom; with height 300, 10 actors
            // and movement 5, sprite 2 at frame 50 sits at (60+250)%300 = 10. max(1, height)
            // avoids a modulo by zero before layout.
            int y = (i * getHeight() / actors + frame * movement) % Math.max(1, getHeight());
            canvas.drawBitmap(sheet,
                    new Rect(cell * cellWidth, state * cellHeight, (cell + 1) * cellWidth, (state + 1) * cellHeight),
                    new Rect(x, y, x + cellWidth * scale, y + cellHeight * scale), paint);
        }

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The clock text is an eighth of the height, centred horizontally, with its baseline at
        // mid-height.
        paint.setTextSize(getHeight() / 8f);
        canvas.drawText(DateFormat.format("HH:mm", System.currentTimeMillis()).toString(),
                getWidth() / 2f, getHeight() / 2f, paint);
        // Advanced after drawing, so the next call shows the next frame; the counter is never
        // reset.
        frame++;
    }
}
