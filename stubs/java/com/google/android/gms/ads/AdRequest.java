// Stand-in for Google Mobile Ads (AdMob): serves no ad; a request only carries its test devices.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
    }

    public Set<String> getTestDevices() {
        return testDevices;
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<String>();

        public Builder addTestDevice(String deviceId) {
            if (deviceId != null) {
                testDevices.add(deviceId);
            }
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
