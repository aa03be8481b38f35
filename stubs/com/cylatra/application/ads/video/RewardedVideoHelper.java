// Stand-in for the rewarded-video ad service, which can't be had here: it plays no ad and
// reports the video watched, or failed when a test asks for that.
package com.cylatra.application.ads.video;

import android.app.Activity;

public final class RewardedVideoHelper {
    private RewardedVideoHelper() {}

    /** Set by a test to make the next video fail. */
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
