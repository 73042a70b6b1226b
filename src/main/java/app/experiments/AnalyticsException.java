/*
 * Checked exception for an analytics SDK that is missing or an experiment that cannot be read.
 */
package app.experiments;

/**
 * Reports a missing analytics SDK or an experiment that cannot be read.
 */
public class AnalyticsException extends Exception {

    public AnalyticsException(String message) {
        super(message);
    }
}
