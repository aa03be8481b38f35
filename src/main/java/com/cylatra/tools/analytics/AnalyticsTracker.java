/*
 * Named analytics events, each sent to EventLogger as a fixed message. NotificationTest looks for
 * the exact texts "notification shown" and "notification opened", so changing them breaks those
 * tests.
 */
package com.cylatra.tools.analytics;

import android.app.Activity;

import com.cylatra.application.logging.events.EventLogger;

public final class AnalyticsTracker {
    public static void trackNotificationShown() {
        EventLogger.log("notification shown");
    }

    public static void trackNotificationOpened() {
        EventLogger.log("notification opened");
    }

    public static void trackRewardClick() {
        EventLogger.log("reward click");
    }

    public static void trackTabClick() {
        EventLogger.log("tab click");
    }

    public static void trackRewardVideo() {
        EventLogger.log("reward video");
    }

    public static void trackTabVideo() {
        EventLogger.log("tab video");
    }

    public static void trackVideoWatched() {
        EventLogger.log("video watched");
    }

    public static void trackVideoFailed() {
        EventLogger.log("video failed");
    }

    /**
     * Adds the activity's simple class name, so each screen logs its own message.
     */
    public static void trackResume(Activity activity) {
        EventLogger.log("resume " + activity.getClass().getSimpleName());
    }
}
