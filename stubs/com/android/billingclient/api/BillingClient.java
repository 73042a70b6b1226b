package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import app.billing.AcknowledgeParams;
import app.billing.ConsumeParams;
import app.billing.ProductParams;
import app.billing.TimeoutRunnable;

/**
 * Stand-in for the Play Billing client (not served, and no store is installed here). Setup
 * answers BILLING_UNAVAILABLE and nothing is ever bought, unless a test's own call installs a
 * store with products and prices; then a launched purchase is reported bought. Every answer comes
 * later on the main looper, and a request that does not finish in time is cancelled by a
 * TimeoutRunnable and answered SERVICE_TIMEOUT.
 */
public final class BillingClient {
    private static final long TIMEOUT_MS = 30000;
    private static Map<String, String> storePrices;
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: a store that sells these products (id to formatted price), with nothing bought. */
    public static void installStoreForTesting(Map<String, String> prices) {
        storePrices = prices == null ? null : new LinkedHashMap<>(prices);
        owned.clear();
    }

    /**
     * The context is ignored in this stub, whereas Play Billing's builder uses it to connect to
     * the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Billing answered " + code);
    }

    private void answer(Runnable work, Runnable onTimeout) {
        FutureTask<Void> task = new FutureTask<>(work, null);
        handler.post(task);
        handler.postDelayed(new TimeoutRunnable(task, onTimeout), TIMEOUT_MS);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        answer(() -> {
            ready = storePrices != null;
            stateListener.onBillingSetupFinished(result(ready ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE));
        }, () -> stateListener.onBillingSetupFinished(result(BillingResponseCode.SERVICE_TIMEOUT)));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(final ProductParams params, final List<String> productIds, final ProductDetailsResponseListener responseListener) {
        answer(() -> {
            List<ProductDetails> details = new ArrayList<>();
            if (!ready) {
                responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), details);
                return;
            }
            for (String id : productIds) {
                if (storePrices.containsKey(id)) {
                    details.add(new ProductDetails(id, params.getProductType(), storePrices.get(id)));
                }
            }
            responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
        }, () -> responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_TIMEOUT), new ArrayList<>()));
    }

    public void queryPurchasesAsync(final ProductParams params, final PurchasesResponseListener responseListener) {
        answer(() -> {
            List<Purchase> purchases = new ArrayList<>();
            if (!ready) {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), purchases);
                return;
            }
            for (Purchase purchase : owned) {
                if (purchase.getProductType().equals(params.getProductType())) {
                    purchases.add(purchase);
                }
            }
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
        }, () -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_TIMEOUT), new ArrayList<>()));
    }

    /** With a store, the product is bought and reported to the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Unlike Play Billing, the activity is ignored and no purchase screen opens. The product
        // is recorded as owned before returning, and the purchase is posted to the listener with
        // no user step or cancel path.
        final ProductDetails product = params.productDetails;
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(product.getProductId())) {
                return result(BillingResponseCode.ITEM_ALREADY_OWNED);
            }
        }
        final Purchase purchase = new Purchase(product.getProductId(), product.getProductType(), UUID.randomUUID().toString());
        owned.add(purchase);
        handler.post(() -> {
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
        });
        return result(BillingResponseCode.OK);
    }

    private Purchase ownedPurchase(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public void acknowledgePurchase(final AcknowledgeParams params, final AcknowledgePurchaseResponseListener responseListener) {
        answer(() -> {
            Purchase purchase = ready ? ownedPurchase(params.getPurchaseToken()) : null;
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            responseListener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK
                    : ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED));
        }, () -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_TIMEOUT)));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        answer(() -> {
            Purchase purchase = ready ? ownedPurchase(params.getPurchaseToken()) : null;
            if (purchase != null) {
                owned.remove(purchase);
            }
            responseListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK
                    : ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED), params.getPurchaseToken());
        }, () -> responseListener.onConsumeResponse(result(BillingResponseCode.SERVICE_TIMEOUT), params.getPurchaseToken()));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() never checks it, unlike Play Billing, whose build()
         * throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Only some of Play Billing's response codes exist in this stub; the ones given keep the
     * library's values.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
