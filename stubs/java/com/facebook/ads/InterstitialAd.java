// Stand-in for the Facebook Audience Network SDK: an interstitial that never loads or shows.
package com.facebook.ads;

import android.content.Context;

/** loadAd() reports AdError.NO_FILL once on the main looper; isAdLoaded() stays false; show() does nothing. */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        if (destroyed) {
            return;
        }
        NoFill.post(this, context, new NoFill.Target() {
            @Override
            public boolean isDestroyed() {
                return destroyed;
            }

            @Override
            public AdListener listener() {
                return adListener;
            }
        });
    }

    /** Always false: no ad is ever served. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing and returns false (nothing was loaded). */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
