// Stand-in for the ads SDK's AdSize, reached by reflection: the size of an anchored banner for a screen width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDip;
    private final int heightDip;

    private AdSize(int widthDip, int heightDip) {
        this.widthDip = widthDip;
        this.heightDip = heightDip;
    }

    /** A banner as wide as widthDip: 50 dip high below 468 dip, 60 below 728 dip, else 90. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDip) {
        // Width alone sets the height here; the real SDK also weighs the device's screen size.
        return new AdSize(widthDip, widthDip < 468 ? 50 : widthDip < 728 ? 60 : 90);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(widthDip * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDip * context.getResources().getDisplayMetrics().density);
    }
}
