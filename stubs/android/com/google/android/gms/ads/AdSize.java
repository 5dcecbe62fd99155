// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// a banner size in dp (width, height).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** Full width, height chosen by the ad (-1 / -2, as for layout params). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Fixed heights here; the SDK works the height out from the device.
        int height = widthDp >= 728 ? 90 : 50;
        return new AdSize(widthDp, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
