/*
 * Keeps one interstitial ad in a static field shared by all instances. Each construction replaces
 * that ad with a new one for the given activity and starts loading it, and a dismissal starts
 * loading the next. loadADAudience shows the ad only when one is loaded and does nothing
 * otherwise, including before any construction.
 */
package com.ixvovik.photoeditor.Utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AddOptimization {

    /**
     * The most recent constructor call wins, so the ad belongs to the last activity that created
     * an instance.
     */
    private static InterstitialAd interstitialAd;

    public AddOptimization(Activity activity) {
        interstitialAd = new InterstitialAd(activity, CommonUtilities.BG_Native_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading after each dismissal keeps a fresh ad ready for the next
                // loadADAudience call.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public static void loadADAudience() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
