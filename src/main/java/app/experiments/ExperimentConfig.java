/*
 * Turns a string map into a validated experiment and then into the analytics SDK's property form.
 * Callers first build it with fromMap, which rejects incomplete maps, and then call
 * toAnalyticsExperiment with the origin to set.
 */
package app.experiments;

import java.util.Map;

import app.analytics.AnalyticsSdk;

/**
 * One experiment read from a map: "experimentId" and "variantId" are required.
 */
public final class ExperimentConfig {

    private final String name;
    private final String variant;

    private ExperimentConfig(String name, String variant) {
        this.name = name;
        this.variant = variant;
    }

    /**
     * A null value counts the same as a missing key, so {"experimentId": "a"} throws and names the
     * whole map in the message. Extra keys are ignored.
     */
    public static ExperimentConfig fromMap(Map<String, String> map) throws AnalyticsException {
        String name = map.get("experimentId");
        String variant = map.get("variantId");
        if (name == null || variant == null) {
            throw new AnalyticsException("The experiment map needs both experimentId and variantId: " + map);
        }
        return new ExperimentConfig(name, variant);
    }

    public String getName() {
        return name;
    }

    /**
     * Each call builds a new mutable object: the experiment id becomes the property name and the
     * variant id becomes its value.
     */
    public AnalyticsSdk.AnalyticsExperiment toAnalyticsExperiment(String origin) {
        AnalyticsSdk.AnalyticsExperiment experiment = new AnalyticsSdk.AnalyticsExperiment();
        experiment.name = name;
        experiment.value = variant;
        experiment.origin = origin;
        return experiment;
    }
}
