// Stand-in for the Facebook Audience Network SDK: the shared "no fill" answer of every ad load.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Posts onError(ad, AdError.NO_FILL) on the main looper, like a real SDK would after a failed request. */
final class NoFill {
    private NoFill() {
    }

    interface Target {
        boolean isDestroyed();

        AdListener listener();
    }

    static void post(final Ad ad, final Context context, final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target.isDestroyed() || isGone(context)) {
                    return;
                }
                AdListener listener = target.listener();
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }

    /** True when the ad was created for an activity that has finished meanwhile. */
    private static boolean isGone(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
