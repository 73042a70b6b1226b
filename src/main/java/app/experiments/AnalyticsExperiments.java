package app.experiments;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.AnalyticsSdk;
import app.inject.SdkProvider;

/**
 * Sets and clears analytics experiments.
 */
public class AnalyticsExperiments {

  private final SdkProvider<AnalyticsSdk> analyticsProvider;
  private final String origin;
  private Integer maxExperiments;

  public AnalyticsExperiments(Context context, SdkProvider<AnalyticsSdk> analyticsProvider, String origin) {
    this.analyticsProvider = analyticsProvider;
    this.origin = origin;

    // Null means the limit has not been fetched yet; getMaxExperiments fills it on first use.
    maxExperiments = null;
  }

  // Registers an experiment.
  private void registerExperiment(AnalyticsSdk.AnalyticsExperiment experiment) {
    analyticsProvider.get().setConditionalUserProperty(experiment);
  }

  // Adds new experiments, clearing the oldest ones when the limit is reached.
  private void applyExperiments(List<ExperimentConfig> configs) {
    // Experiments are cleared from the front of this deque when room is needed.
    Deque<AnalyticsSdk.AnalyticsExperiment> activeExperimentsByExpirationAsc =
        new ArrayDeque<>(getActiveExperiments());

    // Fetched once per batch, so every new experiment in this call is checked against the same
    // limit.
    int maxExperiments = getMaxExperiments();
    for (ExperimentConfig config : configs) {
      // Clear the oldest experiments to make room for new experiments, if needed.
      while (activeExperimentsByExpirationAsc.size() >= maxExperiments) {
        clearExperiment(activeExperimentsByExpirationAsc.pollFirst().name);
      }

      AnalyticsSdk.AnalyticsExperiment experiment = config.toAnalyticsExperiment(origin);
      registerExperiment(experiment);

      // The new experiment goes to the back, so it is cleared only after every experiment that was
      // already active.
      activeExperimentsByExpirationAsc.offer(experiment);
    }
  }

  // Converts the raw experiment maps into experiment configs.
  private static List<ExperimentConfig> parseExperiments(List<Map<String, String>> experimentMaps)
      throws AnalyticsException {
    List<ExperimentConfig> experiments = new ArrayList<>();
    for (Map<String, String> experimentMap : experimentMaps) {
      experiments.add(ExperimentConfig.fromMap(experimentMap));
    }

    return experiments;
  }

  // Get the list of active experiments currently applied to the Analytics SDK.
  private List<AnalyticsSdk.AnalyticsExperiment> getActiveExperiments() {
    return analyticsProvider.get().getConditionalUserProperties(origin, "");
  }

  // Here we filter out the experiments names that already exist in the Analytics SDK.
  private ArrayList<ExperimentConfig> filterNewExperiments(
      List<ExperimentConfig> configs, Set<String> existingExperiments) {
    ArrayList<ExperimentConfig> newExperiments = new ArrayList<>();
    for (ExperimentConfig config : configs) {
      if (!existingExperiments.contains(config.getName())) {
        newExperiments.add(config);
      }
    }
    return newExperiments;
  }

  // Returns the analytics experiments whose names are not in the given experiment list.
  private ArrayList<AnalyticsSdk.AnalyticsExperiment> filterStaleExperiments(
      List<AnalyticsSdk.AnalyticsExperiment> analyticsExperiments,
      Set<String> remoteConfigExperiments) {
    ArrayList<AnalyticsSdk.AnalyticsExperiment> staleExperiments = new ArrayList<>();
    for (AnalyticsSdk.AnalyticsExperiment experimentInfo : analyticsExperiments) {
      if (!remoteConfigExperiments.contains(experimentInfo.name)) {
        staleExperiments.add(experimentInfo);
      }
    }
    return staleExperiments;
  }

  // Here we get the maximum number of experiments allowed for the Analytics SDK; the value is
  // cached after the first call.
  private int getMaxExperiments() {
    if (maxExperiments == null) {
      // Cached for the life of this instance. The origin never changes, so the value is never
      // fetched again.
      maxExperiments = analyticsProvider.get().getMaxUserProperties(origin);
    }
    return maxExperiments;
  }

  // Clears an experiment using the Analytics SDK.
  private void clearExperiment(String experimentName) {
    analyticsProvider.get().clearConditionalUserProperty(experimentName, null, null);
  }

  private void clearExperiments(Collection<AnalyticsSdk.AnalyticsExperiment> experimentKeys) {
    // Clear the given experiments.
    for (AnalyticsSdk.AnalyticsExperiment experimentKey : experimentKeys) {
      clearExperiment(experimentKey.name);
    }
  }

  // Clears the experiments missing from the given list and applies the ones not yet set.
  private void syncExperiments(List<ExperimentConfig> remoteConfigExperiments)
      throws AnalyticsException {
    // An empty list clears every active experiment rather than leaving them in place.
    if (remoteConfigExperiments.isEmpty()) {
      clearAll();
      return;
    }

    Set<String> remoteConfigExperimentNames = new HashSet<>();
    for (ExperimentConfig config : remoteConfigExperiments) {
      remoteConfigExperimentNames.add(config.getName());
    }
    List<AnalyticsSdk.AnalyticsExperiment> analyticsSdkExperiments = getActiveExperiments();
    Set<String> analyticsSdkExperimentNames = new HashSet<>();
    for (AnalyticsSdk.AnalyticsExperiment experiment : analyticsSdkExperiments) {
      analyticsSdkExperimentNames.add(experiment.name);
    }

    // Stale experiments are cleared first. applyExperiments then reads the active list again, so
    // the freed slots are not filled by evicting other experiments.
    clearExperiments(filterStaleExperiments(analyticsSdkExperiments, remoteConfigExperimentNames));
    // Only names not already active are applied. An active experiment with the same name is left
    // as it is, even if its config differs.
    applyExperiments(filterNewExperiments(remoteConfigExperiments, analyticsSdkExperimentNames));
  }

  /**
   * Every public entry point calls this first, so a missing SDK is reported before any input is
   * checked.
   */
  private void ensureSdkAvailable() throws AnalyticsException {
    if (this.analyticsProvider.get() == null) {
      throw new AnalyticsException(
          "The Analytics SDK is not available. Please check that the Analytics SDK is included in "
          + "your app dependencies.");
    }
  }

  /**
   * Clears all active experiments for this origin.
   */
  public void clearAll() throws AnalyticsException {
    ensureSdkAvailable();
    clearExperiments(getActiveExperiments());
  }

  /**
   * Replaces any old experiments set for this app with the {@code replacementExperiments}.
   */
  public void replaceExperiments(List<Map<String, String>> replacementExperiments) throws AnalyticsException {
    ensureSdkAvailable();
    // Checked after the SDK check, so a missing SDK takes precedence over a null list.
    if (replacementExperiments == null) {
      throw new IllegalArgumentException("The replacementExperiments list is null.");
    }
    syncExperiments(parseExperiments(replacementExperiments));
  }
}
