/*
 * Narrow interface over the analytics SDK's conditional user properties, which experiments use to
 * set, list, count and clear properties. AnalyticsExperiment is the plain value carried through
 * set and get.
 */
package app.analytics;

import android.os.Bundle;

import java.util.List;

/**
 * The analytics SDK calls that experiments need. The caller hands in the implementation.
 */
public interface AnalyticsSdk {

    void setConditionalUserProperty(AnalyticsExperiment experiment);

    List<AnalyticsExperiment> getConditionalUserProperties(String origin, String namePrefix);

    int getMaxUserProperties(String origin);

    void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams);

    /**
     * One experiment set as a conditional user property: its name, the variant as value, and the
     * origin that set it.
     */
    class AnalyticsExperiment {
        public String name;
        public String value;
        public String origin;
    }
}
