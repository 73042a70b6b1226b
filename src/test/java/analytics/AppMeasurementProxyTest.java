/*
 * Checks AppMeasurementProxy built through create with an app id, two "true" strings and an empty
 * Bundle. Logged events must reach registered listeners. User properties, conditional properties
 * and the current screen must read back what was set.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMeasurementProxyTest {

    /**
     * Builds a proxy with the same fixed arguments for each test.
     */
    private AppMeasurementProxy proxy() {
        return AppMeasurementProxy.create(RuntimeEnvironment.getApplication(), "app-id", "true", "true", new Bundle());
    }

    @Test
    public void loggedEventsReachRegisteredListeners() {
        AppMeasurementProxy proxy = proxy();
        List<String> seen = new ArrayList<>();
        // The listener records origin/name/k. "open","app" arriving as app/open/v shows that both
        // log methods take name before origin, while listeners receive origin first.
        proxy.registerEventListener((origin, name, params, time) -> seen.add(origin + "/" + name + "/" + params.getString("k")));
        Bundle params = new Bundle();
        params.putString("k", "v");
        proxy.logEventWithBundle("open", "app", params);
        proxy.logEventWithParams("close", "auto", params);
        assertEquals(List.of("app/open/v", "auto/close/v"), seen);
    }

    @Test
    public void propertiesAndScreenRoundTrip() {
        AppMeasurementProxy proxy = proxy();
        proxy.setUserProperty("app", "theme", "night");
        // An underscore-prefixed name is visible only when the last argument of getUserProperties
        // is true: the count is 1 without it and 2 with it.
        proxy.setUserProperty("app", "_internal", 1);
        assertEquals("night", proxy.getUserProperties("app", "", false).get("theme"));
        assertEquals(1, proxy.getUserProperties("app", "", false).size());
        assertEquals(2, proxy.getUserProperties("app", "", true).size());

        proxy.setConditionalUserProperty("exp_a");
        // Set by name alone, the property is found under origin app and prefix exp as a bundle
        // whose name key holds exp_a. Clearing by that name empties the result.
        assertEquals("exp_a", proxy.getConditionalUserProperties("app", "exp").get(0).getString("name"));
        proxy.clearConditionalUserProperty("exp_a");
        assertTrue(proxy.getConditionalUserProperties("app", "exp").isEmpty());

        // A null first argument is accepted; only the screen name and class are read back.
        proxy.setCurrentScreen(null, "Main", "MainActivity");
        assertEquals("Main", proxy.getCurrentScreenName());
        assertEquals("MainActivity", proxy.getCurrentScreenClass());
    }
}
