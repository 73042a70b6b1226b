/*
 * Wraps the Play Billing client for MainActivity. connect sets the state and, once setup succeeds,
 * restores owned purchases and reloads products. Purchases that arrive later go through
 * onPurchasesUpdated. Premium purchases are acknowledged and anything else is consumed as a
 * donation, and the justBought flag decides whether thanks and the premium switch come from the
 * callback. Results are written to MainActivity.preferences, and consent for ads is asked at most
 * once for a user with neither premium nor a subscription.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.billing.AcknowledgeParams;
import app.billing.ConsumeParams;
import app.billing.ProductParams;
import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

/**
 * Talks to the billing client for MainActivity: connects, restores what was bought, queries the
 * products, launches purchases, unlocks premium once a purchase is reported and acknowledged,
 * consumes donations, and asks a user without premium for consent to ads.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final MainActivity activity;
    private final List<String> productIds;
    private final BillingClient client;
    /**
     * 0 disconnected, 1 connecting, 2 connected, -1 billing cannot be used here.
     */
    private int state = 0;
    /**
     * requestAds is reached from the setup-failure path and from every restore, so this flag keeps
     * the consent request to one per manager.
     */
    private boolean adsRequested = false;

    public BillingManager(MainActivity activity, List<String> productIds) {
        this.activity = activity;
        this.productIds = productIds;
        // Pending purchases are enabled, so purchases that are not yet paid can be reported; both
        // purchase loops skip them until their state is PURCHASED.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public int getState() {
        return state;
    }

    /**
     * Starts the connection; a lost connection is tried again once unless this is the retry.
     */
    public void connect(final boolean retry) {
        // The state goes to connecting before the asynchronous setup, so getState reports 1 until
        // the listener runs.
        state = 1;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    state = 2;
                    // A successful setup clears any earlier error code. The restore then runs
                    // before products are reloaded.
                    activity.setBillingError(0);
                    restorePurchases();
                    activity.reloadProducts();
                } else {
                    // When setup fails, restorePurchases never runs, so ads are requested here
                    // instead.
                    state = -1;
                    AmbienceApplication.logEvent("my_billing_v3", "setup_error: " + result.getResponseCode());
                    activity.setBillingError(result.getResponseCode());
                    requestAds();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the first connection retries. connect(false) disconnects, connect(true)
                // follows, and if that one also disconnects the state stays 0 and nothing more
                // happens.
                state = 0;
                if (!retry) {
                    connect(true);
                }
            }
        });
    }

    private static ProductParams params(String type) {
        return ProductParams.newBuilder().setProductType(type).build();
    }

    /** Ads and their consent, once, for a user with neither premium nor a subscription. */
    private void requestAds() {
        if (!adsRequested && !MainActivity.preferences.isPremium() && !MainActivity.preferences.isSubscriber()) {
            adsRequested = true;
            activity.requestConsent();
        }
    }

    /**
     * A purchase counts as premium when its product list contains the premium id; any other owned
     * product is treated as a donation.
     */
    private static boolean isPremium(Purchase purchase) {
        return purchase.getProducts().contains(PremiumState.PREMIUM);
    }

    /** Reads what the store says is owned: premium is kept only while it is owned. */
    private void restorePurchases() {
        // This in-app query rebuilds premium from the store alone. An owned premium purchase that
        // was never acknowledged is acknowledged now, and owned donations are consumed. justBought
        // is false on both paths, so no thanks message is shown.
        client.queryPurchasesAsync(params(BillingClient.ProductType.INAPP), (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                boolean premium = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    if (isPremium(purchase)) {
                        premium = true;
                        if (!purchase.isAcknowledged()) {
                            acknowledge(purchase, false);
                        }
                    } else {
                        consume(purchase, false);
                    }
                }
                // The store's answer overwrites the saved flag, so premium that is no longer owned
                // turns off. A failed query leaves the flag as it was.
                MainActivity.preferences.setPremium(premium);
                if (premium) {
                    activity.hideBanner();
                    activity.hideNavItem(R.id.nav_premium);
                } else {
                    activity.showNavItem(R.id.nav_premium);
                }
            }
            // Ads are requested even when the query failed, and after the premium flag is updated,
            // so the check inside requestAds sees the restored value.
            requestAds();
        });
        client.queryPurchasesAsync(params(BillingClient.ProductType.SUBS), (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Any returned subscription purchase counts, whatever its purchase state; an empty
                // list clears the flag.
                MainActivity.preferences.setSubscriber(!purchases.isEmpty());
            }
        });
    }

    public void queryProducts(ProductDetailsResponseListener listener) {
        client.queryProductDetailsAsync(params(BillingClient.ProductType.INAPP), productIds, listener);
    }

    public void launchPurchase(ProductDetails productDetails) {
        // On a launch failure the error is logged, recorded on the activity and reported to the
        // user. A successful launch reports its outcome later through onPurchasesUpdated.
        BillingResult result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetails(productDetails).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            AmbienceApplication.logEvent("my_billing_v3", "launch_error: " + result.getResponseCode());
            activity.setBillingError(result.getResponseCode());
            activity.showMessage(null, activity.getString(R.string.label_upgrade_not_available), true, false);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The purchase list can be null even with OK, and then nothing is processed.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                if (isPremium(purchase)) {
                    // justBought is true here, so the acknowledge or consume callback switches
                    // premium on or shows thanks.
                    acknowledge(purchase, true);
                } else {
                    consume(purchase, true);
                }
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            AmbienceApplication.logEvent("my_billing_v3", "purchase_canceled");
        } else {
            AmbienceApplication.logEvent("my_billing_v3", "purchase_error: " + result.getResponseCode());
            activity.setBillingError(result.getResponseCode());
        }
    }

    /** Premium counts as bought once the store has acknowledged it. */
    private void acknowledge(Purchase purchase, final boolean justBought) {
        // Premium is switched on here only for a fresh purchase. A restored purchase already had
        // its flag set by restorePurchases.
        client.acknowledgePurchase(AcknowledgeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), ackResult -> {
            if (ackResult.getResponseCode() == BillingClient.BillingResponseCode.OK && justBought) {
                AmbienceApplication.logEvent("my_billing_v3", "premium_purchased");
                MainActivity.preferences.setPremium(true);
                activity.hideBanner();
                activity.hideNavItem(R.id.nav_premium);
                activity.showMessage(null, activity.getString(R.string.label_premium_thanks), true, true);
            }
        });
    }

    private void consume(Purchase purchase, final boolean justBought) {
        // Consuming a donation lets the same product be bought again. Thanks are shown only for a
        // fresh purchase.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (consumeResult, token) -> {
            if (consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK && justBought) {
                AmbienceApplication.logEvent("my_billing_v3", "donation_consumed");
                activity.showMessage(null, activity.getString(R.string.label_donation_thanks), true, false);
            }
        });
    }

    public void disconnect() {
        client.endConnection();
        // The state goes back to 0, so a later connect starts over.
        state = 0;
    }
}
