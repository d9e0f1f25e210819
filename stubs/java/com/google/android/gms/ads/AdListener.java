// Stand-in for Google Mobile Ads (AdMob): serves no ad.
package com.google.android.gms.ads;

/** Callbacks of an AdView; every method does nothing by default. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
