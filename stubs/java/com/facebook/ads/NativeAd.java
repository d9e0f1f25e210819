// Stand-in for the Facebook Audience Network SDK: a native ad that never loads.
package com.facebook.ads;

import android.content.Context;

/** loadAd() reports AdError.NO_FILL once on the main looper; isAdLoaded() stays false. */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener adListener;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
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

    /**
     * Always false here; the SDK's NativeAd reports true after a load succeeds.
     */
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
