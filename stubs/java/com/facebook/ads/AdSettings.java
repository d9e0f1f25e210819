// Stand-in for the Facebook Audience Network SDK: serves no ad; test devices are only remembered.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new LinkedHashSet<String>();

    private AdSettings() {
    }

    public static synchronized void addTestDevice(String deviceIdHash) {
        if (deviceIdHash != null) {
            TEST_DEVICES.add(deviceIdHash);
        }
    }

    public static synchronized boolean isTestDevice(String deviceIdHash) {
        return TEST_DEVICES.contains(deviceIdHash);
    }
}
