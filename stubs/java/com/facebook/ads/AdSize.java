// Stand-in for the Facebook Audience Network SDK: serves no ad.
package com.facebook.ads;

public class AdSize {
    /** Full width, 50dp high (width -1 means "match the parent"). */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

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
