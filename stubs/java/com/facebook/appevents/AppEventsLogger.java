// Stand-in for the Facebook SDK app-events logger: logs nothing, sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    /** Does nothing: no event is recorded. */
    public static void activateApp(Context context) {
    }
}
