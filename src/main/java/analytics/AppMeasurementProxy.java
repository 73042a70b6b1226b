/*
 * Wraps a y2_2 instance and gives each of its calls a descriptive method that forwards the
 * arguments unchanged and returns the delegate's result where there is one. The class holds no
 * state besides the delegate and adds no checks, so null and failure handling is whatever the
 * delegate does. create passes its five arguments in order to the static y2_2.u call and returns
 * what r yields on that result, without converting or validating the strings or the Bundle.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.y2_2;

import measurement.EventCallback;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class AppMeasurementProxy {
    
    private final y2_2 delegate;
    
    public AppMeasurementProxy(y2_2 delegate) {
        this.delegate = delegate;
    }

    public static AppMeasurementProxy create(Context context, String obtainedId, String analyticsStorageEnabled, String dmaConsentGranted, Bundle adId) {
        return y2_2.u(context, obtainedId, analyticsStorageEnabled, dmaConsentGranted, adId).r();
    }

    public void clearConditionalUserProperty(String conditionalUserProperty) { delegate.G(conditionalUserProperty); }
    
    public void logEventWithBundle(String name, String origin, Bundle bundle) {
        delegate.H(name, origin, bundle);
    }

    public void setConditionalUserProperty(String conditionalUserProperty) { delegate.I(conditionalUserProperty); }

    /**
     * EventListener adds nothing to EventCallback; it only gives registerEventListener a type
     * nested in this class.
     */
    public interface EventListener extends EventCallback {
    }

    public long getMaxUserProperties() {
        return delegate.p();
    }
    public String getAppInstanceId() {
        return delegate.w();
    }

    public String getCurrentScreenName() {
        return delegate.x();
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return delegate.B(origin, name);
    }

    public String getAppIdOrigin() {
        return delegate.y();
    }

    public String getCurrentScreenClass() {
        return delegate.z();
    }

    public String getGmpAppId() {
        return delegate.A();
    }

    @SuppressWarnings("SameParameterValue")
    public int getMaxUserPropertiesCount(String origin) {
        return delegate.o(origin);
    }
    public Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        return delegate.C(origin, name, includeInternal);
    }

    public void logEventWithParams(String name, String typeEvent, Bundle bundle) {
        delegate.K(name, typeEvent, bundle);
    }

    /**
     * setMeasurementEnabled and getCurrentTimeMillis call the same delegate method with the same
     * Bundle and differ only in the trailing flag, false here and true below; only the true form
     * returns the delegate's Bundle.
     */
    public void setMeasurementEnabled(Bundle bundle) {
        delegate.q(bundle, false);
    }

    public Bundle getCurrentTimeMillis(Bundle bundle) {
        return delegate.q(bundle, true);
    }

    public void registerEventListener(EventListener eventListener)  {
        delegate.b(eventListener);
    }
    public void setDefaultEventParameters(Bundle bundle) {
        delegate.c(bundle);
    }

    public void setConsent(Bundle bundle) {
        delegate.d(bundle);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        delegate.e(activity, screenName, screenClass);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The trailing true is always passed, so callers cannot choose the other value through
        // this class.
        delegate.g(origin, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean collectionEnabled) {
        delegate.f(collectionEnabled);
    }
}
