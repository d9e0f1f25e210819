// Stand-in for the Facebook Audience Network SDK: renders an empty view, since no native ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    /** An empty view (nothing to show: the stand-in never loads a native ad). */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new LinearLayout(context);
    }
}
