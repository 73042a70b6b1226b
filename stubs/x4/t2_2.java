package x4;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Mobile Ads SDK's internal banner manager (see MobileAds): it keeps the
 * listener, size and ad unit of the view it serves.
 */
public final class t2_2 {
    private final ViewGroup view;
    private AdListener listener;
    private AdSize adSize;
    private String adUnitId;

    public t2_2(ViewGroup view) {
        this.view = view;
    }

    public AdListener d() {
        return listener;
    }

    public AdSize e() {
        return adSize;
    }

    public String m() {
        return adUnitId;
    }

    public void t(AdListener listener) {
        this.listener = listener;
    }

    public void u(AdSize adSize) {
        // The size can be set again here, while the Mobile Ads SDK throws IllegalStateException
        // when a view's ad size is set twice.
        this.adSize = adSize;
        view.requestLayout();
    }

    public void w(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on an ad view.");
        }
        this.adUnitId = adUnitId;
    }
}
