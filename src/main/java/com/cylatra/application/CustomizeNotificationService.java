/*
 * A started service that posts at most one notification per start and then stops itself. Each
 * start checks the notifications-disabled setting, then turns a Base64 setting back into a Java
 * object with deserialize and goes on only if that object is a Class. It then builds a
 * notification whose tap opens the daily activity, posts it and records an analytics event.
 * serialize is the inverse of deserialize: Java serialization followed by Base64.
 */
package com.cylatra.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.cylatra.application.daily.DailyActivity;
import com.cylatra.core.R;
import com.cylatra.tools.analytics.AnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomizeNotificationService extends Service {

    /**
     * Base64-decodes the string and reads one Java object from the bytes. Any exception, including
     * the NullPointerException from a null argument or a malformed stream, is reported and gives
     * null, so callers must be ready for null.
     */
    public static Object deserialize(String st) {
        try {
            byte[] stBytes = Base64.decode(st.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(stBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Serializes obj into an in-memory buffer and flushes so that every byte reaches the buffer
     * before it is read. It then returns the bytes Base64-encoded with the DEFAULT flag. A failure
     * such as a non-serializable field is reported and gives null.
     */
    public static String serialize(Serializable obj) {
        try {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            objStream.flush();
            return new String(Base64.encode(serialObj.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AppSettings.notificationsDisabled.get()) {
            Class<?> clazz = null;
            // The stored class only acts as a gate: a missing, undecodable or non-Class value
            // leaves clazz null, and no notification is posted.
            Object notificationClassObj = deserialize(AppSettings.notificationClass.get());
            if (notificationClassObj instanceof Class<?>) {
                clazz = (Class<?>) notificationClassObj;
            }
            if (clazz == null) {
                return super.onStartCommand(intent, flags, startId);
            }

            Intent notificationIntent = new Intent(this, DailyActivity.class);
            // DailyActivity reads this extra to count opens that came from the notification.
            notificationIntent.putExtra("started_from_notification", true);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String notificationContent = getApplicationContext().getResources().getString(R.string.notification_body);
            // Auto-cancel removes the notification once it is tapped, and FLAG_UPDATE_CURRENT
            // makes an existing pending intent with request code 0 take this intent's extras.
            // BigTextStyle shows the whole body when the notification is expanded.
            Notification notification = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(getApplicationContext().getResources().getString(R.string.notification_title)).setContentText(notificationContent).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.multi_actor)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setTicker(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationContent))
                    .setColor(getResources().getColor(R.color.colorAccent))
                    .build();

            // Because the id is fixed at 0, a later post replaces this notification instead of
            // adding a second one.
            nm.notify(0, notification);
            AnalyticsTracker.trackNotificationShown();
        }
        // Also reached when notifications are disabled, so the service stops after handling this
        // one command.
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
