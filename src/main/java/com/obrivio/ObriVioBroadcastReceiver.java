/*
 * Reacts to package-added and package-replaced broadcasts. Either action first checks whether
 * ReferrerManager is ready: if it is, it is marked initialized, AppInitializer runs and the
 * manager starts; otherwise the manager is reset. Then, if the intent carries a package URI, an
 * install stores a time-and-package record in ReferrerManager.lastRecord, and a replacement parses
 * that record and calls track for the package. Every Throwable is caught and printed, so nothing
 * escapes onReceive.
 */
package com.obrivio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrivio.impl.ReferrerManager;
import com.obrivio.impl.init.AppInitializer;
import com.obrivio.impl.model.ReferrerRecord;

/**
 * 应用安装或更新的通知
 */
public class ObriVioBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // 应用安装监听
            final ReferrerManager manager = new ReferrerManager();
            Context appContext = context.getApplicationContext();

            String action = intent.getAction();
            // 监听程序更新安装
            if (ReferrerManager.ACTION_PACKAGE_REPLACED.equals(action)
                    || ReferrerManager.ACTION_PACKAGE_ADDED.equals(action)) {
                if (ReferrerManager.isReady(appContext)) {
                    ReferrerManager.initialized = true;
                    AppInitializer.init(appContext);
                    ReferrerManager.start(appContext);
                } else {
                    ReferrerManager.reset(appContext);
                }

                Uri uri = intent.getData();
                if (uri != null) {
                    // For a package URI, the scheme-specific part is the bare package name.
                    String packageName = uri.getSchemeSpecificPart();
                    // action is never null here: it already matched one of the two constants.
                    if (action.equals(ReferrerManager.ACTION_PACKAGE_ADDED)) {
                        ReferrerManager.lastRecord = new ReferrerRecord(System.currentTimeMillis(),
                                packageName).toString();
                    } else if (action.equals(ReferrerManager.ACTION_PACKAGE_REPLACED)) {
                        long currentTime = System.currentTimeMillis();
                        long lastTime = 0;
                        ReferrerRecord record = null;
                        String lastRecord = ReferrerManager.lastRecord;
                        // The record is read as a 13-character millisecond time followed by the
                        // package name, so anything shorter than 14 characters is ignored. A
                        // non-numeric prefix throws NumberFormatException, which the outer catch
                        // handles.
                        if (!TextUtils.isEmpty(lastRecord) && lastRecord.length() >= 14) {
                            record = new ReferrerRecord(Long.valueOf(lastRecord.substring(0, 13)), lastRecord.substring(13));
                        }

                        // The stored time counts only if the record names the same package;
                        // otherwise lastTime stays 0.
                        lastTime = (record != null && packageName.equals(record.packageName)) ? record.time : 0;

                        if ((currentTime - lastTime) < 30 * 1000) {
                            manager.track(appContext, packageName);
                        } else {
                            manager.track(appContext, packageName);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
