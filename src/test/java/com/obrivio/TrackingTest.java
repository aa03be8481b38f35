/*
 * Robolectric tests that deliver package broadcasts by hand and check what the tracking receivers
 * do with them. send resolves the receivers the manifest declares for an action, creates each one
 * through its no-argument constructor and calls onReceive directly on the test thread. Tracking
 * reports are POSTed to DataServer, which records their bodies in DataServer.received.
 */
package com.obrivio;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.cylatra.application.daily.ShopTest;
import com.obrivio.impl.ReferrerManager;
import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = DataServer.start(Paths.get("stubs/data"), 8089);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The package: URI gives the intent data in the same form as system package broadcasts, naming
     * org.example.game.
     */
    private void send(String action) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:org.example.game"));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    @Test
    public void replacedPackageIsTracked() throws Exception {
        send(Intent.ACTION_PACKAGE_ADDED);
        send(Intent.ACTION_PACKAGE_REPLACED);
        // This waits until a POSTed report both starts with event=track and ends with
        // package=org.example.game.
        ShopTest.waitFor(() -> DataServer.received.stream().anyMatch(
                report -> report.startsWith("event=track") && report.endsWith("package=org.example.game")));
    }

    @Test
    public void notReadyResetsAndMalformedRecordDoesNotThrow() throws Exception {
        // The record is not in the expected form; the test only requires the broadcast to be
        // handled without throwing.
        ReferrerManager.lastRecord = "not a time, a package";
        send(Intent.ACTION_PACKAGE_REPLACED);

        ReferrerManager.initialized = true;
        // A null active network makes the device look offline when the next broadcast is handled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(Intent.ACTION_PACKAGE_ADDED);
        // With initialized already true and no network, the ADDED broadcast is expected to reset
        // the flag to false.
        assertFalse(ReferrerManager.initialized);
    }
}
