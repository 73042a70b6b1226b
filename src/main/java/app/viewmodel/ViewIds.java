/*
 * Holds one integer view id constant, viewId.
 */
package app.viewmodel;

public final class ViewIds {
    public final static int viewId = 2131297252;
}
