package app.billing;

public final class ConsumeParams {
    private String purchaseToken;
    ConsumeParams() {
    }

    /** ```newBuilder()``` returns a new instance of {@link ConsumeParamsBuilder}. */
    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    /**
     * Returns the purchase token.
     */
    public  String getPurchaseToken() {
        return this.purchaseToken;
    }

    /**
     * Package-private, so the builder can fill the private field while the class has no public
     * setter.
     */
    static void setPurchaseToken(ConsumeParams consumeParams, String str) {
        consumeParams.purchaseToken = str;
    }

    /** Builder of {@link ConsumeParams}. */
    public static final class ConsumeParamsBuilder {

        private  String purchaseToken;

        ConsumeParamsBuilder() {
        }

        /** Sets the purchase token. */
        public  ConsumeParamsBuilder setPurchaseToken(String str) {
            
            // Null is accepted here and is rejected only in build.
            this.purchaseToken = str;
            return this;
        }

        /** Builds an instance of {@link ConsumeParams}. */
        public  ConsumeParams build() {
            // Only null is rejected; an empty token passes.
            if (this.purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams build = new ConsumeParams();
            // Copies the token once, so later setter calls on the builder do not affect built
            // params.
            ConsumeParams.setPurchaseToken(build, this.purchaseToken);
            return build;
        }
    }
}
