package app.billing;

public final class AcknowledgeParams {
    private String purchaseToken;
    AcknowledgeParams() {
    }

    /** ```newBuilder()``` returns a new instance of {@link AcknowledgeParamsBuilder}. */
    public static AcknowledgeParamsBuilder newBuilder() {
        return new AcknowledgeParamsBuilder();
    }

    /**
     * Returns the purchase token
     */
    public  String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Package-private, so the builder can fill the private field while the class has no public
     * setter.
     */
    static void setPurchaseToken(AcknowledgeParams a, String str) {
        a.purchaseToken = str;
    }

    /** Builder of {@link AcknowledgeParams}. */
    public static final class AcknowledgeParamsBuilder {

        private String  purchaseToken;
        AcknowledgeParamsBuilder() {
        }

        /**
         * Sets the purchase token.
         */

        public AcknowledgeParamsBuilder setPurchaseToken(String str) {
            // Null is accepted here and is rejected only in build.
            this.purchaseToken = str;
            return this;
        }

        /**
         * Builds an instance of {@link AcknowledgeParams}.
         */
        public AcknowledgeParams build() {
            // Only null is rejected; an empty token passes.
            if (this.purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgeParams params = new AcknowledgeParams();
            // Copies the token once, so later setter calls on the builder do not affect built
            // params.
            AcknowledgeParams.setPurchaseToken(params, this.purchaseToken);
            return params;
        }
    }
}
