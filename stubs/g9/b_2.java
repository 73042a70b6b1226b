package g9;

import android.content.res.Resources;
import android.util.TypedValue;

/** Stand-in for a Mobile Ads SDK internal helper (see MobileAds): a(dp) is dp in pixels. */
public final class b_2 {
    public static float a(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private b_2() {
    }
}
