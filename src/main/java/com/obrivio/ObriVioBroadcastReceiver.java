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
        // Every failure, including a non-numeric stored time, is only printed so the receiver
        // never throws.
        try {
            // 应用安装监听
            final ReferrerManager manager = new ReferrerManager();
            Context context1 = context.getApplicationContext();

            String action = intent.getAction();
            // 监听程序更新安装
            if (ReferrerManager.ACTION_PACKAGE_REPLACED.equals(action)
                    || ReferrerManager.ACTION_PACKAGE_ADDED.equals(action)) {
                // Only a ready state marks the manager initialized and starts it; otherwise its
                // stored state is reset.
                if (ReferrerManager.isReady(context1)) {
                    ReferrerManager.initialized = true;
                    AppInitializer.init(context1.getApplicationContext());
                    ReferrerManager.start(context1);
                } else {
                    ReferrerManager.reset(context1);
                }

                String action1 = intent.getAction();
                Uri uri = intent.getData();
                if (uri != null) {
                    String packageName = uri.getSchemeSpecificPart();
                    // action1 is never null here, because the action already matched one of the
                    // two constants.
                    if (action1.equals(ReferrerManager.ACTION_PACKAGE_ADDED)) {
                        // Saves the install time and package so a following REPLACED broadcast for
                        // the same package can find it.
                        ReferrerManager.lastRecord = new ReferrerRecord(System.currentTimeMillis(),
                                packageName).toString();
                    } else if (action1.equals(ReferrerManager.ACTION_PACKAGE_REPLACED)) {
                        long currentTime = System.currentTimeMillis();
                        long lastTime = 0;
                        ReferrerRecord r = null;
                        String lastRecord = ReferrerManager.lastRecord;
                        // The stored record is a 13-digit millisecond time followed by the package
                        // name, so at least 14 characters are needed.
                        if (!TextUtils.isEmpty(lastRecord) && lastRecord.length() >= 14) {
                            r = new ReferrerRecord(Long.valueOf(lastRecord.substring(0, 13)), lastRecord.substring(13));
                        }

                        // With no record or a different package, lastTime stays 0 and the elapsed
                        // time is large.
                        lastTime = (r != null && packageName.equals(r.packageName)) ? r.time : 0;

                        if ((currentTime - lastTime) < 30 * 1000) {
                            manager.track(context1, packageName);
                        } else {
                            manager.track(context1, packageName);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
