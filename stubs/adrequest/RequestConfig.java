package adrequest;

import android.os.Bundle;

/** Stand-in for the Mobile Ads SDK's request configuration (see MobileAds): its params. */
public final class RequestConfig {
    private final Bundle params;

    public RequestConfig(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
