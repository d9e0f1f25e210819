// Stand-in for the Facebook Audience Network SDK: serves no ad.
package com.facebook.ads;

public interface Ad {
    /** The placement id the ad was created with. */
    String getPlacementId();

    /** Starts a load; the stand-in always answers with AdError.NO_FILL. */
    void loadAd();

    void destroy();
}
