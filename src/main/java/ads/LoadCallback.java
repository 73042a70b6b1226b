/*
 * Callback that a load hands its AdLoader to when it finishes.
 */
package ads;

/**
 * Receives the loader of a finished load.
 */
public interface LoadCallback {

    void onLoaded(AdLoader adLoader);
}
