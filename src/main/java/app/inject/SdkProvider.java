/*
 * Supplies an SDK instance, and callers must handle null.
 */
package app.inject;

/**
 * Gives an SDK instance, or null when the SDK is not available.
 */
public interface SdkProvider<T> {

    T get();
}
