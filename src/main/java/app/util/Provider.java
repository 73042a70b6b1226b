/*
 * Supplies a value of type T, with no null contract.
 */
package app.util;

/**
 * Gives a value of type T.
 */
public interface Provider<T> {

    T get();
}
