// Stand-in for the Facebook Audience Network SDK: an empty banner view that serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** An empty view; loadAd() reports AdError.NO_FILL to the listener on the main looper. */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdSize getAdSize() {
        return adSize;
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
        NoFill.post(this, getContext(), new NoFill.Target() {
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

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
