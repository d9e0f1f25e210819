// Stand-in for Google Mobile Ads (AdMob): serves no ad.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, height chosen by the screen (-1 / -2 as width / height markers). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
