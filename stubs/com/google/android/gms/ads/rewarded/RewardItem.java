package com.google.android.gms.ads.rewarded;

/** Stand-in for the Mobile Ads SDK's reward (see MobileAds). */
public class RewardItem {
    private final String type;
    /**
     * Neither value can be read here; the Mobile Ads SDK's RewardItem returns them from getType
     * and getAmount.
     */
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
