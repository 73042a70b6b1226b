package adclient;

import android.os.Bundle;

/** Stand-in for the Mobile Ads SDK's ad info (see MobileAds): an ad id and its request params. */
public final class AdInfo {
    private final String id;
    private final Bundle params;

    public AdInfo(String id, Bundle params) {
        this.id = id;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public Bundle getParams() {
        return params;
    }
}
