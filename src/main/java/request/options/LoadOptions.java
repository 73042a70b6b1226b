/*
 * Holds an immutable set of load settings: a retry count, cache, lazy and prefetch flags, a
 * timeout and an optional Transformation. They are filled in through the nested LoadOptionsBuilder
 * and copied into a new LoadOptions by build. The outer constructor reads each builder field
 * through a private static accessor. A built LoadOptions keeps its values even if the same builder
 * is changed and built again later. No setter validates its input, so negative retries or timeouts
 * pass through as given.
 */
package request.options;

import transform.Transformation;

public final class LoadOptions {

    private final int maxRetries;
    private final boolean useCache;
    private final boolean lazy;
    private final boolean prefetch;
    private final Transformation transformation;
    private final int timeoutSeconds;

    private LoadOptions(LoadOptionsBuilder builder) {
        this.useCache = LoadOptionsBuilder.isUseCache(builder);
        this.maxRetries = LoadOptionsBuilder.getMaxRetries(builder);
        this.prefetch = LoadOptionsBuilder.isPrefetch(builder);
        this.timeoutSeconds = LoadOptionsBuilder.getTimeoutSeconds(builder);
        this.transformation = LoadOptionsBuilder.getTransformation(builder);
        this.lazy = LoadOptionsBuilder.isLazy(builder);
    }

    @SuppressWarnings("unused")
    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public final boolean isLazy() {
        return lazy;
    }

    /**
     * Defaults are zero retries, caching, lazy and prefetch all off, a timeout of 1 second, and a
     * null transformation until setTransformation is called.
     */
    public static final class LoadOptionsBuilder {

        private int maxRetries = 0;
        private boolean useCache = false;
        private boolean lazy = false;
        private boolean prefetch = false;
        private int timeoutSeconds = 1;
        private Transformation transformation;

        private static int getTimeoutSeconds(LoadOptionsBuilder builder) {
            return builder.timeoutSeconds;
        }

        private static int getMaxRetries(LoadOptionsBuilder builder) {
            return builder.maxRetries;
        }

        private static boolean isLazy(LoadOptionsBuilder builder) {
            return builder.lazy;
        }

        private static Transformation getTransformation(LoadOptionsBuilder builder) {
            return builder.transformation;
        }

        private static boolean isPrefetch(LoadOptionsBuilder builder) {
            return builder.prefetch;
        }

        private static boolean isUseCache(LoadOptionsBuilder builder) {
            return builder.useCache;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several differing options objects.
         */
        public LoadOptions build() {
            return new LoadOptions(this);
        }
        /**
         * Every setter returns this same builder so calls can chain, and a repeated setter keeps
         * only its last value.
         */
        public LoadOptionsBuilder setLazy(boolean lazy) {
            this.lazy = lazy;
            return this;
        }

        public LoadOptionsBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public LoadOptionsBuilder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public LoadOptionsBuilder setTransformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public LoadOptionsBuilder setPrefetch(boolean prefetch) {
            this.prefetch = prefetch;
            return this;
        }

        public LoadOptionsBuilder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }
    }
}
