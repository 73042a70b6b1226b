package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal Mobile Ads SDK flag holder (see MobileAds): k says whether ad loads
 * may run on the SDK's background executor. It is off unless a test's own call turns it on.
 */
public final class c10 {
    public static final c10 k = new c10(Boolean.FALSE);

    private Object value;

    private c10(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }

    /** Test hook. */
    public void set(Object value) {
        this.value = value;
    }
}
