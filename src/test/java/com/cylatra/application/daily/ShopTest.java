/*
 * Robolectric tests that drive DailyActivity against a local DataServer serving files from
 * stubs/data, checking the coin balance, the welcome dialog, wallpaper tiles, buying and applying,
 * rewarded videos and the error toast. Loading is asynchronous, so each check that depends on
 * fetched data goes through waitFor, which sleeps and drains the main looper until a condition
 * holds or fails the test. Each test starts its own server before it runs and stops it afterwards.
 */
package com.cylatra.application.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cylatra.WallpaperSurface;
import com.cylatra.application.AppSettings;
import com.cylatra.application.ads.video.RewardedVideoHelper;
import com.cylatra.core.R;
import com.cylatra.prefs.SharedPrefs;
import com.cylatra.tools.data.purchase.WallpaperTracker;
import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // These fields are static, so they are cleared to keep a test from starting with JSON an
        // earlier test left behind.
        DailyActivity.categoriesJson = null;
        DailyActivity.itemsJson = null;
        // Paths.get resolves stubs/data against the working directory; TrackingTest binds the same
        // loopback port 8089, so each server must be stopped before the next test starts.
        server = DataServer.start(Paths.get("stubs/data"), 8089);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, freeing the port for the next test.
        server.stop(0);
    }

    public static void waitFor(BooleanSupplier done) {
        // The loop runs at most 500 rounds of 10 ms (10_000_000 ns), about 5 s plus idle time, and
        // it does not run at all if the condition already holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            // Idling the main looper runs callbacks posted by background loads, which Robolectric
            // would otherwise leave queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition still false after the last round fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private static DailyItemAdapter.Tile tile(DailyActivity shop, int tab, int position) {
        // The fragment at index tab is expected to have a RecyclerView as its root view; any other
        // view makes this cast throw.
        RecyclerView recycler = (RecyclerView) shop.getSupportFragmentManager().getFragments().get(tab).getView();
        // A view holder exists only after the adapter has data and the list has been laid out.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return (DailyItemAdapter.Tile) recycler.findViewHolderForAdapterPosition(position);
    }

    private static String coins(DailyActivity shop) {
        return ((TextView) shop.findViewById(R.id.text_coins)).getText().toString();
    }

    @Test
    public void welcomesOnceAndShowsDownloadedWallpapersWithDiscounts() {
        DailyActivity shop = Robolectric.setupActivity(DailyActivity.class);
        assertEquals("20", coins(shop));
        // The welcome dialog is checked after a second launch: one shown dialog across both
        // launches means it appears only once.
        Robolectric.setupActivity(DailyActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The return value is ignored; this only waits until the first tab has at least three
        // tiles.
        tile(shop, 0, 2);
        assertEquals("202612", tile(shop, 1, 1).title.getText().toString());
        assertEquals("27 coins", tile(shop, 1, 1).price.getText().toString());
    }

    @Test
    public void buyThenApply() {
        DailyActivity shop = Robolectric.setupActivity(DailyActivity.class);
        // Coins stay at 20 because this tile costs 27, more than the balance.
        tile(shop, 1, 1).button.performClick();
        assertEquals("20", coins(shop));
        // This tile costs 10, so the balance goes from 20 to 10, and the purchase is expected to
        // record wallpaper 31.
        tile(shop, 1, 0).button.performClick();
        assertEquals("10", coins(shop));
        assertTrue(WallpaperTracker.isPurchased(31));
        // The label changes asynchronously, and the tile is looked up again on each poll because
        // its view holder may have been rebound.
        waitFor(() -> tile(shop, 1, 0).button.getText().equals("Apply"));
        tile(shop, 1, 0).button.performClick();
        assertEquals("1", SharedPrefs.getInstance().getString("background_style"));

        // The surface is drawn into a 400 by 400 bitmap, and its bottom-right pixel must match the
        // colour built from HSV 60, 0.6, 0.5.
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        WallpaperSurface wallpaper = new WallpaperSurface(shop);
        wallpaper.layout(0, 0, 400, 400);
        wallpaper.draw(new Canvas(frame));
        assertEquals(Color.HSVToColor(new float[] {60, 0.6f, 0.5f}), frame.getPixel(399, 399));
    }

    @Test
    public void rewardedVideoAddsCoins() {
        DailyActivity shop = Robolectric.setupActivity(DailyActivity.class);
        shop.findViewById(R.id.text_reward).performClick();
        waitFor(() -> shop.findViewById(R.id.snackbar_action) != null);
        // The RewardedVideoHelper stub reports the video as watched, and the reward raises the
        // balance from 20 to 30.
        shop.findViewById(R.id.snackbar_action).performClick();
        assertEquals("30", coins(shop));
        // failNext makes the stub call onFailed once, so the second click must leave the balance
        // at 30.
        RewardedVideoHelper.failNext = true;
        shop.findViewById(R.id.snackbar_action).performClick();
        assertEquals("30", coins(shop));
    }

    @Test
    public void serverDownShowsError() {
        // Stopping the server before launch makes the wallpaper fetch fail, which should show the
        // error toast.
        server.stop(0);
        Robolectric.setupActivity(DailyActivity.class);
        waitFor(() -> ShadowToast.showedToast("Something went wrong getting wallpapers :("));
    }
}
