/*
 * Runs at process start: it publishes the instance that SharedPrefs and ResourceDownloader reach
 * through get(), stores DailyActivity as the daily notification's screen when no screen is stored,
 * and schedules CustomizeNotificationService on a daily alarm.
 */
package com.cylatra.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.cylatra.application.daily.DailyActivity;

public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any setting is read, because AppSettings goes through SharedPrefs,
        // which calls AppContext.get().
        instance = this;
        if (TextUtils.isEmpty(AppSettings.notificationClass.get())) {
            AppSettings.notificationClass.set(CustomizeNotificationService.serialize(DailyActivity.class));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each launch
        // replaces the alarm instead of adding another; the first run comes a day later.
        PendingIntent daily = PendingIntent.getService(this, 0,
                new Intent(this, CustomizeNotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, daily);
    }
}
