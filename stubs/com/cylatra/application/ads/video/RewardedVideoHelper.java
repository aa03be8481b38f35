// Stand-in for the rewarded-video ad service: plays no ad and reports the video watched, or
// failed once a test sets failNext.
package com.cylatra.application.ads.video;

import android.app.Activity;

public final class RewardedVideoHelper {
    public static boolean failNext;

    public interface RewardedVideoCallback {
        void onRewarded();

        void onFailed();
    }

    public static void show(Activity activity, RewardedVideoCallback callback) {
        if (failNext) {
            failNext = false;
            callback.onFailed();
        } else {
            callback.onRewarded();
        }
    }
}
