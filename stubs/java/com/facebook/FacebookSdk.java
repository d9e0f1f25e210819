// Stand-in for the Facebook SDK core: only remembers the application context; talks to no server.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** Remembers the application context; a null context is ignored. */
    public static synchronized void sdkInitialize(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    /** The context given to sdkInitialize, or null before the first call. */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
