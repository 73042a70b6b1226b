/*
 * Checks AnalyticsExperiments against an in-memory AnalyticsSdk supplied through a lambda, with
 * origin frc. Replacing the list clears experiments no longer present, keeps ones already set, and
 * adds new ones with the origin. The oldest is evicted when the SDK's maximum is reached, and an
 * empty list or clearAll removes all. A missing SDK and malformed input raise the exceptions the
 * last test expects.
 */
package app.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.analytics.AnalyticsSdk;

public class AnalyticsExperimentsTest {

    /** An in-memory SDK that keeps experiments in the order they were set. */
    private static class MemorySdk implements AnalyticsSdk {
        /**
         * Insertion order stands for set order, so index 0 is the oldest entry and the eviction
         * test can tell which one was removed.
         */
        final List<AnalyticsExperiment> active = new ArrayList<>();
        /**
         * Returned for every origin by getMaxUserProperties; it is the cap the class must keep
         * under.
         */
        final int max;

        MemorySdk(int max) {
            this.max = max;
        }

        public void setConditionalUserProperty(AnalyticsExperiment experiment) {
            active.add(experiment);
        }

        public List<AnalyticsExperiment> getConditionalUserProperties(String origin, String prefix) {
            // Returns a copy, so changes made to active after the call don't show in the list the
            // caller holds.
            return new ArrayList<>(active);
        }

        public int getMaxUserProperties(String origin) {
            return max;
        }

        public void clearConditionalUserProperty(String name, String event, Bundle params) {
            // Matches by name only; event and params are ignored.
            active.removeIf(e -> e.name.equals(name));
        }

        List<String> names() {
            List<String> names = new ArrayList<>();
            // Renders each entry as name=value; experiment b with variant 1 reads b=1.
            for (AnalyticsExperiment e : active) names.add(e.name + "=" + e.value);
            return names;
        }
    }

    /**
     * Builds the raw map shape the class reads, keyed by experimentId and variantId.
     */
    private static Map<String, String> exp(String id, String variant) {
        return Map.of("experimentId", id, "variantId", variant);
    }

    @Test
    public void replaceClearsStaleSetsNewAndKeepsExisting() throws AnalyticsException {
        MemorySdk sdk = new MemorySdk(5);
        AnalyticsExperiments experiments = new AnalyticsExperiments(null, () -> sdk, "frc");
        experiments.replaceExperiments(List.of(exp("a", "1"), exp("b", "1")));
        // On the second call a is absent and is cleared. b is already set, so it stays b=1 instead
        // of becoming b=2. c is new and is added, leaving b=1 and c=1.
        experiments.replaceExperiments(List.of(exp("b", "2"), exp("c", "1")));
        assertEquals(List.of("b=1", "c=1"), sdk.names());
        // The newly added c carries the origin given to the constructor.
        assertEquals("frc", sdk.active.get(1).origin);
    }

    @Test
    public void theOldestIsEvictedAtTheMaximum() throws AnalyticsException {
        MemorySdk sdk = new MemorySdk(2);
        AnalyticsExperiments experiments = new AnalyticsExperiments(null, () -> sdk, "frc");
        // With a cap of 2, setting c while a and b are active first removes the oldest, a.
        experiments.replaceExperiments(List.of(exp("a", "1"), exp("b", "1"), exp("c", "1")));
        assertEquals(List.of("b=1", "c=1"), sdk.names());
    }

    @Test
    public void clearAllAndAnEmptyListClearEverything() throws AnalyticsException {
        MemorySdk sdk = new MemorySdk(5);
        AnalyticsExperiments experiments = new AnalyticsExperiments(null, () -> sdk, "frc");
        experiments.replaceExperiments(List.of(exp("a", "1")));
        experiments.clearAll();
        assertTrue(sdk.active.isEmpty());
        experiments.replaceExperiments(List.of(exp("a", "1")));
        // An empty list clears every experiment, the same as clearAll.
        experiments.replaceExperiments(List.of());
        assertTrue(sdk.active.isEmpty());
    }

    @Test
    public void errorsAreReportedAsTheCodeSays() {
        // The supplier yields null. Even a null list then gives AnalyticsException, not
        // IllegalArgumentException, so the SDK check comes before the argument check.
        AnalyticsExperiments missing = new AnalyticsExperiments(null, () -> null, "frc");
        assertThrows(AnalyticsException.class, () -> missing.replaceExperiments(null));
        assertThrows(AnalyticsException.class, missing::clearAll);
        AnalyticsExperiments experiments = new AnalyticsExperiments(null, () -> new MemorySdk(5), "frc");
        assertThrows(IllegalArgumentException.class, () -> experiments.replaceExperiments(null));
        // A map without variantId is reported as AnalyticsException.
        assertThrows(AnalyticsException.class, () -> experiments.replaceExperiments(List.of(Map.of("experimentId", "a"))));
    }
}
