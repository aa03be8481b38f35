/*
 * Robolectric tests of the daily notification. The alarm scheduled at startup must target
 * CustomizeNotificationService. One run of the service must post notification 0 with the expected
 * texts, icons, colour and auto-cancel, and then stop itself; tapping it must open DailyActivity.
 * A second test checks that a disabled setting or an undecodable class posts nothing.
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cylatra.application.daily.DailyActivity;
import com.cylatra.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs the service through create and one start command with start id 1, as the alarm would.
     */
    private CustomizeNotificationService startService() {
        return Robolectric.buildService(CustomizeNotificationService.class).create().startCommand(0, 1).get();
    }

    /**
     * True when any log under the tag has exactly this message; ShadowLog collects the Log calls
     * made by the code under test.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void dailyNotificationOpensTheShop() {
        // Relies on the Application's onCreate having scheduled the alarm when Robolectric created
        // the app for this test.
        Intent scheduled = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(CustomizeNotificationService.class.getName(), scheduled.getComponent().getClassName());

        CustomizeNotificationService service = startService();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        String body = app.getString(R.string.notification_body);
        assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(body, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(body, notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals(R.drawable.multi_actor, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(app.getResources().getColor(R.color.colorAccent), notification.color);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(logged("EventLogger", "notification shown"));
        // The service must stop itself after posting; a service that stays running fails this
        // check.
        assertTrue(shadowOf(service).isStoppedBySelf());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DailyActivity.class.getName(), open.getComponent().getClassName());
        // Only create is run, because the opened event must be logged while DailyActivity is
        // created from the notification's intent.
        Robolectric.buildActivity(DailyActivity.class, open).create();
        assertTrue(logged("EventLogger", "notification opened"));
    }

    @Test
    public void disabledOrUndecodableNotificationPostsNothing() {
        AppSettings.notificationsDisabled.set(true);
        startService();
        AppSettings.notificationsDisabled.set(false);
        // A string that does not decode to a class must be caught and reported through
        // ErrorReporter, with no notification posted.
        AppSettings.notificationClass.set("not a class");
        startService();
        // Covers both runs: neither the disabled run nor the undecodable one may post.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(logged("ErrorReporter", "Reported failure"));
    }
}
