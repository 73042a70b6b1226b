/*
 * Declares a single accessor that supplies a Provider of strings.
 */
package app.names;

import app.util.Provider;

public interface NameProvider {

    Provider<String> getNames();
}
