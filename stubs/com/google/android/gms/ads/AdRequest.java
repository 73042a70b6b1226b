package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mobile Ads SDK's ad request (see MobileAds): it keeps the network extras. */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    /**
     * Copied at build but never read here; the Mobile Ads SDK's AdRequest returns them from
     * getNetworkExtrasBundle.
     */
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
