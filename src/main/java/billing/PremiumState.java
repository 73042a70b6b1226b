/*
 * Keeps the sellable product ids and reads the premium and subscriber flags from
 * MainActivity.preferences, which BillingManager writes.
 */
package billing;

import java.util.Arrays;
import java.util.List;

import it.mm.android.ambience.MainActivity;

/**
 * What the user owns: premium and a subscription, as the billing client last reported them and
 * SettingsStore keeps them, and the ids of the products the app sells.
 */
public class PremiumState {

    /**
     * Package-private so that BillingManager can match premium purchases against it.
     */
    static final String PREMIUM = "it.mm.android.ambience.premium";

    private final MainActivity activity;

    public PremiumState(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Premium comes first and the five donation tiers follow. Each call builds a new fixed-size
     * list, so callers cannot add to it.
     */
    public List<String> getProductIds() {
        return Arrays.asList(PREMIUM, "it.mm.android.ambience.donation.1", "it.mm.android.ambience.donation.3",
                "it.mm.android.ambience.donation.5", "it.mm.android.ambience.donation.7", "it.mm.android.ambience.donation.9");
    }

    public boolean isPurchased() {
        return MainActivity.preferences.isPremium();
    }

    public boolean isSubscribed() {
        return MainActivity.preferences.isSubscriber();
    }
}
