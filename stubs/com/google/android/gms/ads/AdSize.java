package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the Mobile Ads SDK's banner size (see MobileAds). Sizes are in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The standard banner height that fits the width: 50, 60 from 468 dp, 90 from 728 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The Mobile Ads SDK derives this height from the device's screen rather than from the
        // width alone; the context is ignored here.
        return new AdSize(width, width >= 728 ? 90 : width >= 468 ? 60 : 50);
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * Resources.getSystem().getDisplayMetrics().density);
    }
}
