package com.google.ads.mediation.admob;

/** Stand-in for the AdMob mediation adapter (see MobileAds): the key of its network extras. */
public final class AdMobAdapter {
}
