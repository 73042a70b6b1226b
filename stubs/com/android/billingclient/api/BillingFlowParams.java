package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase flow parameters (see BillingClient). */
public final class BillingFlowParams {
    final ProductDetails productDetails;

    private BillingFlowParams(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ProductDetails productDetails;

        /**
         * Takes one ProductDetails; Play Billing's builder instead takes a ProductDetailsParams
         * list.
         */
        public Builder setProductDetails(ProductDetails productDetails) {
            this.productDetails = productDetails;
            return this;
        }

        public BillingFlowParams build() {
            if (productDetails == null) {
                throw new IllegalArgumentException("Product details must be set");
            }
            return new BillingFlowParams(productDetails);
        }
    }
}
