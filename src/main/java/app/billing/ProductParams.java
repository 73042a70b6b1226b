package app.billing;

/**
 * Parameters that carry the product type of a request.
 */
public final class  ProductParams {
    /**
     * Final and read once from the builder, so a built instance never changes.
     */
    private final String productType;

    ProductParams(ProductParamsBuilder productParamsBuilder) {
        // Read through a static accessor because the builder's field is private.
        this.productType = ProductParamsBuilder.getProductType(productParamsBuilder);
    }
    /** Builder of {@link ProductParams}. */
    public static class ProductParamsBuilder {
        private  String productType;
        ProductParamsBuilder() {
        }

        /**
         * Sets the product type.
         */
        public  ProductParamsBuilder setProductType( String productType) {
            // Null is accepted here and is rejected only in build.
            this.productType = productType;
            return this;
        }

        /**
         * Builds {@link ProductParams}.
         */
        public  ProductParams build() {
            // Only null is rejected; an empty string passes as a product type.
            if (this.productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            } else {
                return new ProductParams(this);
            }
        }

        /**
         * Package-level access point so the outer constructor can read the private field.
         */
        static String getProductType(ProductParamsBuilder productParamsBuilder) {
            return productParamsBuilder.productType;
        }
    }

    /**
     * Returns the product type.
     */
    public final String getProductType() {
        return this.productType;
    }

    /** Constructs new instance of {@link ProductParamsBuilder}. */
    public static ProductParamsBuilder newBuilder() {
        return new ProductParamsBuilder();
    }
}
